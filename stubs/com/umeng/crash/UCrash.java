// Stand-in for the Umeng SDK class of this name: nothing is sent anywhere, calls are only logged; see README.
package com.umeng.crash;

import android.util.Log;

public class UCrash {
    private static final UCrash INSTANCE = new UCrash();
    public boolean on;
    public boolean whiteTime;

    public static UCrash getInstance() { return INSTANCE; }

    public boolean isTrue() { return on; }

    public boolean isWhiteTime() { return whiteTime; }

    public void action() {
        Log.i("UCrash", "action");
    }
}
