// Stand-in for the Umeng SDK class of this name: nothing is sent anywhere, calls are only logged; see README.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(String content, String type) {
        Log.i("UMCrash", type + " " + content);
    }
}
