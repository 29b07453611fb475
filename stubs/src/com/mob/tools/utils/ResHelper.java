// Stand-in for the Mob base library (MobTools), which no registry here serves: resources by name and casts.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {

    public static int getStringRes(Context context, String name) {
        return res(context, name, "string");
    }

    public static int getLayoutRes(Context context, String name) {
        return res(context, name, "layout");
    }

    public static int getIdRes(Context context, String name) {
        return res(context, name, "id");
    }

    public static int getBitmapRes(Context context, String name) {
        return res(context, name, "drawable");
    }

    public static int getColorRes(Context context, String name) {
        return res(context, name, "color");
    }

    private static int res(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj) {
        return (T) obj;
    }

    /** The value, or def when it is null; a number takes the numeric type of def. */
    @SuppressWarnings("unchecked")
    public static <T> T forceCast(Object obj, T def) {
        if (obj == null) {
            return def;
        }
        if (obj instanceof Number && def instanceof Number) {
            Number n = (Number) obj;
            if (def instanceof Long) {
                return (T) Long.valueOf(n.longValue());
            } else if (def instanceof Integer) {
                return (T) Integer.valueOf(n.intValue());
            } else if (def instanceof Double) {
                return (T) Double.valueOf(n.doubleValue());
            } else if (def instanceof Float) {
                return (T) Float.valueOf(n.floatValue());
            }
        }
        return (T) obj;
    }
}
