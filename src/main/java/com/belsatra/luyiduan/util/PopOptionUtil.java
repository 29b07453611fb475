/*
 * Holds no state; its constructor accepts a Context and ignores it.
 */
package com.belsatra.luyiduan.util;

import android.content.Context;

/** 弹出选项（写作页只创建，选项菜单用PopupMenuView） */
public class PopOptionUtil {
    public PopOptionUtil(Context context) {
    }
}
