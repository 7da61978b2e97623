/*
 * Checks the field encoders in three ways. Every encoder in FieldEncoderMap gives back what it
 * encoded, the basic encoders give exact bits and reject what does not fit, and vendor sets take
 * the shorter form.
 */
package com.usercentrics.tcf.core.encoder.field

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class FieldEncodersTest {

    @Test
    fun everyFieldDecodesToWhatItEncodes() {
        val map = FieldEncoderMap
        val ints = listOf(map.versionEncoder to 6, map.cmpIdEncoder to 12, map.cmpVersionEncoder to 12,
            map.consentScreenEncoder to 6, map.vendorListVersionEncoder to 12, map.policyVersionEncoder to 6,
            map.segmentTypeEncoder to 3, map.numCustomPurposesEncoder to 6)
        // Each int field round-trips 5 at exactly its width, so values are left-padded with zeros.
        ints.forEach { (encoder, width) -> assertEquals(5, encoder.decode(encoder.encode(5, width).also { assertEquals(width, it.length) })) }

        listOf(map.createdEncoder, map.lastUpdatedEncoder).forEach { assertEquals(1765800000000, it.decode(it.encode(1765800000000, 36))) }
        // Lower case goes in and upper case comes back.
        listOf(map.consentLanguageEncoder, FieldEncoderMap.publisherCountryCode).forEach { assertEquals("DE", it.decode(it.encode("de", 12))) }
        listOf(map.isServiceSpecificEncoder, map.useNonStandardStacksEncoder, map.purposeOneTreatmentEncoder)
            .forEach { assertEquals(true, it.decode(it.encode(true))) }
        listOf(map.specialFeatureOptinsEncoder to 12, map.purposeConsentsEncoder to 24, map.purposeLegitimateInterestsEncoder to 24,
            map.publisherConsentsEncoder to 24, map.publisherLegitimateInterestsEncoder to 24,
            map.publisherCustomConsentsEncoder to 5, map.publisherCustomLegitimateInterestsEncoder to 5)
            .forEach { (encoder, width) -> assertEquals(setOf(1, 3, 5), encoder.decode(encoder.encode(setOf(1, 3, 5), width))) }
        listOf(map.vendorConsentsEncoder, map.vendorLegitimateInterestsEncoder, map.vendorsDisclosedEncoder, map.vendorsAllowedEncoder)
            .forEach { assertEquals(setOf(2, 6, 7, 8, 900), it.decode(it.encode(setOf(2, 6, 7, 8, 900)))) }
        val restrictions = mapOf(
            PurposeRestriction(2, RestrictionType.REQUIRE_CONSENT) to setOf(1, 2, 3, 40),
            PurposeRestriction(7, RestrictionType.NOT_ALLOWED) to setOf(5)
        )
        assertEquals(restrictions, map.publisherRestrictionsEncoder.decode(map.publisherRestrictionsEncoder.encode(restrictions)))
    }

    @Test
    fun fieldsHaveTheFormatsWidths() {
        assertEquals("000010", IntEncoder.encode(2, 6))
        // 64 needs 7 bits, so it does not fit in 6; negatives are rejected too.
        assertThrows(IllegalArgumentException::class.java) { IntEncoder.encode(64, 6) }
        assertThrows(IllegalArgumentException::class.java) { IntEncoder.encode(-1, 6) }
        // 1050 comes out as 10 (binary 1010), so the date is kept in units of 100 with the
        // remainder dropped. 1765800000000 above divides evenly, so it round-trips.
        assertEquals("000000000000000000000000000000001010", DateEncoder.encode(1050, 36))
        // Each letter is its offset from A in 6 bits: D is 3, E is 4.
        assertEquals("000011000100", LangEncoder.encode("DE", 12))
        assertThrows(IllegalArgumentException::class.java) { LangEncoder.encode("D1", 12) }
        // Bit i - 1 is set for id i; id 7 does not fit in 6 bits.
        assertEquals("101000", FixedVectorEncoder.encode(setOf(1, 3), 6))
        assertThrows(IllegalArgumentException::class.java) { FixedVectorEncoder.encode(setOf(7), 6) }
    }

    @Test
    fun vendorsTakeTheShorterOfBitFieldAndRanges() {
        // {1, 3} gives largest id 3, flag 0 and the bit field 101.
        assertEquals("0000000000000011" + "0" + "101", VendorVectorEncoder.encode(setOf(1, 3)))
        // For {1, 99, 100}, 62 range bits beat a 100-bit field: two entries, the single id 1 and
        // the range 99 to 100.
        assertEquals(
            "0000000001100100" + "1" + "000000000010" + "0" + "0000000000000001" + "1" + "0000000001100011" + "0000000001100100",
            VendorVectorEncoder.encode(setOf(1, 99, 100))
        )
        assertEquals("0000000000000000" + "0", VendorVectorEncoder.encode(emptySet()))
        assertEquals(emptySet<Int>(), VendorVectorEncoder.decode("00000000000000000"))
    }
}
