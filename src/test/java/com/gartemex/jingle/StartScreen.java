package com.gartemex.jingle;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.login.SplashFragment;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start, not a test: {@code mvn -B test -Dtest=StartScreen -Dstart=true} starts the stand-in
 * server, launches the app under Robolectric (JingleApplication, then MainActivity), lets the
 * splash pass, prints the screen it reaches and saves a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @BeforeClass
    public static void standIn() {
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        AppRun.server();
    }

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppRun.server().url());
        ActivityController<MainActivity> controller = AppRun.launch();
        final MainActivity activity = controller.get();
        // the splash fades for 3 s, then the app picks the next screen
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = AppRun.screen(activity);
                return f != null && !(f instanceof SplashFragment);
            }
        }, 15000);
        AppRun.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);

        Fragment screen = AppRun.screen(activity);
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getName()));
        View decor = activity.getWindow().getDecorView();
        for (String text : AppRun.texts(decor)) {
            System.out.println("  " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        AppRun.close(controller);
    }
}
