/*
 * Writes a count of restrictions, then each restriction's purpose id, type ordinal and vendor
 * ranges, one after another. decode walks the same layout with a running position and takes each
 * entry's end from the range decoder.
 */
package com.usercentrics.tcf.core.encoder.field

/**
 * The publisher's restriction of one purpose, in the order of its two-bit code.
 */
data class PurposeRestriction(val purposeId: Int, val restrictionType: RestrictionType)

/**
 * The ordinal is the two-bit code, so reordering the constants changes the encoding.
 */
enum class RestrictionType { NOT_ALLOWED, REQUIRE_CONSENT, REQUIRE_LEGITIMATE_INTEREST, UNDEFINED }

/**
 * NumPubRestrictions (12 bits), then for each: PurposeId (6 bits), RestrictionType (2 bits) and
 * its vendors as ranges.
 */
object PurposeRestrictionVectorEncoder {
    /**
     * The count takes 12 bits and the purpose id 6, so more than 4095 entries or an id above 63 is
     * rejected by IntEncoder.
     */
    fun encode(value: Map<PurposeRestriction, Set<Int>>): String =
        IntEncoder.encode(value.size, 12) + value.entries.joinToString("") { (restriction, vendors) ->
            IntEncoder.encode(restriction.purposeId, 6) +
                IntEncoder.encode(restriction.restrictionType.ordinal, 2) +
                VendorVectorEncoder.encodeRanges(vendors)
        }

    fun decode(value: String): Map<PurposeRestriction, Set<Int>> {
        var position = 12
        // position changes inside the lambda, so the entries must be read in order. associate
        // keeps the last vendors when a restriction repeats.
        return (0 until IntEncoder.decode(value.substring(0, 12))).associate {
            val restriction = PurposeRestriction(
                IntEncoder.decode(value.substring(position, position + 6)),
                RestrictionType.entries[IntEncoder.decode(value.substring(position + 6, position + 8))]
            )
            // decodeRanges gives the vendor set and the index just after it, where the next entry
            // starts.
            val (vendors, end) = VendorVectorEncoder.decodeRanges(value, position + 8)
            position = end
            restriction to vendors
        }
    }
}
