/*
 * Prints the server's base URL and launches GuideActivity. It then forces the activity's decor
 * view to 1080 by 1920 px, draws it into a bitmap and writes that bitmap as a PNG to
 * target/screen.png under the working directory.
 */
package com.belnedex.mobile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (README): the stand-in server, then the launcher activity under
 * Robolectric, and a PNG of the screen it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + TestServer.get().baseUrl());
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Exact specs size the view to 1080 by 1920 regardless of the display Robolectric
        // emulates, and the layout call uses the same box.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Drawing produces real pixels only because the class runs in native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the FileOutputStream fails.
        File png = new File(System.getProperty("user.dir"), "target/screen.png");
        // try-with-resources closes the file even if compress throws. PNG is lossless, so the
        // quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getSimpleName() + " written to " + png);
    }
}
