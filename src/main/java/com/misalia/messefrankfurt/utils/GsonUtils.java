/*
 * Parses text to an int after trimming spaces. For example, " 42 " gives 42, while "4.2" or
 * "99999999999" gives 0.
 */
package com.misalia.messefrankfurt.utils;

public class GsonUtils {

    /**
     * Returns 0 for null or non-numeric input.
     */
    public static int parseInteger(String value) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
