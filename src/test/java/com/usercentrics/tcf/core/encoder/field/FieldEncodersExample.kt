/*
 * Encodes five core fields with the encoders FieldEncoderMap holds, then decodes each bit string
 * with the matching encoder object and prints both. Nothing is asserted.
 */
package com.usercentrics.tcf.core.encoder.field

import org.junit.Test

/**
 * Encodes a few core fields through FieldEncoderMap, prints their bits and decodes them back.
 */
class FieldEncodersExample {
    @Test
    fun encode() {
        val version = FieldEncoderMap.versionEncoder.encode(2, 6)
        val created = FieldEncoderMap.createdEncoder.encode(1765800000000, 36)
        val language = FieldEncoderMap.consentLanguageEncoder.encode("EN", 12)
        val purposes = FieldEncoderMap.purposeConsentsEncoder.encode(setOf(1, 2, 7), 24)
        // {1, 2, 3, 4, 755} takes the range form: 12 + 33 + 17 = 62 bits against a 755-bit field.
        val vendors = FieldEncoderMap.vendorConsentsEncoder.encode(setOf(1, 2, 3, 4, 755))
        println("Version $version -> ${IntEncoder.decode(version)}")
        println("Created $created -> ${DateEncoder.decode(created)}")
        println("ConsentLanguage $language -> ${LangEncoder.decode(language)}")
        println("PurposesConsent $purposes -> ${FixedVectorEncoder.decode(purposes)}")
        println("VendorConsents $vendors -> ${VendorVectorEncoder.decode(vendors)}")
    }
}
