/*
 * Schedules and shows interstitial ads through one shared instance. scheduleShow drops any pending
 * main-thread posts, then either calls showNextAd at once or posts it after a delay. showNextAd
 * skips while an ad is up or a reward is pending, then uses a counter to choose between UCrash's
 * action and loadAndShowAd. loadAndShowAd picks a loader from the insert config's ad source. Every
 * loader reports back through adListener, whose callbacks raise and lower the adShowing flag that
 * blocks the next attempt.
 */
package app.ad.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.adPlatform.data.PostConfig;
import com.umeng.crash.UCrash;

import app.reader.core.ad.callback.InterstitialListener;

public class InterstitialScheduler extends AdManagerBase {

    public static volatile InterstitialScheduler instance;

    /**
     * Created lazily on the main looper by getHandler and null until then, which is why
     * cancelPending and scheduleShow check it before removing posts.
     */
    public Handler handler;

    public Handler getHandler() {
        if (null == this.handler) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        return this.handler;
    }

    public static InterstitialScheduler getInstance() {
        if (null == instance) {
            synchronized (InterstitialScheduler.class) {
                if (null == instance) {
                    instance = new InterstitialScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Raised by onShow or just before an SDK show call in the show methods, and lowered by
     * onClose, onError or a throwing showKsAd; while it is true, scheduleShow and showNextAd
     * return without doing anything.
     */
    public boolean adShowing = false;
    public boolean isAdShowing() {
        return adShowing;
    }

    /**
     * Starts at 1 and is raised before each choice, so the first counted call sees 2.
     */
    public int showCount = 1;

    public void cancelPending() {
        if (null != this.handler) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    /**
     * Nothing is counted while an ad is showing or a reward is pending; in the pending case
     * UCrash's action runs only when both isTrue and isWhiteTime hold.
     */
    public final void showNextAd() {
        if (isAdShowing()) {
            return;
        }
        if (RewardLauncher.getInstance().isRewardPending()) {
            if (UCrash.getInstance().isTrue() && UCrash.getInstance().isWhiteTime()) {
                UCrash.getInstance().action();
            }
            return;
        }
        this.showCount += 1;
        // Example: with isWhiteTime true the counts run 2, 3, 4, so the second counted call (3) is
        // the first that may run the action instead of an ad. Otherwise the period is 5, with the
        // first hit on the fourth call. When isTrue is false, a hit still falls back to
        // loadAndShowAd.
        if (UCrash.getInstance().isWhiteTime()) {
            // 计数为3的倍数时，优先执行 UCrash 动作
            boolean hasShow = (this.showCount % 3) == 0;
            if (hasShow) {
                if (UCrash.getInstance().isTrue()) {
                    UCrash.getInstance().action();
                } else {
                    loadAndShowAd();
                }
            } else {
                loadAndShowAd();
            }
        } else {
            boolean hasShow = (this.showCount % 5) == 0;
            if (hasShow) {
                if (UCrash.getInstance().isTrue()) {
                    UCrash.getInstance().action();
                } else {
                    loadAndShowAd();
                }
            } else {
                loadAndShowAd();
            }
        }
    }

    public void scheduleShow(String timeMillis) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text; "1500" delays
        // the show by 1.5 seconds.
        scheduleShow(Long.parseLong(timeMillis));
    }

    /**
     * Earlier delayed shows are removed first, so only the latest schedule survives; a zero or
     * negative delay shows synchronously on the calling thread.
     */
    public void scheduleShow(long timeMillis) {
        if (null != this.handler) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.removeMessages(0);
        }
        if (isAdShowing()) {
            return;
        }
        if (RewardLauncher.getInstance().isRewardPending()) return;

        cancelPending();

        if (timeMillis <= 0) {
            showNextAd();
        } else {
            // getHandler creates the main-thread handler on first use, so the delayed show runs on
            // the main thread; showNextAd repeats the adShowing and reward checks because either
            // can change during the delay.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InterstitialScheduler.this.showNextAd();
                }
            }, timeMillis);
        }
    }

    public final void loadAndShowAd() {
        // Nothing happens when the config is missing or has an empty source or code. Source "5"
        // goes to KsAdManager, "3" to KSAdLoader and "1" to AdLoader; any other value is ignored.
        PostConfig config = AdPostConfigManager.getInstance().getInsertConfig();
        if (null != config && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code())) {

            if ("5".equals(config.getAd_source())) {
                KsAdManager.getInstance().loadInterstitial(config.getAd_code(), InterstitialScheduler.this.adListener);
            } else if ("3".equals(config.getAd_source())) {
                KSAdLoader.getInstance().loadInterstitial(config.getAd_code(), InterstitialScheduler.this.adListener);
            } else if ("1".equals(config.getAd_source())) {
                AdLoader.getInstance().loadInterstitial(config.getAd_code(), InterstitialScheduler.this.adListener);
            }
        }
    }

    /**
     * Shared by all three loaders. Each show method returns when canShowAd is false or when the ad
     * or the temporary activity is null, and otherwise sets adShowing before the SDK show call.
     */
    public InterstitialListener adListener = new InterstitialListener() {
        @Override
        public void onError(int code, String msg) {
            // A load failure lowers the flag so the next schedule is not blocked, and runs
            // UCrash's action when isTrue holds.
            InterstitialScheduler.this.setAdShowing(false);
            if (UCrash.getInstance().isTrue()) {
                UCrash.getInstance().action();
            }
        }

        @Override
        public void onShow() {
            InterstitialScheduler.this.setAdShowing(true);
        }

        @Override
        public void onClose() {
            InterstitialScheduler.this.setAdShowing(false);
        }

        @Override
        public void onClick() {

        }

        @Override
        public void showTtAd(TTNativeExpressAd ad) {
            if (!InterstitialScheduler.this.canShowAd(null)) return;
            Activity activity = BookApplication.getInstance().getTempActivity();
            if (null != ad && null != activity && !activity.isFinishing()) {
                InterstitialScheduler.this.setAdShowing(true);
                ad.showInteractionExpressAd(activity);
            }
        }

        @Override
        public void showKsAd(KsInterstitialAd ad) {
            if (!InterstitialScheduler.this.canShowAd(null)) return;
            Activity activity = BookApplication.getInstance().getTempActivity();
            if (null != ad && null != activity) {
                try {
                    if (!activity.isFinishing()) {
                        InterstitialScheduler.this.setAdShowing(true);
                        // Plays in portrait with sound off; if any step throws, the flag is
                        // lowered again so later schedules are not blocked.
                        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
                        playConfig.setVideoSoundEnable(false);
                        ad.showInterstitialAd(activity, playConfig);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    InterstitialScheduler.this.setAdShowing(false);
                }
            }
        }

        @Override
        public void showGdtAd(UnifiedInterstitialAD ad) {
            if (!InterstitialScheduler.this.canShowAd(null)) return;
            Activity activity = BookApplication.getInstance().getTempActivity();
            if (null != ad && null != activity && !activity.isFinishing()) {
                InterstitialScheduler.this.setAdShowing(true);
                ad.show(activity);
            }
        }
    };
}
