/*
 * Runs the app under Robolectric on a fixed 360x640dp xhdpi screen with native graphics, then
 * renders the first tab screen into target/screen.png and prints its visible texts. The server is
 * stopped in a finally block, so it stops even when startup, drawing or writing fails.
 */
package com.selrezo.sanzhaiyingsheng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server, starts the app, writes a picture
 * of the first screen to target/screen.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer server = AppDriver.startServer();
        try {
            Activity screen = AppDriver.startApp();
            // An always-true condition just idles the main looper once. The sleep gives replies
            // from other threads time to arrive, and the second idle delivers them before drawing.
            AppDriver.waitFor(() -> true);
            Thread.sleep(1000);
            AppDriver.waitFor(() -> true);
            View decor = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. At xhdpi's density of 2, the
            // configured 360dp width is 720 pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screen.png");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName() + ", picture: " + out.getAbsolutePath());
            printTexts(decor);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE (GONE or INVISIBLE)
     * ends the walk for its whole subtree, so texts under it are never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
