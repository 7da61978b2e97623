/*
 * Writes a number in binary, padded on the left with zeros to a fixed width. For example, 5 in 6
 * bits gives "000101". Negative numbers and numbers too wide for the width are rejected.
 */
package com.usercentrics.tcf.core.encoder.field

/**
 * A non-negative number as numBits bits, most significant first.
 */
object IntEncoder {
    fun encode(value: Int, numBits: Int): String = encodeLong(value.toLong(), numBits)

    fun decode(value: String): Int = value.toInt(2)

    internal fun encodeLong(value: Long, numBits: Int): String {
        val bits = java.lang.Long.toBinaryString(value)
        require(value >= 0 && bits.length <= numBits) { "$value does not fit in $numBits bits" }
        return bits.padStart(numBits, '0')
    }
}
