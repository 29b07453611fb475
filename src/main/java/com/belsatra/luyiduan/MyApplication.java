/*
 * Sets up process-wide libraries once when the app starts and copies configuration values into
 * static fields that the rest of the app reads. xUtils must be initialised before any x.http()
 * request, and Fresco before any drawee view loads. Static.API_URL must be filled before requests
 * are built by LActivity.getParams or SecondLayerFragment, because both prepend it to paths.
 */
package com.belsatra.luyiduan;

import android.app.Application;

import com.belsatra.luyiduan.util.Static;
import com.example.threelibrary.mysql.CacheManagerDBController;
import com.example.threelibrary.util.TrStatic;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.mob.MobSDK;
import com.mob.bbssdk.theme0news.BBSTheme0News;

import org.xutils.x;

public class MyApplication extends Application {
    public static String UUID;
    /**
     * This shared cache controller is created once in onCreate and stays null until then.
     */
    public static CacheManagerDBController cacheController;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Java-heap buffers and the Java transcoder: the native-imagetranscoder part of Fresco is not bundled, and
        // the Java buffers also work where Fresco's native library can't load
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
        MobSDK.init(this);
        BBSTheme0News.init();
        // Both values are read from the app's properties through TrStatic. Until this line runs,
        // they are null in Static.
        Static.API_URL = TrStatic.getProperties(this, "API_URL");
        Static.API = TrStatic.getProperties(this, "API");
        // The chained assignment puts the same image URL prefix into both the app's Static and the
        // library's TrStatic.
        Static.QiniuImgUrl = TrStatic.QiniuImgUrl = TrStatic.getProperties(this, "QINIU_IMG_URL");
        cacheController = new CacheManagerDBController(this);
    }
}
