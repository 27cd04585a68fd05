// Stand-in for the Kuaishou (KS) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.kwad.sdk.api;

import android.app.Activity;
import standin.AdPlaceholder;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * config is ignored and a placeholder dialog stands in for the ad.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.dialog(activity, "KS ad", () -> {
            if (listener != null) listener.onAdClosed();
        });
        if (listener != null) listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
    }
}
