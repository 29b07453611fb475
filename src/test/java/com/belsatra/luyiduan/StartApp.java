/*
 * Runs as a single Robolectric test in native graphics mode, so that drawing the decor view into a
 * bitmap produces real pixels rather than an empty image.
 */
package com.belsatra.luyiduan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belsatra.luyiduan.testing.App;
import com.bumptech.glide.request.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): starts the stand-in backend, opens the launcher activity as a user does, prints what
 * the first screen shows and saves it as target/screens/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final TestRule app = App.rule();

    @Test
    public void start() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        App.waitFor("the home grid", () -> App.count(grid) > 0);
        // Glide keeps its Request as the ImageView's tag. Requiring the first cell's tag to be a
        // complete Request makes the screen wait until that cover has loaded, so the screenshot
        // does not catch a blank cover.
        App.waitFor("the covers", () -> grid.getChildCount() > 0
                && grid.getChildAt(0).findViewById(R.id.remen_img).getTag() instanceof Request
                && ((Request) grid.getChildAt(0).findViewById(R.id.remen_img).getTag()).isComplete());
        View screen = home.getWindow().getDecorView();
        System.out.println("First screen: " + App.texts(screen));
        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screens/home.png");
        // Creates target/screens if it is missing. The quality value of 100 has no effect for PNG,
        // which is lossless.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getPath());
    }
}
