/*
 * Converts between file paths and URIs for images, using the MediaStore images table as the bridge
 * in both directions. Each direction queries the content resolver, closes the cursor in a finally
 * block, and falls back to a plain file form when no row matches.
 */
package com.example.threelibrary.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PthUri {

    /** 文件路径转uri：媒体库里有就用content://，否则file:// */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The only selected column is _ID, so the result is the table URI with that row id
                // appended.
                return Uri.withAppendedPath(mediaUri, cursor.getString(0));
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return Uri.fromFile(new File(path));
    }

    /** uri转文件路径：file://直接取，content://查DATA列 */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return uri.getPath();
    }
}
