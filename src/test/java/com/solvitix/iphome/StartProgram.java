package com.solvitix.iphome;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README, "Start"): with the cloud and push server stand-ins of stubs/server on loopback,
 * Robolectric builds the manifest's application, opens its launcher activity, runs the main looper,
 * follows the screens it starts, and reports the one on top with the text its window shows and a PNG
 * of it in target/start-screen.png.
 * Run with: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        cloud.CloudServer.start();
        push.PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Runs what the application posted to the main looper, so that work has happened before
        // the token check.
        shadowOf(Looper.getMainLooper()).idle();
        // A missing sub_token reads as the empty default and so prints false.
        System.out.println("push token stored: " + !PreferenceManager.getDefaultSharedPreferences(app).getString("sub_token", "").isEmpty());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        // At most four screens are followed; the walk stops once no new start is found.
        for (int screen = 0; intent != null && screen < 4; screen++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A class missing from the build ends the walk, and the message points to the
                // README.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + name + " is not in the build yet (README, \"Left out of the build\")");
                break;
            }
            System.out.println("opening " + name);
            top = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the tick loop below can see whether this screen starts another.
            intent = null;
            // Each tick moves the looper clock on 100 ms and, when nothing started, also sleeps
            // 100 ms of real time, for at most 80 ticks, about 8 seconds; a started intent or a
            // finishing screen ends the wait early.
            for (int tick = 0; tick < 80 && intent == null && !top.isFinishing(); tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null) Thread.sleep(100);
            }
            // When the wait ended without a start, one last read catches a start that came in
            // after the final check.
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
        }
        // top stays null when there is no launcher intent or the first screen's class is missing.
        if (top == null) {
            System.out.println("no screen opened");
            return;
        }
        View window = top.getWindow().getDecorView();
        System.out.println("on top: " + top.getClass().getName() + (top.isFinishing() ? " (finishing)" : ""));
        StringBuilder text = new StringBuilder();
        collectText(window, text);
        System.out.println("window shows:" + text);
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // is not drawn.
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            // Real pixels come from the NATIVE graphics mode set on the class.
            window.draw(new Canvas(bitmap));
            // The relative path resolves against the working directory the test runs in.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless and ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture of the window: " + png.getAbsolutePath());
        }
    }

    /**
     * Walks the tree depth first, a parent before its children, and appends each visible non-empty
     * TextView; a view that is not VISIBLE is skipped along with its whole subtree.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  [").append(view.getClass().getSimpleName()).append("] ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
