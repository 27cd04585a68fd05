// Stand-in for the Umeng SDK class of this name: nothing is sent anywhere, calls are only logged; see README.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    /**
     * deviceType and pushSecret are not used.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", appkey + " " + channel);
    }
}
