/*
 * Starts a ContentServer, points the configured host at it and launches MainActivity. It then
 * drains the main looper for 5 s of real time so replies from background threads arrive. Next it
 * lays the window out at 1080x1920 pixels, which is the 360x640 dp qualifier at xxhdpi (times 3).
 * Finally it prints every visible, non-empty text in tree order and draws the window into a PNG
 * file.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.stubserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher against the stand-in content server, prints the texts
 * on the first screen and writes target/launcher.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherRun {

    @Test
    public void run() throws Exception {
        ContentServer server = ContentServer.start();
        ConfigureUtils.config_map.put("host", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 5000;
        // Each pass runs every due main-looper task, then sleeps 100 ms of real time so background
        // threads can post more.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(100);
        }
        // 1080x1920 matches the qualifier: 360 and 640 dp at 3 pixels per dp.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("Texts on screen:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        // FileOutputStream replaces any earlier file and throws if the target directory does not
        // exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        server.stop();
    }

    private static void collect(View view, List<String> texts) {
        // A non-visible view hides its whole subtree, so the walk returns before its children;
        // INVISIBLE and GONE are both skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
