/*
 * Every method is abstract, so a receiver must handle all three networks' show methods and all
 * four events, even those it does not use.
 */
package app.reader.core.ad.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Hears one interstitial: the loaded ad of its network, to show, then its show, click and close.
 */
public interface InterstitialListener {
    void onError(int code, String msg);

    void onShow();

    void onClose();

    void onClick();

    void showTtAd(TTNativeExpressAd ad);

    void showKsAd(KsInterstitialAd ad);

    void showGdtAd(UnifiedInterstitialAD ad);
}
