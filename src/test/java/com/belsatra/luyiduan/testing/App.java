package com.belsatra.luyiduan.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsatra.luyiduan.bean.UserInfo;
import com.example.threelibrary.util.SharedPreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AppServer;

/** What the app's tests share: the stand-in backend, waiting for callbacks, reading screens. */
public final class App {

    private App() {
    }

    /** Each test runs with the stand-in backend, and ends when the answers to its requests have arrived. */
    public static org.junit.rules.TestRule rule() {
        return new org.junit.rules.ExternalResource() {
            @Override
            protected void before() {
                setUp();
            }

            @Override
            protected void after() {
                waitFor("the backend's last answers", () -> "0".equals(call("/busy")));
                settle();
            }
        };
    }

    /** The stand-in backend runs, and Glide forgets the application of an earlier test. */
    private static void setUp() {
        try {
            java.lang.reflect.Field glide = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            AppServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (xUtils and Glide answer there). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets answers already on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        waitFor("a moment", () -> System.currentTimeMillis() > end);
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Calls the stand-in backend directly, as another user's app would. */
    public static String call(String pathAndQuery) {
        try {
            java.net.URL url = new java.net.URL(com.belsatra.luyiduan.util.Static.API_URL + pathAndQuery);
            try (java.io.InputStream in = url.openStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The titles of the pieces a list call of the backend answers with. */
    public static List<String> titles(String pathAndQuery) {
        List<String> titles = new ArrayList<>();
        for (com.google.gson.JsonElement piece : com.google.gson.JsonParser.parseString(call(pathAndQuery))
                .getAsJsonObject().getAsJsonArray("dataList")) {
            titles.add(piece.getAsJsonObject().get("title").getAsString());
        }
        return titles;
    }

    /** Pulls a refresh layout down by half its height. */
    public static void pull(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float h = layout.getHeight();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, 10 + h / 4, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, 10 + h / 2, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, 10 + h / 2, 0));
    }

    /** Puts a picture of the given size in the device's DCIM folder, where the gallery looks. */
    public static void putPicture(int width, int height) {
        java.io.File dcim = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dcim, "photo.png"))) {
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the backend has answered a call of the path made since it had {@code before} of them. */
    public static void answered(String path, int before) {
        waitFor(path, () -> AppServer.hits(path) > before && "0".equals(call("/busy")));
        settle();
    }

    /** The next activity the host started of the given class, passing over others (such as permission requests). */
    public static android.content.Intent started(android.app.Activity host, Class<?> type) {
        for (android.content.Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The host opened the gallery: picks the first picture, crops it, and hands the crop back to the host. */
    public static void pickAndCrop(android.app.Activity host) {
        android.content.Intent gallery = started(host, cn.finalteam.rxgalleryfinal.GalleryActivity.class);
        cn.finalteam.rxgalleryfinal.GalleryActivity pick = org.robolectric.Robolectric
                .buildActivity(cn.finalteam.rxgalleryfinal.GalleryActivity.class, gallery).setup().get();
        android.widget.ListView pictures = (android.widget.ListView)
                ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(pictures).performItemClick(0);
        android.content.Intent crop = started(host, com.theartofdev.edmodo.cropper.CropImageActivity.class);
        com.theartofdev.edmodo.cropper.CropImageActivity cropper = org.robolectric.Robolectric
                .buildActivity(com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** Taps the host's picture button and picks and crops while the upload server can't be reached. */
    public static void pickAndCropOffline(android.app.Activity host, int button) {
        System.setProperty("qiniu.upload.url", "http://127.0.0.1:1/upload");
        try {
            host.findViewById(button).performClick();
            pickAndCrop(host);
            waitFor("the network error", () -> "网络异常".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("qiniu.upload.url");
        }
    }

    /** Signs in as a seeded user the way the app stores it. */
    public static void signIn(String uuid, String nickname) {
        UserInfo user = new UserInfo();
        user.setUuid(uuid);
        user.setNickname(nickname);
        SharedPreferenceUtil.putBean(RuntimeEnvironment.getApplication(), "userinfo", user);
    }

    /** Registers a new phone user on the backend and signs in as that user; returns the uuid. */
    public static String newUser(String tel, String nickname) {
        String reply = call("/userinfo?password=p&tel=" + tel);
        String uuid = com.google.gson.JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("data").get("uuid").getAsString();
        call("/userinfo?uuid=" + uuid + "&nickname=" + java.net.URLEncoder.encode(nickname, java.nio.charset.StandardCharsets.UTF_8));
        signIn(uuid, nickname);
        return uuid;
    }

    public static void signOut() {
        SharedPreferenceUtil.putBean(RuntimeEnvironment.getApplication(), "userinfo", null);
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
