/*
 * Loads rewarded-video ads from three SDKs (the Ks load manager, the TT native loader and GDT
 * RewardVideoAD) and relays their events to an AdCallback, through one shared instance. Each load
 * method checks for the SDK's app id in AdConfig, a non-empty postId and canShowAd. It then stores
 * the callback and either hands over a cached ad or starts a request. SDK listeners forward load,
 * show, click, completion, reward and close events to whichever callback is stored at that moment,
 * and report through AdReporter. Closing an ad clears that platform's cache and the callback, and
 * errors call reset.
 */
package app.ad.loader;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.smile.gifmaker.BookApplication;

import app.reader.core.ad.callback.AdCallback;
import app.reader.core.ad.config.AdConfig;
import app.client.core.util.DisplayInfo;

import java.util.List;
import java.util.Map;

/**
 * 激励视频
 */
public class RewardVideoLoader extends AdManagerBase {

    /**
     * One cached ad per platform, kept only when a load finishes while no callback is set; reset
     * clears all three at once.
     */
    public KsRewardVideoAd ksAd;
    public RewardVideoAD gdtAd;
    public TTRewardVideoAd ttAd;

    /**
     * Single slot shared by the three loaders: each accepted load call replaces it, so events from
     * an earlier unfinished load reach the newest caller. Close handlers and reset set it to null.
     */
    public AdCallback callback;

    public static volatile RewardVideoLoader instance;

