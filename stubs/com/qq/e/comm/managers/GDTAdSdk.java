// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.comm.managers;

import android.content.Context;
import com.qq.e.comm.util.AdError;

public class GDTAdSdk {
    public static String appId;

    /**
     * Only records appId, which check reads.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /** Why a load of posId fails, or null. */
    public static AdError check(String posId) {
        if (appId == null || appId.isEmpty()) return new AdError(4003, "sdk not initialised");
        if (posId == null || posId.isEmpty()) return new AdError(4003, "empty slot id");
        return null;
    }
}
