/*
 * Book-screen counterpart of the cartoon list-ad callback, with the same six events under
 * network-prefixed names: tt and ks lists, a gdt express view and banner view, close, and error.
 */
package app.reader.core.ad.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * Hears a load of list ads for the book screen.
 */
public interface AdListener {
    void onTtExpressAdsLoaded(List<TTNativeExpressAd> expressAds);

    void onKsFeedAdsLoaded(List<KsFeedAd> ksFeedAds);

    void onGdtExpressAdLoaded(NativeExpressADView adContainerGdt);

    void onGdtBannerAdLoaded(UnifiedBannerView unifiedBannerView);

    void onClose();

    void onError(int code, String msg);
}
