// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import standin.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    /**
     * fetchDelay is ignored here.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Always reports an expiry 30 minutes after now when the ids are set.
     */
    public void fetchAdOnly() {
        AdPlaceholder.later(() -> {
            AdError err = GDTAdSdk.check(posId);
            if (err != null) listener.onNoAD(err);
            else listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        container.addView(AdPlaceholder.splash(context != null ? context : container.getContext(), "GDT splash ad",
                listener::onADPresent, () -> {
                    listener.onADClicked();
                    listener.onADDismissed();
                }, listener::onADDismissed));
    }
}
