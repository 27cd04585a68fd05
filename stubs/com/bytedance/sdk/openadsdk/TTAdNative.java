// Stand-in for the ByteDance Pangle (TT) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.bytedance.sdk.openadsdk;

import standin.AdPlaceholder;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int ERROR = 40006;
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    private static String check(AdSlot slot) {
        if (TTAdSdk.appId == null || TTAdSdk.appId.isEmpty()) return "sdk not initialised";
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) return "empty slot id";
        return null;
    }

    /**
     * Unlike the real SDK, which requests the ad from its servers, this stub fails only on a
     * missing app id or code id and otherwise always delivers a fresh ad.
     */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(slot);
            if (err != null) { listener.onError(ERROR, err); return; }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(slot);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(slot);
            if (err != null) { listener.onError(ERROR, err); return; }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new TTNativeExpressAd(context));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(slot);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onNativeExpressAdLoad(new ArrayList<>(Collections.singletonList(new TTNativeExpressAd(context))));
        });
    }

    /**
     * timeout is ignored and onTimeout is never called, whereas the real SDK reports a timeout
     * when the load takes too long.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        AdPlaceholder.later(() -> {
            String err = check(slot);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }
}
