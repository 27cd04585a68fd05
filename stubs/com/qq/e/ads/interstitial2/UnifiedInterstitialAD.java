// Stand-in for the Tencent GDT ad SDK class of this name: ad services are not rebuilt here; see README.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import standin.AdPlaceholder;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    /**
     * context is ignored; loads fail only on a missing app id or position id.
     */
    public UnifiedInterstitialAD(Context context, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.later(() -> {
            AdError err = GDTAdSdk.check(posId);
            if (err != null) listener.onNoAD(err);
            else listener.onADReceive();
        });
    }

    public void show(Activity activity) {
        AdPlaceholder.dialog(activity, "GDT ad", listener::onADClosed);
        listener.onADOpened();
    }
}
