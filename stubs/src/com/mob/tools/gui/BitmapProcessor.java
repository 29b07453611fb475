// Stand-in for the Mob base library (MobTools): its picture cache is a folder of files named after the picture's
// URL and wanted size; deleteCachedFile removes one, so a changed avatar is fetched again.
package com.mob.tools.gui;

import com.mob.MobSDK;

import java.io.File;

public class BitmapProcessor {

    public static class BitmapDesiredOptions {
        public int desiredWidth;
        public int desiredHeight;
        public int quality;
        public long maxBytes;
    }

    public static void deleteCachedFile(String url, BitmapDesiredOptions options) {
        String name = Integer.toHexString(url.hashCode()) + "_" + options.desiredWidth + "x" + options.desiredHeight;
        File cached = new File(new File(MobSDK.getContext().getCacheDir(), "images"), name);
        cached.delete();
    }
}
