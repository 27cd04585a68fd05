/*
 * Every method has an empty default, so a receiver overrides only the events it needs, and only
 * onError must be written. The loaded methods split by network and format: reward video from three
 * networks, full-screen video from two, and a splash view.
 */
package app.reader.core.ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * Hears one video or splash ad: its load (the loaded ad, which the receiver shows), its play and
 * its end. type is the ad type ("4" reward video).
 */
public interface AdCallback {
    default void onLoadStart() {
    }

    default void onTtLoaded(TTRewardVideoAd ad) {
    }

    default void onKsLoaded(KsRewardVideoAd ad) {
    }

    default void onGdtLoaded(RewardVideoAD ad) {
    }

    default void onTtFullLoaded(TTFullScreenVideoAd ad) {
    }

    default void onKsFullLoaded(KsFullScreenVideoAd ad) {
    }

    /**
     * A splash ad's view, for the receiver to put on screen.
     */
    default void onSplashLoaded(View view) {
    }

    default void onShow() {
    }

    default void onClick() {
    }

    default void onVideoComplete() {
    }

    default void onRewardVerify() {
    }

    default void onClose() {
    }

    void onError(String type, int code, String msg);
}
