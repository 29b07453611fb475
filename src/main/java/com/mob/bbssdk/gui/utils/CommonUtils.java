package com.mob.bbssdk.gui.utils;

import android.content.Context;

public class CommonUtils {

    /** The display length: a character outside ASCII counts twice. */
    public static int getStringLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** The longest start of the text whose display length is at most the given length. */
    public static String getSubString(String text, int length) {
        int used = 0;
        for (int i = 0; i < text.length(); i++) {
            used += text.charAt(i) < 128 ? 1 : 2;
            if (used > length) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
