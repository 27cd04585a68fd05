/*
 * Callback for list ads: one method per network's loaded result (express and feed lists, a native
 * express view, a banner view), plus a close event and an error with code and message.
 */
package app.main.core.ad.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * Hears a load of list ads for the cartoon screen.
 */
public interface AdListener {
    void onExpressAdsLoaded(List<TTNativeExpressAd> list);

    void onFeedAdsLoaded(List<KsFeedAd> list);

    void onNativeExpressAdLoaded(NativeExpressADView nativeExpressADView);

    void onUnifiedBannerLoaded(UnifiedBannerView unifiedBannerView);

    void onClose();

    void onError(int code, String message);
}
