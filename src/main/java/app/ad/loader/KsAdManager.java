/*
 * Loads splash, full-screen video, reward video, interstitial and list ads from a third SDK and
 * routes them through the base class like the other loaders. Each request is described by scene,
 * which turns the slot code into the number the SDK needs and sets how many ads to ask for.
 * Callbacks that return a list go through first, which fails the kind and returns null when the
 * list is empty, so the caller can stop. Splash, full video and reward use request and the shared
 * event methods; interstitial and feed loads call the caller's listener directly.
 */
package app.ad.loader;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.List;
import java.util.function.Consumer;

import app.reader.core.ad.callback.AdCallback;
import app.reader.core.ad.callback.InterstitialListener;
import app.reader.core.ad.config.AdConfig;

/**
 * Ads of the KS network (ad_source "5"). Its slot ids are numbers.
 */
public class KsAdManager extends AdSourceLoader {
    /**
     * Created lazily by getInstance with double-checked locking, as in the other loaders.
     */
    public static volatile KsAdManager instance;

    public KsAdManager() {
        super("5");
    }

    public static KsAdManager getInstance() {
        if (instance == null) {
            synchronized (KsAdManager.class) {
                if (instance == null) {
                    instance = new KsAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String appId() {
        return AdConfig.ksAppId;
    }

    @Override
    public void startSdk(Context context, String appId) {
        KsAdSDK.init(context, appId);
    }

    public KsLoadManager getKsLoadManager() {
        // Fetched from the SDK on every call and never stored in a field.
        return KsAdSDK.getLoadManager();
    }

    public KsScene scene(String code, int count) {
        // parsePostId of RewardVideoLoader turns the code into the slot id, and count becomes
        // adNum.
        return new KsScene.Builder(RewardVideoLoader.getInstance().parsePostId(code)).adNum(count).build();
    }

    /**
     * Fails the load when the list holds no ad.
     */
    public <T> T first(String kind, String code, List<T> ads) {
        // Null and empty lists both fail the kind with code 0 and the unknown-ad message; failed
        // also removes the callback for that kind.
        if (null == ads || ads.isEmpty()) {
            failed(kind, code, 0, WeightPicker.getInstance().getConfig().getAd_unknown_ad());
            return null;
        }
        // Any ads after the first are ignored.
        return ads.get(0);
    }

    public void preloadSplash(final String code, AdCallback callback) {
        // A scene for one ad; request decides whether the SDK is called at all.
        request(SPLASH, code, callback, () -> getKsLoadManager().loadSplashScreenAd(scene(code, 1), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                failed(SPLASH, code, errorCode, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onSplashScreenAdLoad(final KsSplashScreenAd ad) {
                // The view, and with it the interaction listener, is built only when a callback
                // takes the ad, now or later. The other loaders attach their listeners at load.
                loaded(SPLASH, code, c -> c.onSplashLoaded(ad.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        clicked(SPLASH);
                    }

                    @Override
                    public void onAdShowError(int errorCode, String extra) {
                        // A show error fails the splash and removes its callback, so later splash
                        // events reach nobody.
                        failed(SPLASH, code, errorCode, extra);
                    }

                    @Override
                    public void onAdShowEnd() {
                        // The normal end and a skip both close the splash.
                        closed(SPLASH);
                    }

                    @Override
                    public void onAdShowStart() {
                        shown(SPLASH, code);
                    }

                    @Override
                    public void onSkippedAd() {
                        closed(SPLASH);
                    }
                })));
            }
        }));
    }

    @Override
    public void preloadFullVideo(final String code, AdCallback callback) {
        request(FULL, code, callback, () -> getKsLoadManager().loadFullScreenVideoAd(scene(code, 1), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                failed(FULL, code, errorCode, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) {
                // first has already failed the load, so the null check only stops here.
                final KsFullScreenVideoAd ad = first(FULL, code, ads);
                if (null == ad) return;
                ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        clicked(FULL);
                    }

                    @Override
                    public void onPageDismiss() {
                        closed(FULL);
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, int extra) {
                        // The message is playError filled with the error code; extra is dropped.
                        failed(FULL, code, errorCode, playError(errorCode));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        completed(FULL);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        // The start of playback counts as the show.
                        shown(FULL, code);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The callback gets the ad object, or the hand-out is kept when no callback waits.
                loaded(FULL, code, c -> c.onKsFullLoaded(ad));
            }
        }));
    }

