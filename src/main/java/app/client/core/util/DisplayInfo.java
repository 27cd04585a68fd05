/*
 * Reads the screen size and density from the system display metrics and converts dp to pixels. It
 * keeps no state, so every call reads the metrics again.
 */
package app.client.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayInfo {
    public static volatile DisplayInfo instance;

    public static DisplayInfo getInstance() {
        if (instance == null) {
            synchronized (DisplayInfo.class) {
                if (instance == null) {
                    instance = new DisplayInfo();
                }
            }
        }
        return instance;
    }

    public DisplayMetrics getMetrics() {
        // Resources.getSystem reports the device display, not the configuration of any particular
        // context.
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public int getScreenWidthDp() {
        // The result is truncated, e.g. 1080 pixels at density 3 gives 360.
        return (int) (getScreenWidth() / getMetrics().density);
    }

    public int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 5dp at density 1.5 is 7.5, and adding 0.5
        // gives 8.
        return (int) (dp * getMetrics().density + 0.5f);
    }

    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A zero id means the platform has no such dimension, and then 0 is returned.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
