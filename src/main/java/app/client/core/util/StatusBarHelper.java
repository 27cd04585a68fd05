/*
 * Toggles the light-status-bar flag on an activity's window through a lazily created shared
 * instance.
 */
package app.client.core.util;

import android.app.Activity;
import android.view.View;

public class StatusBarHelper {
    public static volatile StatusBarHelper instance;

    public static StatusBarHelper getInstance() {
        if (instance == null) {
            synchronized (StatusBarHelper.class) {
                if (instance == null) {
                    instance = new StatusBarHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Dark mode draws the status bar's icons dark, for a light bar behind them.
     */
    public void setStatusBarDarkMode(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so that only this bit changes: dark gives flags |
        // LIGHT, light gives flags & ~LIGHT, and other system UI bits stay as they were.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
