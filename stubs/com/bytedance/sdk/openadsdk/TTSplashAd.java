// Stand-in for the ByteDance Pangle (TT) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import standin.AdPlaceholder;

public class TTSplashAd {
    private View view;
    private AdInteractionListener listener;

    /**
     * Callbacks come from placeholder actions, and onAdClicked is never called here.
     */
    public TTSplashAd(Context context) {
        view = AdPlaceholder.splash(context, "TT splash ad",
                () -> { if (listener != null) listener.onAdShow(view, 0); },
                () -> { if (listener != null) listener.onAdSkip(); },
                () -> { if (listener != null) listener.onAdTimeOver(); });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }
}