    public static RewardVideoLoader getInstance() {
        if (instance == null) {
            synchronized (RewardVideoLoader.class) {
                if (instance == null) {
                    instance = new RewardVideoLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The checks run in order: missing app id, empty postId, then canShowAd, and each ends the
     * call. The error texts come from WeightPicker's config, and every error passes "4" as its
     * first argument.
     */
    public void loadKsRewardVideo(final String postId, AdCallback callback) {
        if (TextUtils.isEmpty(AdConfig.ksAppId)) {
            if (null != callback) {
                callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            // 广告位Id为空，不允许触发广告
            if (null != callback) {
                callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        // When canShowAd returns false the method returns before storing the callback, so the
        // previous callback stays in place.
        if (!canShowAd(callback)) return;
        this.callback = callback;

        // A cached ad is handed over at once, with no new request and no onLoadStart.
        if (null != this.ksAd) {
            if (null != callback) {
                callback.onKsLoaded(this.ksAd);
            }
        } else {
            if (null != callback) {
                callback.onLoadStart();
            }
            // The id is non-empty here, so parsePostId never yields 0 on this path; a non-numeric
            // id throws NumberFormatException instead.
            KsScene scene = new KsScene.Builder(parsePostId(postId))
                    .build();
            // 获取加载管理器
            KsLoadManager loadManager = KsAdManager.getInstance().getKsLoadManager();
            // 加载广告
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // On a load failure, reportClick and reportError record the code and message,
                    // the caller gets onError, and reset drops every cached ad and the callback.
                    AdReporter.getInstance().reportClick("5", "0", "4", postId, code+"", msg);
                    AdReporter.getInstance().reportError(BookApplication.getInstance().getContext(), postId, code, msg,"0");
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onError("4",code, msg);
                    }
                    RewardVideoLoader.this.reset();
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    // reportShow runs on every load response, even an empty one; only the first ad
                    // in the list is used.
                    AdReporter.getInstance().reportShow("5", "0", "4", postId);
                    if (null != list && list.size() > 0) {
                        final KsRewardVideoAd one = list.get(0);
                        one.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (null != RewardVideoLoader.this.callback) {
                                    RewardVideoLoader.this.callback.onClick();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                // Clearing the cached ad and then the callback after onClose means
                                // the next loadKsRewardVideo requests a new ad, and later events
                                // from this ad reach no callback.
                                RewardVideoLoader.this.ksAd = null;
                                if (null != RewardVideoLoader.this.callback) {
                                    RewardVideoLoader.this.callback.onClose();
                                }
                                RewardVideoLoader.this.callback = null;
                            }

                            @Override
                            public void onVideoPlayError(int code, int reason) {
                                if (null != RewardVideoLoader.this.callback) {
                                    // The config's play-error text is formatted with the SDK error
                                    // code as its only argument, and reset then drops all cached
                                    // ads and the callback.
                                    RewardVideoLoader.this.callback.onError("4",code, String.format(WeightPicker.getInstance().getConfig().getAd_play_error(),code));
                                }
                                RewardVideoLoader.this.reset();
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                // Completion and reward verification arrive as separate events;
                                // this class forwards both and grants nothing itself.
                                if (null != RewardVideoLoader.this.callback) {
                                    RewardVideoLoader.this.callback.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoSkipToEnd(long l) {

                            }

                            @Override
                            public void onRewardVerify() {
                                if (null != RewardVideoLoader.this.callback) {
                                    RewardVideoLoader.this.callback.onRewardVerify();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                // reportLoad and onShow fire when playback starts, not when the ad
                                // is delivered.
                                AdReporter.getInstance().reportLoad("5", "0", "4", postId);
                                if (null != RewardVideoLoader.this.callback) {
                                    RewardVideoLoader.this.callback.onShow();
                                }
                            }
                            @Override
                            public void onRewardStepVerify(int i, int i1) {

                            }
                        });
                        // With a callback set, the ad goes straight to it and is not cached. It is
                        // cached only when the callback is null, for example after a caller passed
                        // null, and the next call then hands it out.
                        if (null != RewardVideoLoader.this.callback) {
                            RewardVideoLoader.this.callback.onKsLoaded(one);
                        } else {
                            RewardVideoLoader.this.ksAd = one;
                        }
                    } else {
                        if (null != RewardVideoLoader.this.callback) {
                            // A null or empty list gives onError with the config's unknown-ad text
                            // and caches nothing.
                            RewardVideoLoader.this.callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_ad());
                        }
                    }
                }
            });
        }
    }

    /**
     * Follows the same check order and caching rule as loadKsRewardVideo, using AdConfig.ttAppId
     * and the ttAd slot.
     */
    public void loadTtRewardVideo(final String postId, AdCallback callback) {
        if (TextUtils.isEmpty(AdConfig.ttAppId)) {
            if (null != callback) {
                callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            // 广告位Id为空，不允许触发广告
            if (null != callback) {
                callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!canShowAd(callback)) return;
        this.callback = callback;

        // The cached TT ad is handed over without a shown check; onAdClose clears it, so a closed
        // ad does not stay cached.
        if (null != this.ttAd) {
            if (null != callback) {
                callback.onTtLoaded(this.ttAd);
            }
        } else {
            if (null != callback) {
                callback.onLoadStart();
            }
            // Requests one ad, with the image size set to the screen's width and height and deep
            // links allowed.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(postId) // 广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(DisplayInfo.getInstance().getScreenWidth(), DisplayInfo.getInstance().getScreenHeight())
                    .setOrientation(1) // 视频播放方向
                    .build();
            AdLoader.getInstance().getTtAdNative().loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    AdReporter.getInstance().reportClick("1", "0", "4", postId, code+"", msg);
                    AdReporter.getInstance().reportError(BookApplication.getInstance().getContext(), postId, code, msg,"0");
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onError("4",code, msg);
                    }
                    RewardVideoLoader.this.reset();
                }

                @Override
                public void onRewardVideoCached() {

                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }

                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ttRewardVideoAd) {
                    AdReporter.getInstance().reportShow("1", "0", "4", postId);
                    // The interaction listener is attached before the ad is delivered or cached,
                    // so events from a later show reach whatever callback is stored at that time.
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            AdReporter.getInstance().reportLoad("1", "0", "4", postId);
                            if (null != RewardVideoLoader.this.callback) {
                                RewardVideoLoader.this.callback.onShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (null != RewardVideoLoader.this.callback) {
                                RewardVideoLoader.this.callback.onClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            // As with Ks, the cache is cleared before onClose and the callback
                            // after it, so the next call loads a new ad.
                            RewardVideoLoader.this.ttAd = null;
                            if (null != RewardVideoLoader.this.callback) {
                                RewardVideoLoader.this.callback.onClose();
                            }
                            RewardVideoLoader.this.callback = null;
                        }

                        @Override
                        public void onVideoComplete() {
                            if (null != RewardVideoLoader.this.callback) {
                                RewardVideoLoader.this.callback.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError() {
                            if (null != RewardVideoLoader.this.callback) {
                                // This event carries no code, so the play-error text is formatted
                                // with an empty string.
                                RewardVideoLoader.this.callback.onError("4",0, String.format(WeightPicker.getInstance().getConfig().getAd_play_error(),""));
                            }
                            RewardVideoLoader.this.reset();
                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                            if (null != RewardVideoLoader.this.callback) {
                                RewardVideoLoader.this.callback.onRewardVerify();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });

                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onTtLoaded(ttRewardVideoAd);
                    } else {
                        RewardVideoLoader.this.ttAd = ttRewardVideoAd;
                    }

                }
            });
        }
    }

    /**
     * Same check order as the other loaders. A cached GDT ad is reused only while hasShown reports
     * false; otherwise a new RewardVideoAD replaces it.
     */
    public void loadGdtRewardVideo(final String postId, AdCallback callback) {
        if (TextUtils.isEmpty(AdConfig.gdtAppId)) {
            if (null != callback) {
                callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_appid());
            }
            return;
        }
        if (TextUtils.isEmpty(postId)) {
            // 广告位Id为空，不允许触发广告
            if (null != callback) {
                callback.onError("4",0, WeightPicker.getInstance().getConfig().getAd_unknown_postid());
            }
            return;
        }
        if (!canShowAd(callback)) return;
        this.callback = callback;

        if (null != this.gdtAd && !this.gdtAd.hasShown()) {
            if (null != callback) {
                callback.onGdtLoaded(this.gdtAd);
            }
        } else {
            if (null != callback) {
                callback.onLoadStart();
            }
            // The field is assigned before loadAD, so the listener finds the ad through it. The ad
            // reaches the caller from onVideoCached, and onADLoad does nothing.
            this.gdtAd = new RewardVideoAD(BookApplication.getInstance().getContext(), postId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                }

                @Override
                public void onVideoCached() {
                    AdReporter.getInstance().reportShow("3", "0", "4", postId);
                    // gdtAd can be null here if reset ran in between, for example after an error;
                    // the caller then gets an "ad is null" error.
                    if (null != RewardVideoLoader.this.gdtAd) {
                        if (null != RewardVideoLoader.this.callback) {
                            RewardVideoLoader.this.callback.onGdtLoaded(RewardVideoLoader.this.gdtAd);
                        }
                    } else {
                        if (null != RewardVideoLoader.this.callback) {
                            RewardVideoLoader.this.callback.onError("4",0, "ad is null");
                        }
                    }
                }

                @Override
                public void onADShow() {
                    // onADShow and onADExpose both forward onShow, so a caller can receive it
                    // twice for one show; only onADShow calls reportLoad.
                    AdReporter.getInstance().reportLoad("3", "0", "4", postId);
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onShow();
                    }
                }

                @Override
                public void onADExpose() {
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onShow();
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onRewardVerify();
                    }
                }

                @Override
                public void onADClick() {
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onClick();
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    // Clearing the field means the next call builds a new RewardVideoAD even
                    // though hasShown would already rule this one out.
                    RewardVideoLoader.this.gdtAd = null;
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onClose();
                    }
                    RewardVideoLoader.this.callback = null;
                }

