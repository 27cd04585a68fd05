// Stand-in for the Kuaishou (KS) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.kwad.sdk.api;

import standin.AdPlaceholder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private static final int ERROR = 40003;

    private static String check(KsScene scene) {
        if (KsAdSDK.appId == null || KsAdSDK.appId.isEmpty()) return "sdk not initialised";
        if (scene == null || scene.getPosId() <= 0) return "invalid pos id";
        return null;
    }

    private static <T> List<T> one(T ad) {
        return new ArrayList<>(Collections.singletonList(ad));
    }

    /**
     * Unlike the real manager, which requests ads from its servers, loads here fail only on a
     * missing app id or a posId of 0 or less, and otherwise always report one ad.
     */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(scene);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(one(new KsRewardVideoAd()));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(scene);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(one(new KsFullScreenVideoAd()));
        });
    }

    /**
     * Returns adNum placeholder ads, and one when adNum is 0 or negative, since Math.max(1, 0) is
     * 1.
     */
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(scene);
            if (err != null) { listener.onError(ERROR, err); return; }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) ads.add(new KsFeedAd());
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(scene);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdPlaceholder.later(() -> {
            String err = check(scene);
            if (err != null) { listener.onError(ERROR, err); return; }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(one(new KsInterstitialAd()));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }
}
