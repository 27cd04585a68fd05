/*
 * Runs one rewarded or full-screen video request for RewardLauncher and reports whether the user
 * earned the reward. onCreate reads type, scene and setScene from the intent and marks a reward as
 * pending. onStart picks the slot entry once and calls load, which routes it by ad_source to a
 * loader. The shared callback shows the loaded ad, records the reward, and on close or failure
 * calls finishWith. handOn is the one place that reports the result, clears the pending flag and
 * resets loader positions, and onDestroy calls it if nothing else has.
 */
package com.smile.gifmaker.adPlatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.smile.gifmaker.adPlatform.data.PostConfig;

import app.ad.loader.AdLoader;
import app.ad.loader.AdPostConfigManager;
import app.ad.loader.AdSourceLoader;
import app.ad.loader.KSAdLoader;
import app.ad.loader.KsAdManager;
import app.ad.loader.RewardLauncher;
import app.ad.loader.RewardVideoLoader;
import app.reader.core.ad.callback.AdCallback;

/**
 * Shows one reward ("4") or full-screen ("5") video that RewardLauncher asked for, then hands the
 * result on. setScene 0 loads through the network loaders, any other value is a game scene through
 * RewardVideoLoader. A failed load is tried once more with another code of the same list.
 */
public class RewardActivity extends Activity {
    /**
     * "5" selects the full-screen config and preloadFullVideo. Any other value, including null,
     * takes the reward path.
     */
    public String type;
    /**
     * Copied into the chosen network loader's position before loading, so that loader carries it
     * until handOn puts "0" back.
     */
    public String scene;
    /**
     * Defaults to 0 when the intent has no such extra, which selects the network loaders rather
     * than RewardVideoLoader.
     */
    public int setScene;
    /**
     * The entry being tried now. onError swaps in the fallback entry, and handOn passes the last
     * one to the subject.
     */
    public PostConfig config;
    public boolean requested = false;
    /**
     * Allows at most one fallback code per request.
     */
    public boolean retried = false;
    /**
     * Only onRewardVerify sets this, and onClose reports it, so closing before verification
     * reports false.
     */
    public boolean rewarded = false;
    /**
     * Keeps onDestroy from reporting a second result after finishWith has already handed one on.
     */
    public boolean handedOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        scene = getIntent().getStringExtra("scene");
        setScene = getIntent().getIntExtra("setScene", 0);
        // Set before any ad loads. handOn clears it, and onDestroy makes sure handOn runs even if
        // the activity is dismissed early.
        RewardLauncher.getInstance().setRewardPending(true);
    }

    /**
     * Ads show only while an activity is started, so the load waits for this one to start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!requested) {
            requested = true;
            AdPostConfigManager manager = AdPostConfigManager.getInstance();
            if (setScene != 0) {
                config = manager.getCachedGameReward();
            } else {
                config = "5".equals(type) ? manager.getFullConfig() : manager.getCachedReward();
            }
            load();
        }
    }

    /**
     * An invalid entry finishes at once with false. With a game scene, sources "1", "3" and "5"
     * map to RewardVideoLoader's Tt, Gdt and Ks loads; otherwise they map to AdLoader, KSAdLoader
     * and KsAdManager. An unknown source goes through callback.onError, so it gets the same single
     * fallback as a failed load.
     */
    public void load() {
        String source = config.getAd_source();
        String code = config.getAd_code();
        if (!AdPostConfigManager.getInstance().isValidConfig(config)) {
            finishWith(false);
        } else if (setScene != 0) {
            if ("1".equals(source)) {
                RewardVideoLoader.getInstance().loadTtRewardVideo(code, callback);
            } else if ("3".equals(source)) {
                RewardVideoLoader.getInstance().loadGdtRewardVideo(code, callback);
            } else if ("5".equals(source)) {
                RewardVideoLoader.getInstance().loadKsRewardVideo(code, callback);
            } else {
                callback.onError(type, 0, "");
            }
        } else {
            AdSourceLoader loader = "1".equals(source) ? AdLoader.getInstance()
                    : "3".equals(source) ? KSAdLoader.getInstance()
                    : "5".equals(source) ? KsAdManager.getInstance() : null;
            if (null == loader) {
                callback.onError(type, 0, "");
                return;
            }
            loader.position = scene;
            if ("5".equals(type)) {
                loader.preloadFullVideo(code, callback);
            } else {
                loader.loadRewardVideo(code, callback);
            }
        }
    }

    /**
     * The isFinishing check means only the first result counts when several callbacks arrive. For
     * example, onError finishes with false, and a later onClose returns here without a second
     * hand-on.
     */
    public void finishWith(boolean result) {
        if (isFinishing()) {
            return;
        }
        handOn(result);
        finish();
    }

    /**
     * Ends the request: the callback and the subject get the result, ads may show again, reports
     * carry position "0" again, and an ad's later error tries no other code.
     */
    public void handOn(boolean result) {
        // retried is set as well, so an error that arrives after the result is out finishes
        // instead of starting another load.
        handedOn = retried = true;
        RewardLauncher launcher = RewardLauncher.getInstance();
        launcher.notifyResult(result);
        if (null != launcher.subject) {
            launcher.subject.onNext(config);
        }
        launcher.setRewardPending(false);
        // This chained assignment resets all three loaders to "0", whichever one served the
        // request.
        AdLoader.getInstance().position = KSAdLoader.getInstance().position = KsAdManager.getInstance().position = "0";
    }

    /**
     * Back, or anything else that ends the activity before finishWith, ends the request as failed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!handedOn) {
            handOn(false);
        }
    }

    public AdCallback callback = new AdCallback() {
        @Override
        public void onTtLoaded(TTRewardVideoAd ad) {
            ad.showRewardVideoAd(RewardActivity.this);
        }

        @Override
        public void onKsLoaded(KsRewardVideoAd ad) {
            ad.showRewardVideoAd(RewardActivity.this, new KsVideoPlayConfig.Builder().showLandscape(false).build());
        }

        @Override
        public void onGdtLoaded(RewardVideoAD ad) {
            ad.showAD(RewardActivity.this);
        }

        @Override
        public void onTtFullLoaded(TTFullScreenVideoAd ad) {
            ad.showFullScreenVideoAd(RewardActivity.this);
        }

        @Override
        public void onKsFullLoaded(KsFullScreenVideoAd ad) {
            ad.showFullScreenVideoAd(RewardActivity.this, new KsVideoPlayConfig.Builder().showLandscape(false).build());
        }

        @Override
        public void onRewardVerify() {
            rewarded = true;
        }

        @Override
        public void onClose() {
            finishWith(rewarded);
        }

        /**
         * The next load is posted, so it starts after the failed one has finished its clean-up.
         */
        @Override
        public void onError(String adType, int code, String msg) {
            AdPostConfigManager manager = AdPostConfigManager.getInstance();
            PostConfig next = null;
            // Example: code "A" fails, and the manager returns entry "B", which excludes "A"; "B"
            // is then loaded. If "B" also fails, retried is already true, next stays null, and the
            // activity finishes with false.
            if (!retried) {
                retried = true;
                next = setScene != 0 ? manager.getGameRewardConfigExcluding(type, config.getAd_code())
                        : manager.getRewardConfigExcluding(type, config.getAd_code());
            }
            if (null == next) {
                finishWith(false);
                return;
            }
            config = next;
            new Handler(Looper.getMainLooper()).post(RewardActivity.this::load);
        }
    };
}