                @Override
                public void onError(AdError adError) {
                    // Same reporting and reset as the other load failures, with the code and
                    // message taken from AdError.
                    AdReporter.getInstance().reportClick("3", "0", "4", postId, adError.getErrorCode()+"", adError.getErrorMsg());
                    AdReporter.getInstance().reportError(BookApplication.getInstance().getContext(), postId, adError.getErrorCode(), adError.getErrorMsg(),"0");
                    if (null != RewardVideoLoader.this.callback) {
                        RewardVideoLoader.this.callback.onError("4",adError.getErrorCode(), adError.getErrorMsg());
                    }
                    RewardVideoLoader.this.reset();
                }
            });
            this.gdtAd.loadAD();
        }
    }

    /**
     * Drops all three cached ads and the callback; since load and play errors call it, an error on
     * one platform also discards ads cached for the other two.
     */
    public void reset() {
        this.ksAd = null;
        this.gdtAd = null;
        this.ttAd = null;
        this.callback = null;
    }

    /**
     * Null or empty gives 0 and "9001" gives 9001; non-numeric text throws NumberFormatException.
     */
    public final long parsePostId(String key) {
        long flowId = 0L;
        if (!TextUtils.isEmpty(key)) {
            flowId = Long.parseLong(key);
        }
        return flowId;
    }
}
