/*
 * Adjusts an activity's status bar: its colour, its transparency, the shade of its icons and
 * whether content is laid out beneath it. No state is kept. setLightMode and setFullScreen read
 * the decor view's current flags and change only their own bits. setColor and setTransparent both
 * write the bar colour, so the later call wins.
 */
package app.lib.common.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Colours and modes of the status bar. */
public class StatusBarUtil {

    public static boolean isSupported(Activity activity) {
        // Checks only the platform level, API 23, where the light status bar flag first exists;
        // the activity is not read.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Dark status bar icons on a light bar, or light icons. */
    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colour 0 has zero alpha, so the bar is see-through.
        window.setStatusBarColor(0);
    }

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Lays the content out under the status bar. */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int mask = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(fullScreen ? flags | mask : flags & ~mask);
    }
}
