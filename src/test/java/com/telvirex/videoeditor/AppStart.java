/*
 * Drives the launch sequence under Robolectric by building the splash activity and polling until
 * it starts the next screen. The captured Intent is then used to build HomeController. The test
 * checks the setting tab's label, the hosted fragment class, the tab's background colour and an
 * empty files table. Finally it draws the decor view into an ARGB bitmap and writes it as PNG.
 */
package com.telvirex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvirex.videoeditor.dal.FileDb;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its launcher does: the splash, then the home screen. Prints what is shown and
 * saves a picture of the window to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void startsToHomeScreen() throws Exception {
        SplashController splash = Robolectric.buildActivity(SplashController.class).setup().get();
        Intent next = null;
        // The splash task runs on a background thread, then waits 3 s before the ad step.
        for (int i = 0; i < 100 && next == null; i++) {
            // Sleeping lets the background thread progress, while each idle advances the main
            // clock by one second so the 3 s wait can elapse within the 100 passes.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(splash).getNextStartedActivity();
        }
        // If every pass ends without a started activity, next is still null here and this line
        // throws.
        assertEquals(HomeController.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeController home = Robolectric.buildActivity(HomeController.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        // The tab label is the second child of the setting button's layout.
        String tab = ((TextView) ((ViewGroup) home.findViewById(R.id.btn_setting)).getChildAt(1)).getText().toString();
        String fragment = home.getFragmentManager().findFragmentById(R.id.fragment_place).getClass().getSimpleName();
        System.out.println("Shown: " + home.getClass().getSimpleName() + ", tab " + tab + " (" + fragment + ")");
        assertEquals("HomeFlagment", fragment);
        assertEquals(0x3D000000, ((ColorDrawable) home.findViewById(R.id.btn_setting).getBackground()).getColor());
        // The condition 1=1 matches every row, so a fresh start must have no saved files.
        assertEquals(0, new FileDb(home).countRow("files", "id", "1=1"));

        View root = home.getWindow().getDecorView();
        // Native graphics mode makes draw fill the bitmap with real pixels at the decor view's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
