/*
 * Loads splash and reward video ads from a second SDK through the base class's request, loaded and
 * event methods, and loads interstitials straight to the caller's listener; full-screen video
 * keeps the base error. The SDK's ad objects are built inside the load lambda with the context
 * that init stored, so a load before init passes a null context. Each listener reaches its ad
 * through a one-element array, because the array exists before the ad is built, while a local ad
 * variable would not yet be assigned when the listener is written.
 */
package app.ad.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import app.reader.core.ad.callback.AdCallback;
import app.reader.core.ad.callback.InterstitialListener;
import app.reader.core.ad.config.AdConfig;

/**
 * Ads of the GDT (Tencent) network (ad_source "3").
 */
public class KSAdLoader extends AdSourceLoader {
    /**
     * Created lazily by getInstance with double-checked locking, as in the other loaders.
     */
    public static volatile KSAdLoader instance;

    /** Where the splash shows: the container of the last preloadSplash call. */
    public ViewGroup splashContainer;

    public KSAdLoader() {
        super("3");
    }

    public static KSAdLoader getInstance() {
        if (instance == null) {
            synchronized (KSAdLoader.class) {
                if (instance == null) {
                    instance = new KSAdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public String appId() {
        return AdConfig.gdtAppId;
    }

    @Override
    public void startSdk(Context context, String appId) {
        GDTAdSdk.init(context, appId);
    }

    /**
     * A kept or new splash shows in container once a callback asks for it.
     */
    public void preloadSplash(final String code, ViewGroup container, AdCallback callback) {
        // Stored before request, so a kept splash handed out later shows in the container of the
        // newest call, not in the one given when it loaded.
        this.splashContainer = container;
        request(SPLASH, code, callback, () -> {
            // The one-element array lets the listener and the hand-out lambda reach the ad that is
            // built on the next line.
            final SplashAD[] ad = new SplashAD[1];
            ad[0] = new SplashAD(context, code, new SplashADListener() {
                @Override
                public void onADDismissed() {
                    // closed removes the SPLASH callback, so later splash events reach nobody.
                    closed(SPLASH);
                }

                @Override
                public void onNoAD(AdError error) {
                    failed(SPLASH, code, error.getErrorCode(), error.getErrorMsg());
                }

                @Override
                public void onADPresent() {
                    shown(SPLASH, code);
                }

                @Override
                public void onADClicked() {
                    clicked(SPLASH);
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    // Unlike the other networks, the callback receives nothing: the hand-out shows
                    // the ad itself in splashContainer and ignores the callback.
                    loaded(SPLASH, code, c -> ad[0].showAd(splashContainer));
                }
            }, 3000);
            // Only fetches; the ad is shown when loaded hands it out.
            ad[0].fetchAdOnly();
        });
    }

    @Override
    public void loadRewardVideo(final String code, AdCallback callback) {
        request(REWARD, code, callback, () -> {
            final RewardVideoAD[] ad = new RewardVideoAD[1];
            ad[0] = new RewardVideoAD(context, code, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                }

                @Override
                public void onVideoCached() {
                    loaded(REWARD, code, c -> c.onGdtLoaded(ad[0]));
                }

                @Override
                public void onADShow() {
                    shown(REWARD, code);
                }

                @Override
                public void onADExpose() {
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    rewarded(REWARD);
                }

                @Override
                public void onADClick() {
                    clicked(REWARD);
                }

                @Override
                public void onVideoComplete() {
                    completed(REWARD);
                }

                @Override
                public void onADClose() {
                    // closed removes the REWARD callback, so nothing after the close reaches the
                    // old callback.
                    closed(REWARD);
                }

                @Override
                public void onError(AdError error) {
                    // failed reports the error, then tells and removes the waiting callback.
                    failed(REWARD, code, error.getErrorCode(), error.getErrorMsg());
                }
            });
            ad[0].loadAD();
        });
    }

    /**
     * Interstitials skip request and keep nothing; every event goes straight to listener, and the
     * ad is built with the stored context.
     */
    public void loadInterstitial(final String code, final InterstitialListener listener) {
        if (!checkIds(code, listener::onError)) return;
        final UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = new UnifiedInterstitialAD(context, code, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Reported on receipt, and then the listener is given the ad to show.
                AdReporter.getInstance().reportShow(source, position, INSERT, code);
                listener.showGdtAd(ad[0]);
            }

            @Override
            public void onNoAD(AdError error) {
                report(INSERT, code, error.getErrorCode(), error.getErrorMsg());
                listener.onError(error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                // Opening is reported through reportLoad, which matches shown in the base class.
                AdReporter.getInstance().reportLoad(source, position, INSERT, code);
                listener.onShow();
            }

            @Override
            public void onADClicked() {
                listener.onClick();
            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }
        });
        // Starts the load; nothing else happens until onADReceive or onNoAD.
        ad[0].loadAD();
    }
}
