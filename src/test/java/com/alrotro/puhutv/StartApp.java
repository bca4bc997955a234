package com.alrotro.puhutv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does, against the backend stand-in: from the launcher screen to the
 * first screen that opens no other, then prints what that screen shows and writes a picture of it
 * to target/start-DEVICE.png. Run it with {@code mvn -B verify -Dtest=StartApp -Ddevice=phone}
 * (or {@code -Ddevice=tv}); its name keeps it out of the ordinary test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String device = System.getProperty("device", "phone");
        if (device.equals("tv")) {
            AppRun.asTv();
        }
        AppRun run = new AppRun();
        try {
            Activity screen = run.launch();
            // Let the screen load and lay out what the stand-in sends.
            int[] rounds = {0};
            AppRun.waitFor(screen, a -> ++rounds[0] > 30);

            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppRun.visibleTexts(root)) {
                System.out.println("  " + text);
            }
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File file = new File("target/start-" + device + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } finally {
            run.stop();
        }
    }
}
