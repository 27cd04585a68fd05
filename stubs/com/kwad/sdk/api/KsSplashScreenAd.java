// Stand-in for the Kuaishou (KS) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import standin.AdPlaceholder;

public class KsSplashScreenAd {
    /**
     * Returns a placeholder splash; onAdClicked and onAdShowError are never called here.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return AdPlaceholder.splash(context != null ? context : KsAdSDK.context, "KS splash ad",
                () -> { if (listener != null) listener.onAdShowStart(); },
                () -> { if (listener != null) listener.onSkippedAd(); },
                () -> { if (listener != null) listener.onAdShowEnd(); });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowError(int code, String extra);
        void onAdShowEnd();
        void onAdShowStart();
        void onSkippedAd();
    }
}
