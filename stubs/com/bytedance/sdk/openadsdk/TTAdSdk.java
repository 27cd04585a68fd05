// Stand-in for the ByteDance Pangle (TT) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    public static String appId;

    /**
     * Only records appId, which every TTAdNative load checks; no other SDK setup happens.
     */
    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
