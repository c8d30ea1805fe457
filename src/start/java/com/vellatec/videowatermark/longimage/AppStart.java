/*
 * Walks the app screen by screen. The loop launches an activity from an intent, lets the main
 * looper run its pending work and renders the window to a file. It then takes the next activity
 * that screen started and repeats until there is none. writeScreen measures and lays out the decor
 * view at the display's full size before drawing, so the bitmap has the size of the display.
 */
package com.vellatec.videowatermark.longimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: runs the app on its host, Robolectric, as a device would. It starts the
 * manifest's launcher activity through the real ApplicationLL, follows each screen that one opens,
 * and writes a PNG of every screen shown under target/screens. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // i prefixes each file name, so the files sort in the order the screens opened, as in
        // 0-<name>.png then 1-<name>.png. The loop also stops at an intent with no component,
        // which names no class to build.
        for (int i = 0; intent != null && intent.getComponent() != null; i++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start, resume and becoming visible, so its
            // view tree exists before it is drawn.
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs messages posted during setup, such as fragment transactions and dialog shows,
            // so they appear in the picture.
            shadowOf(app.getMainLooper()).idle();
            // A screen that finished itself during setup is not drawn, but the activity it started
            // is still followed.
            if (!activity.isFinishing()) {
                writeScreen(activity, i + "-" + screen.getSimpleName());
            }
            // Takes the oldest started intent not yet consumed, so only one start per screen is
            // followed.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void writeScreen(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY specs force the window to the display's width and height whatever its own layout
        // asks for.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so it resolves against the working directory of the run.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written: " + file.getAbsolutePath());
    }
}
