// Stand-in for the Kuaishou (KS) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static String appId;
    static Context context;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /**
     * Only records context and appId for the load checks.
     */
    public static void init(Context context, String appId) {
        KsAdSDK.context = context;
        KsAdSDK.appId = appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
