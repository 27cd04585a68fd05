/*
 * Loads splash, full-screen video, reward video, interstitial and list ads from one SDK and passes
 * their events to the shared methods of the base class. Splash and the two videos go through
 * request, which checks the ids and the foreground and then either hands over a kept ad or runs
 * the SDK load. The SDK listener then calls loaded, failed, shown, clicked, completed, rewarded or
 * closed, and each of these looks up the callback stored for that kind of ad. Interstitial and
 * list ads skip keeping and talk straight to the listener the caller passes. Every load builds its
 * request with slot and gets its SDK loader from getTtAdNative.
 */
package app.ad.loader;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.smile.gifmaker.BookApplication;

import java.util.List;
import java.util.function.Consumer;

import app.client.core.util.DisplayInfo;
import app.reader.core.ad.callback.AdCallback;
import app.reader.core.ad.callback.InterstitialListener;
import app.reader.core.ad.config.AdConfig;

/**
 * Ads of the TT network (ad_source "1").
 */
public class AdLoader extends AdSourceLoader {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * loader visible to other threads.
     */
    public static volatile AdLoader instance;
    /**
     * Created on first use by getTtAdNative and reused for every later load.
     */
    public TTAdNative ttAdNative;

    public AdLoader() {
        super("1");
    }

    public static AdLoader getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two loaders.
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public String appId() {
        // Read again on every call, so init and refreshConfig see a changed value in AdConfig.
        return AdConfig.ttAppId;
    }

    @Override
    public void startSdk(Context context, String appId) {
        // Called by init only when the app id is non-empty and differs from the id the SDK was
        // last started with.
        TTAdSdk.init(context, appId);
    }

    public TTAdNative getTtAdNative() {
        // Uses the application's context, not the context field that init sets.
        if (null == ttAdNative) {
            ttAdNative = TTAdSdk.createAdNative(BookApplication.getInstance().getContext());
        }
        return ttAdNative;
    }

    /**
     * Builds the request for one slot code: count is how many ads to ask for, and widthDp sets the
     * express view width with height 0, while the image size is the full screen. Splash, video and
     * interstitial calls pass count 1 and width 0; only loadExpress passes the caller's values.
     */
    public AdSlot slot(String code, int count, float widthDp) {
        return new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setImageAcceptedSize(DisplayInfo.getInstance().getScreenWidth(), DisplayInfo.getInstance().getScreenHeight())
                .setExpressViewAcceptedSize(widthDp, 0)
                .setOrientation(1)
                .build();
    }