    @Override
    public void loadRewardVideo(final String code, AdCallback callback) {
        request(REWARD, code, callback, () -> getKsLoadManager().loadRewardVideoAd(scene(code, 1), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                failed(REWARD, code, errorCode, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
                // first has already failed the load when the list is empty, so this only stops.
                final KsRewardVideoAd ad = first(REWARD, code, ads);
                if (null == ad) return;
                ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        clicked(REWARD);
                    }

                    @Override
                    public void onPageDismiss() {
                        closed(REWARD);
                    }

                    @Override
                    public void onVideoPlayError(int errorCode, int extra) {
                        // The message is playError filled with the error code; extra is dropped.
                        failed(REWARD, code, errorCode, playError(errorCode));
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        completed(REWARD);
                    }

                    @Override
                    public void onVideoSkipToEnd(long playDuration) {
                    }

                    @Override
                    public void onRewardVerify() {
                        rewarded(REWARD);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        shown(REWARD, code);
                    }

                    @Override
                    public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                    }
                });
                loaded(REWARD, code, c -> c.onKsLoaded(ad));
            }
        }));
    }

    /**
     * Like the other loaders' interstitials: no request, nothing kept, and events go straight to
     * listener.
     */
    public void loadInterstitial(final String code, final InterstitialListener listener) {
        if (!checkIds(code, listener::onError)) return;
        getKsLoadManager().loadInterstitialAd(scene(code, 1), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                report(INSERT, code, errorCode, msg);
                listener.onError(errorCode, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
                // Calls this listener's own onError, so an empty list is reported and passed to
                // listener like an SDK error with code 0.
                if (null == ads || ads.isEmpty()) {
                    onError(0, WeightPicker.getInstance().getConfig().getAd_unknown_ad());
                    return;
                }
                // Only the first ad in the list is used.
                KsInterstitialAd ad = ads.get(0);
                ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        listener.onClick();
                    }

                    @Override
                    public void onAdShow() {
                        // Showing is reported through reportLoad, and the arrival below through
                        // reportShow.
                        AdReporter.getInstance().reportLoad(source, position, INSERT, code);
                        listener.onShow();
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onClose();
                    }
                });
                // Reported on arrival, before the listener is given the ad.
                AdReporter.getInstance().reportShow(source, position, INSERT, code);
                listener.showKsAd(ad);
            }
        });
    }

    /**
     * List ads for the book screen.
     */
    public void loadFeedAd(String code, int count, app.reader.core.ad.listener.AdListener listener) {
        // The same load as loadFeedAds, using the book screen's listener methods.
        loadFeed(code, count, listener::onKsFeedAdsLoaded, listener::onError);
    }

    /**
     * List ads for the cartoon screen.
     */
    public void loadFeedAds(String code, int count, app.main.core.ad.listener.AdListener listener) {
        loadFeed(code, count, listener::onFeedAdsLoaded, listener::onError);
    }

    /**
     * Shared by both feed screens; FEED is the ad type in every report, and there is no foreground
     * check and no keeping.
     */
    public void loadFeed(final String code, int count, final Consumer<List<KsFeedAd>> onLoaded, final ErrorListener onError) {
        if (!checkIds(code, onError)) return;
        // count goes into the scene, so several feed ads can come back in one list.
        getKsLoadManager().loadConfigFeedAd(scene(code, count), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                report(FEED, code, errorCode, msg);
                onError.onError(errorCode, msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> ads) {
                // The list goes to onLoaded without a check, even when it is empty.
                AdReporter.getInstance().reportShow(source, position, FEED, code);
                onLoaded.accept(ads);
            }
        });
    }
}
