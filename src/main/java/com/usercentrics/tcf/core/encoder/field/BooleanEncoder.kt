/*
 * Writes a boolean as one bit character. decode treats anything other than "1" as false.
 */
package com.usercentrics.tcf.core.encoder.field

object BooleanEncoder {
    fun encode(value: Boolean): String = if (value) "1" else "0"

    fun decode(value: String): Boolean = value == "1"
}
