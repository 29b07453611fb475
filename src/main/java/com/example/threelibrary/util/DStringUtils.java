/*
 * Strips one trailing copy of a suffix; null or empty input, or a string lacking the suffix, comes
 * back unchanged.
 */
package com.example.threelibrary.util;

public class DStringUtils {
    /** 去掉结尾的suffix，如 "3,8," → "3,8" */
    public static String removeEnd(String str, String remove) {
        if (str != null && remove != null && !remove.isEmpty() && str.endsWith(remove)) {
            return str.substring(0, str.length() - remove.length());
        }
        return str;
    }
}
