package com.app.cricko;

import static com.app.cricko.Support.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
 * Starts the app as its users do, under Robolectric, signed in as the Facebook user that the settings
 * cricko.facebook.id and cricko.facebook.name give, and leaves a PNG of the screen it reaches in
 * target/cricko.png. Not a test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity screen = main;
        if (!main.isFinishing()) {
            click(main.findViewById(R.id.login));
            waitFor("sign-in", () -> main.isFinishing() || toast() != null);
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(Dashboard.class, next).setup().get();
            settle(3000);
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/cricko.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The app reached " + screen.getClass().getSimpleName()
                + (toast() != null ? " (" + toast() + ")" : "") + "; its screen is in " + png.getAbsolutePath());
    }
}
