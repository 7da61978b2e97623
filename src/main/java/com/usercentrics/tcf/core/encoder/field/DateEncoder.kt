/*
 * encode divides by 100 and drops the remainder. For example, 1234 ms is stored as 12 and decodes
 * to 1200.
 */
package com.usercentrics.tcf.core.encoder.field

/**
 * A time in milliseconds since the epoch, stored as deciseconds.
 */
object DateEncoder {
    fun encode(value: Long, numBits: Int): String = IntEncoder.encodeLong(value / 100, numBits)

    fun decode(value: String): Long = value.toLong(2) * 100
}
