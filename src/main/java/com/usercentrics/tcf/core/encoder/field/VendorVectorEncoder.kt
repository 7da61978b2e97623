/*
 * Turns a set of vendor ids into bits and back. encode builds both the bit field up to the largest
 * id and the range list, and keeps the ranges only when they are strictly shorter. decode reads
 * the largest id and the flag, then either that many bit-field bits or, through decodeRanges, the
 * entries; decodeRanges also returns where the entries end.
 */
package com.usercentrics.tcf.core.encoder.field

/**
 * Vendor ids as MaxVendorId (16 bits) and IsRangeEncoding (1 bit), then either a bit field up to
 * MaxVendorId or NumEntries (12 bits) of ranges, whichever is shorter.
 */
object VendorVectorEncoder {
    private const val MAX_ID_BITS = 16
    private const val NUM_ENTRIES_BITS = 12

    fun encode(value: Set<Int>): String {
        // An empty set gives 0: sixteen zeros, flag 0 and no bit field.
        val maxId = value.maxOrNull() ?: 0
        val bitField = FixedVectorEncoder.encode(value, maxId)
        val ranges = encodeRanges(value)
        // Ties keep the bit field; for {1, 3} the bit field is 3 bits against 46 for ranges.
        val isRange = ranges.length < bitField.length
        return IntEncoder.encode(maxId, MAX_ID_BITS) + BooleanEncoder.encode(isRange) + if (isRange) ranges else bitField
    }

    fun decode(value: String): Set<Int> {
        val maxId = IntEncoder.decode(value.substring(0, MAX_ID_BITS))
        return if (BooleanEncoder.decode(value.substring(MAX_ID_BITS, MAX_ID_BITS + 1))) {
            decodeRanges(value, MAX_ID_BITS + 1).first
        } else {
            FixedVectorEncoder.decode(value.substring(MAX_ID_BITS + 1, MAX_ID_BITS + 1 + maxId))
        }
    }

    /**
     * NumEntries, then each run of consecutive ids: IsARange (1 bit), the first id and, for a
     * range, the last (16 bits each).
     */
    internal fun encodeRanges(ids: Set<Int>): String {
        val ranges = mutableListOf<IntRange>()
        ids.sorted().forEach { id ->
            val last = ranges.lastOrNull()
            // Sorted ids can only extend the last run or open a new one: {1, 99, 100} gives 1..1
            // and 99..100.
            if (last != null && last.last + 1 == id) ranges[ranges.lastIndex] = last.first..id else ranges += id..id
        }
        return IntEncoder.encode(ranges.size, NUM_ENTRIES_BITS) + ranges.joinToString("") {
            if (it.first == it.last) {
                "0" + IntEncoder.encode(it.first, MAX_ID_BITS)
            } else {
                "1" + IntEncoder.encode(it.first, MAX_ID_BITS) + IntEncoder.encode(it.last, MAX_ID_BITS)
            }
        }
    }

    /**
     * Reads the ranges that start at position start; gives the ids and the position after them.
     */
    internal fun decodeRanges(value: String, start: Int): Pair<Set<Int>, Int> {
        var position = start
        // Each read consumes its bits, so the reads must follow field order.
        fun read(numBits: Int) = IntEncoder.decode(value.substring(position, position + numBits)).also { position += numBits }
        val ids = mutableSetOf<Int>()
        repeat(read(NUM_ENTRIES_BITS)) {
            val isRange = read(1) == 1
            val first = read(MAX_ID_BITS)
            ids += first..(if (isRange) read(MAX_ID_BITS) else first)
        }
        return ids to position
    }
}
