package com.yi.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.base.activity.BaseActivity;
import com.yi.android.android.app.ac.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): Robolectric plays the Android host. It creates YiApplication from
 * the manifest, launches the launcher activity (SplashActivity) against the stand-in server, follows
 * each screen the app opens by itself, prints its class and title, and saves a picture of the last
 * one as target/last-screen.png. -Dstart.signedIn=true stores the stand-in user's token first, as a
 * past login would have. Not part of the test suite.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart extends AppTest {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.signedIn")) {
            signIn();
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName("com.yi.android", SplashActivity.class.getName()))
                .setup().get();
        print(screen);
        while (true) {
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                sleep(50);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            print(screen);
        }
        sleep(1000);
        idle();
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/last-screen.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("picture of the last screen: " + file.getAbsolutePath());
    }

    private static void print(Activity screen) {
        String title = screen instanceof BaseActivity ? ((BaseActivity) screen).obtainTitle() : "";
        System.out.println("screen: " + screen.getClass().getName() + "  title: " + title);
    }
}
