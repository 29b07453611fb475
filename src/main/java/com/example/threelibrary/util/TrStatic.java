/*
 * Holds app-wide helpers: logging under one tag, short toasts, naming upload keys, reading
 * assets/config.properties and measuring label text.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class TrStatic {
    public static final String TAG = "luyiduan";
    /** 图片外链前缀，后接上传返回的key（MyApplication从config.properties读入） */
    public static String QiniuImgUrl;

    public static void DLog(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void Log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void Dtoast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 上传文件的key：app/类型(c封面 w角色头像 h头像)/唯一名 */
    public static String getFolder(String app, String type) {
        // The time plus the first 8 UUID characters keeps keys apart even when two are made in the
        // same millisecond, e.g. app/h/<millis>_<8 hex digits>.
        return app + "/" + type + "/" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** 读取 assets/config.properties 里的配置 */
    public static String getProperties(Context context, String key) {
        // The file is read again on every call; when it is missing or unreadable, the error is
        // logged and the empty Properties returns null for any key.
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            DLog("config.properties: " + e);
        }
        return properties.getProperty(key);
    }

    public static int getTextWidth(TextView textView) {
        return (int) textView.getPaint().measureText(textView.getText().toString());
    }
}
