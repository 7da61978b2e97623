/*
 * Each letter is stored as its offset from A in numBits / 2 bits. For example, "en" in 12 bits
 * gives E = 4 and N = 13, which is "000100001101". decode splits the string into two halves.
 */
package com.usercentrics.tcf.core.encoder.field

/**
 * A two-letter language or country code, each letter as its place from A = 0 in half the bits.
 */
object LangEncoder {
    fun encode(value: String, numBits: Int): String {
        val code = value.uppercase()
        require(code.length == 2 && code.all { it in 'A'..'Z' } && numBits % 2 == 0) {
            "$value is no two-letter code in $numBits bits"
        }
        return code.map { IntEncoder.encode(it - 'A', numBits / 2) }.joinToString("")
    }

    fun decode(value: String): String =
        value.chunked(value.length / 2).joinToString("") { ('A' + IntEncoder.decode(it)).toString() }
}
