/*
 * Bit i of the string, counted from 1, is "1" when i is in the set. For example, {1, 3} in 4 bits
 * gives "1010". decode takes the string's length as the bit count.
 */
package com.usercentrics.tcf.core.encoder.field

/**
 * A bit field of numBits ids counted from 1, given as the set of ids whose bit is 1.
 */
object FixedVectorEncoder {
    fun encode(value: Set<Int>, numBits: Int): String {
        require(value.all { it in 1..numBits }) { "$value has ids outside 1..$numBits" }
        return (1..numBits).joinToString("") { BooleanEncoder.encode(it in value) }
    }

    fun decode(value: String): Set<Int> = (1..value.length).filter { value[it - 1] == '1' }.toSet()
}
