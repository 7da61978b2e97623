/*
 * Maps each consent-string field name to the encoder object that handles it, stored as mutable
 * properties on a companion object so they work as process-wide state with no instance needed.
 * Every getter ending in Encoder reads its matching property on each access, so assigning a new
 * value to a property changes what later callers of that getter receive.
 */
package com.usercentrics.tcf.core.encoder.field

class FieldEncoderMap {
    companion object {
        /**
         * The type of each property is inferred from the object it starts with, so any
         * reassignment must be a value of that same type.
         */
        var version = IntEncoder
        /**
         * created and lastUpdated both point at the same DateEncoder object, so both fields share
         * whatever that object holds.
         */
        var created = DateEncoder
        var lastUpdated = DateEncoder
        var cmpId = IntEncoder
        var cmpVersion = IntEncoder
        var consentScreen = IntEncoder
        var consentLanguage = LangEncoder
        var vendorListVersion = IntEncoder
        var policyVersion = IntEncoder
        /**
         * isServiceSpecific, useNonStandardStacks and purposeOneTreatment all refer to the single
         * BooleanEncoder object.
         */
        var isServiceSpecific = BooleanEncoder
        var useNonStandardStacks = BooleanEncoder
        var specialFeatureOptins = FixedVectorEncoder
        var purposeConsents = FixedVectorEncoder
        var purposeLegitimateInterests = FixedVectorEncoder
        var purposeOneTreatment = BooleanEncoder
        var publisherCountryCode = LangEncoder
        /**
         * vendorConsents, vendorLegitimateInterests, vendorsDisclosed and vendorsAllowed all refer
         * to VendorVectorEncoder.
         */
        var vendorConsents = VendorVectorEncoder
        var vendorLegitimateInterests = VendorVectorEncoder
        var publisherRestrictions = PurposeRestrictionVectorEncoder

        //Disclosed Vendors segment encoders
        var segmentType = IntEncoder
        var vendorsDisclosed = VendorVectorEncoder

        //Allowed Vendors segment encoders
        var vendorsAllowed = VendorVectorEncoder

        //Publisher TC segment encoders
        var publisherConsents = FixedVectorEncoder
        var publisherLegitimateInterests = FixedVectorEncoder
        var numCustomPurposes = IntEncoder
        var publisherCustomConsents = FixedVectorEncoder
        var publisherCustomLegitimateInterests = FixedVectorEncoder

        /**
         * A custom get() with no initializer has no backing field, so the value is looked up from
         * the var at each call and is not fixed when the class loads.
         */
        val versionEncoder get() = version
        val createdEncoder get() = created
        val lastUpdatedEncoder get() = lastUpdated
        val cmpIdEncoder get() = cmpId
        val cmpVersionEncoder get() = cmpVersion
        val consentScreenEncoder get() = consentScreen
        val consentLanguageEncoder get() = consentLanguage
        val vendorListVersionEncoder get() = vendorListVersion
        val policyVersionEncoder get() = policyVersion
        val isServiceSpecificEncoder get() = isServiceSpecific
        val useNonStandardStacksEncoder get() = useNonStandardStacks
        val specialFeatureOptinsEncoder get() = specialFeatureOptins
        val purposeConsentsEncoder get() = purposeConsents
        val purposeLegitimateInterestsEncoder get() = purposeLegitimateInterests
        val purposeOneTreatmentEncoder get() = purposeOneTreatment
        val vendorConsentsEncoder get() = vendorConsents
        val vendorLegitimateInterestsEncoder get() = vendorLegitimateInterests
        val publisherRestrictionsEncoder get() = publisherRestrictions

        //Disclosed Vendors segment encoders
        val segmentTypeEncoder get() = segmentType
        val vendorsDisclosedEncoder get() = vendorsDisclosed

        //Allowed Vendors segment encoders
        val vendorsAllowedEncoder get() = vendorsAllowed

        //Publisher TC segment encoders
        val publisherConsentsEncoder get() = publisherConsents
        val publisherLegitimateInterestsEncoder get() = publisherLegitimateInterests
        val numCustomPurposesEncoder get() = numCustomPurposes
        val publisherCustomConsentsEncoder get() = publisherCustomConsents
        /**
         * Like the others, this getter returns the object currently assigned to its property.
         */
        val publisherCustomLegitimateInterestsEncoder get() = publisherCustomLegitimateInterests
    }
}
