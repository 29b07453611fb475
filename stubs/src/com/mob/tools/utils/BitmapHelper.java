// Stand-in for the Mob base library (MobTools): fetches a picture by URL into the app's cache and gives its path.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class BitmapHelper {

    public static String downloadBitmap(Context context, String url) throws Throwable {
        File file = new File(context.getCacheDir(), "images_" + Integer.toHexString(url.hashCode()));
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }
}
