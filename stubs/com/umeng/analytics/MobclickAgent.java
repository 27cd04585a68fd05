// Stand-in for the Umeng SDK class of this name: nothing is sent anywhere, calls are only logged; see README.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    /**
     * Ignored: the mode is not stored.
     */
    public static void setPageCollectionMode(PageMode mode) { }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i("MobclickAgent", eventId + " " + map);
    }
}
