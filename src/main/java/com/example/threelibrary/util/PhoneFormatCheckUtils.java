/*
 * Checks whether a string is an 11-digit mainland mobile number; null is rejected rather than
 * throwing.
 */
package com.example.threelibrary.util;

import java.util.regex.Pattern;

public class PhoneFormatCheckUtils {
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 大陆手机号：1开头，第二位3-9，共11位 */
    public static boolean isPhoneLegal(String str) {
        return str != null && CHINA_PHONE.matcher(str).matches();
    }
}
