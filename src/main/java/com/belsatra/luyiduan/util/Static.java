package com.belsatra.luyiduan.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds process-wide configuration strings and small helpers for toasts, the version name and
 * Fresco image loading. API_URL, API and QiniuImgUrl stay null until MyApplication.onCreate fills
 * them.
 */
public class Static {
    /** 接口地址，MyApplication从 assets/config.properties 读入 */
    public static String API_URL;
    public static String API;
    /** 上传文件key的前缀 */
    public static String APP = "luyiduan";
    public static String QiniuImgUrl;

    public static void Dtoast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns "" when the package info cannot be found, so a caller adding it as a query parameter
     * gets an empty value and no exception.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The url must be non-null, because Uri.parse throws on null. Animated images start playing
     * once loaded, and the new controller replaces any request the view already had.
     */
    public static void loadingFrescoImg(SimpleDraweeView view, String url) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .build());
    }
}