    public void preloadSplash(final String code, AdCallback callback) {
        // The SDK load runs only when request finds no kept splash; the 3000 goes to the SDK as
        // the load's time limit.
        request(SPLASH, code, callback, () -> getTtAdNative().loadSplashAd(slot(code, 1, 0), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                failed(SPLASH, code, errorCode, message);
            }

            @Override
            public void onTimeout() {
                // A timeout brings no error code, so the failure carries code 0 and the configured
                // unknown-ad message.
                failed(SPLASH, code, 0, WeightPicker.getInstance().getConfig().getAd_unknown_ad());
            }

            @Override
            public void onSplashAdLoad(final TTSplashAd ad) {
                // The interaction listener is set before loaded hands the ad out, so events from
                // the first show already reach the shared callback methods.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        clicked(SPLASH);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        shown(SPLASH, code);
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping and running out both end the splash; closed removes the SPLASH
                        // callback, so later splash events reach nobody until the next request.
                        closed(SPLASH);
                    }

                    @Override
                    public void onAdTimeOver() {
                        closed(SPLASH);
                    }
                });
                // If a callback is waiting it gets the splash view now; otherwise the lambda is
                // kept and runs at the next request that has a callback, calling getSplashView
                // only then.
                loaded(SPLASH, code, c -> c.onSplashLoaded(ad.getSplashView()));
            }
        }, 3000));
    }

    @Override
    public void preloadFullVideo(final String code, AdCallback callback) {
        // Unlike the splash, this load passes no time limit.
        request(FULL, code, callback, () -> getTtAdNative().loadFullScreenVideoAd(slot(code, 1, 0), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                failed(FULL, code, errorCode, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ad) {
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        shown(FULL, code);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clicked(FULL);
                    }

                    @Override
                    public void onAdClose() {
                        closed(FULL);
                    }

                    @Override
                    public void onVideoComplete() {
                        completed(FULL);
                    }

                    // A skip is not passed on to the callback.
                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The callback gets the ad object itself, not a view.
                loaded(FULL, code, c -> c.onTtFullLoaded(ad));
            }

            // The ad was already handed out in onFullScreenVideoAdLoad, so nothing waits for
            // caching to finish.
            @Override
            public void onFullScreenVideoCached() {
            }
        }));
    }

    @Override
    public void loadRewardVideo(final String code, AdCallback callback) {
        request(REWARD, code, callback, () -> getTtAdNative().loadRewardVideoAd(slot(code, 1, 0), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                failed(REWARD, code, errorCode, message);
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        shown(REWARD, code);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        clicked(REWARD);
                    }

                    @Override
                    public void onAdClose() {
                        closed(REWARD);
                    }

                    @Override
                    public void onVideoComplete() {
                        completed(REWARD);
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors bring no code, so the failure carries code 0 and the
                        // playError message filled with an empty string; failed also removes the
                        // REWARD callback.
                        failed(REWARD, code, 0, playError(""));
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int amount, String name, int errorCode, String errorMsg) {
                        // rewarded runs whatever rewardVerify, amount or error values the SDK
                        // passes.
                        rewarded(REWARD);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Like the full video, the callback gets the ad object, and keeping works the same
                // way when no callback waits.
                loaded(REWARD, code, c -> c.onTtLoaded(ad));
            }

            // Both caching overloads are empty; the ad is handed out at load, before caching.
            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
            }
        }));
    }

    /**
     * Interstitials bypass request: nothing is kept, there is no foreground check and no entry in
     * callbacks, so every event goes straight to this listener.
     */
    public void loadInterstitial(final String code, final InterstitialListener listener) {
        // With no app id or code, the listener hears the error and the SDK is never called.
        if (!checkIds(code, listener::onError)) return;
        getTtAdNative().loadInteractionExpressAd(slot(code, 1, 0), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                // The failure goes to both reporter calls before the listener hears it.
                report(INSERT, code, errorCode, message);
                listener.onError(errorCode, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad in the list is used.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Showing is reported through reportLoad and the arrival through
                        // reportShow, the same pairing that shown and loaded use in the base
                        // class.
                        AdReporter.getInstance().reportLoad(source, position, INSERT, code);
                        listener.onShow();
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onClose();
                    }
                });
                // Reported as soon as the ad arrives, before the listener is given it to show.
                AdReporter.getInstance().reportShow(source, position, INSERT, code);
                listener.showTtAd(ad);
            }
        });
    }

    /**
     * List ads for the book screen; width is in dp.
     */
    public void loadNativeExpressAd(String type, String code, int count, float width, app.reader.core.ad.listener.AdListener listener) {
        // The width stays a float in dp and goes to slot unchanged.
        loadExpress(type, code, count, width, listener::onTtExpressAdsLoaded, listener::onError);
    }

    /**
     * List ads for the cartoon screen.
     */
    public void loadExpressAds(String type, String code, int count, int widthDp, app.main.core.ad.listener.AdListener listener) {
        // The int width widens to a float for slot.
        loadExpress(type, code, count, widthDp, listener::onExpressAdsLoaded, listener::onError);
    }

    /**
     * Shared by both list screens: each passes its own listener methods as onLoaded and onError,
     * and type is only the ad type that the reports carry. Nothing is kept and no foreground check
     * runs.
     */
    public void loadExpress(final String type, final String code, int count, float widthDp,
                            final Consumer<List<TTNativeExpressAd>> onLoaded, final ErrorListener onError) {
        if (!checkIds(code, onError)) return;
        // count and widthDp go into the slot, so one request can return several list ads.
        getTtAdNative().loadNativeExpressAd(slot(code, count, widthDp), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                report(type, code, errorCode, message);
                onError.onError(errorCode, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The whole list goes to onLoaded; nothing here picks one ad.
                AdReporter.getInstance().reportShow(source, position, type, code);
                onLoaded.accept(ads);
            }
        });
    }
}
