// Stand-in for the platform SDK class of this name: nothing is sent anywhere, calls are only logged; see README.
package lib.platform.sdk.core;

import android.content.Context;
import android.util.Log;
import lib.platform.sdk.core.options.SdkOptions;

public class SdkClient {
    private static final SdkClient INSTANCE = new SdkClient();
    public SdkOptions options;

    public static SdkClient getInstance() { return INSTANCE; }

    public void init(Context context, SdkOptions options) {
        this.options = options;
        Log.i("SdkClient", "init " + (options == null ? null : options.appId));
    }
}
