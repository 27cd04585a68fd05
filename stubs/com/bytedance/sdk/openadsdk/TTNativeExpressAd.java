// Stand-in for the ByteDance Pangle (TT) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import standin.AdPlaceholder;

public class TTNativeExpressAd {
    private final Context context;
    private View view;
    private AdInteractionListener listener;

    public TTNativeExpressAd(Context context) {
        this.context = context;
    }

    /**
     * Only builds a labelled placeholder view, once; the real ad renders the served creative.
     */
    public void render() {
        if (view != null) return;
        view = AdPlaceholder.view(context, "TT ad");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(v, 0);
        });
    }

    public View getExpressAdView() {
        render();
        return view;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionExpressAd(Activity activity) {
        AdPlaceholder.dialog(activity, "TT ad", () -> {
            if (listener != null) listener.onAdDismiss();
        });
        if (listener != null) listener.onAdShow(getExpressAdView(), 0);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdDismiss();
    }
}
