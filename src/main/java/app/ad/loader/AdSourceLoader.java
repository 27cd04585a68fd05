/*
 * For each kind of ad, keeps the callback of the newest request and the hand-out of a loaded ad
 * that no callback has taken yet. Subclasses start loads through request and pass the SDK's events
 * into loaded, failed, shown, clicked, completed, rewarded and closed. failed and closed remove
 * the callback for that kind, so events that arrive after them reach nobody until the next request
 * stores one.
 */
package app.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.main.entity.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.reader.core.ad.callback.AdCallback;

/**
 * What the three network loaders share: starting their SDK with the network's app id, the checks
 * before a load, the reports, and the ads that a preload keeps. A load with a callback hands the ad
 * to it; a preload (no callback) keeps the ad, and the next call with a callback gets it at once.
 * The ad's events go to the callback of the last call for that kind of ad.
 */
public abstract class AdSourceLoader extends AdManagerBase {
    /** The kinds of ad; each is also the ad type that the reports carry. */
    public static final String REWARD = "4";
    /**
     * REWARD and FULL are numeric codes and the others are words; each one is also a key in
     * keptAds and callbacks.
     */
    public static final String FULL = "5";
    public static final String SPLASH = "splash";
    public static final String INSERT = "insert";
    public static final String FEED = "feed";

    /** The ad_source of this network in reports: "1", "3" or "5". */
    public final String source;
    /** The ad_position that reports carry; RewardActivity puts its scene here while its reward runs. */
    public String position = "0";
    /**
     * Set by init; subclasses use it to build SDK ads, and report passes it on. It is null until
     * init runs.
     */
    public Context context;
    /**
     * The app id the SDK was last started with; init compares against it, so the same id starts
     * the SDK only once.
     */
    public String startedAppId;
    /**
     * For each kind, at most one loaded ad that no callback has taken; running the value hands
     * that ad to a callback. A newer load of the same kind replaces it.
     */
    public Map<String, Consumer<AdCallback>> keptAds = new HashMap<>();
    /**
     * For each kind, the callback of the latest request; a request without a callback stores null,
     * and that null makes the next load keep its ad.
     */
    public Map<String, AdCallback> callbacks = new HashMap<>();

    public AdSourceLoader(String source) {
        this.source = source;
    }

    public abstract String appId();

    public abstract void startSdk(Context context, String appId);

    public abstract void loadRewardVideo(String code, AdCallback callback);

    /**
     * A full-screen video. This network has none here, so the callback hears an error.
     */
    public void preloadFullVideo(String code, AdCallback callback) {
        if (null != callback) {
            callback.onError(FULL, 0, WeightPicker.getInstance().getConfig().getAd_unknown_ad());
        }
    }

    /**
     * Starts the SDK with the app id in AdConfig; nothing while that is empty.
     */
    public void init(Context context) {
        this.context = context;
        String appId = appId();
        // Example: a first call with id "A" starts the SDK, a refresh that still reads "A" does
        // nothing, and a refresh that reads "B" starts it again with "B".
        if (!TextUtils.isEmpty(appId) && !appId.equals(startedAppId)) {
            startSdk(context, appId);
            startedAppId = appId;
        }
    }

    /**
     * Reads the app id again, and starts the SDK with it when it changed.
     */
    public void refreshConfig() {
        // Falls back to the application context when init never ran.
        init(context != null ? context : BookApplication.getInstance().getContext());
    }

    public void clearCache() {
        // Drops only the kept ads; the stored callbacks stay.
        keptAds.clear();
    }

    /**
     * True when the app id and the code are set; otherwise tells onError and answers false.
     */
    public boolean checkIds(String code, ErrorListener onError) {
        AppConfig config = WeightPicker.getInstance().getConfig();
        // The app id is checked first, so when both are missing only the unknown-appid message is
        // sent.
        String error = TextUtils.isEmpty(appId()) ? config.getAd_unknown_appid()
                : TextUtils.isEmpty(code) ? config.getAd_unknown_postid() : null;
        // A null onError, which request passes for a preload, keeps the failure silent.
        if (null != error && null != onError) {
            onError.onError(0, error);
        }
        return null == error;
    }

    /**
     * Hands the kept ad of this kind to the callback, or starts load. Without a callback the ad
     * loads in the background and is kept.
     */
    public void request(final String kind, String code, final AdCallback callback, Runnable load) {
        // A preload has no callback, so it passes no error listener and a missing id ends it
        // without a word.
        if (!checkIds(code, null == callback ? null : (c, m) -> callback.onError(kind, c, m))) return;
        // The foreground check applies only when a callback waits; a preload loads even in the
        // background.
        if (null != callback && !canShowAd(callback)) return;
        // Stored before the kept-ad check, so a preload replaces a waiting callback with null.
        callbacks.put(kind, callback);
        Consumer<AdCallback> kept = keptAds.get(kind);
        if (null != kept) {
            if (null != callback) {
                // Removed before handing out, so the same ad is never given out twice.
                keptAds.remove(kind);
                kept.accept(callback);
            }
            // A preload while an ad is already kept starts no second load.
            return;
        }
        if (null != callback) {
            callback.onLoadStart();
        }
        // Runs the subclass's SDK load; its listener later calls loaded or failed.
        load.run();
    }

    /**
     * A load's result: handOut gives the ad to a callback, now or at the next call.
     */
    public void loaded(String kind, String code, Consumer<AdCallback> handOut) {
        // Reported on arrival, whether or not a callback takes the ad now.
        AdReporter.getInstance().reportShow(source, position, kind, code);
        AdCallback callback = callbacks.get(kind);
        if (null != callback) {
            handOut.accept(callback);
        } else {
            // Example: a preload starts, the load finishes with no callback stored, and a later
            // loadRewardVideo with a callback gets the ad inside request with no second SDK call.
            keptAds.put(kind, handOut);
        }
    }

    public void failed(String kind, String code, int errorCode, String msg) {
        report(kind, code, errorCode, msg);
        // Removed, so later events of this kind go nowhere until a new request stores a callback.
        AdCallback callback = callbacks.remove(kind);
        if (null != callback) {
            callback.onError(kind, errorCode, msg);
        }
    }

    public void report(String kind, String code, int errorCode, String msg) {
        // The error code goes to reportClick as text; reportError also gets context, which is null
        // before init.
        AdReporter.getInstance().reportClick(source, position, kind, code, errorCode + "", msg);
        AdReporter.getInstance().reportError(context, code, errorCode, msg, position);
    }

    public void shown(String kind, String code) {
        AdReporter.getInstance().reportLoad(source, position, kind, code);
        AdCallback callback = callbacks.get(kind);
        if (null != callback) callback.onShow();
    }

    public void clicked(String kind) {
        AdCallback callback = callbacks.get(kind);
        if (null != callback) callback.onClick();
    }

    public void completed(String kind) {
        AdCallback callback = callbacks.get(kind);
        if (null != callback) callback.onVideoComplete();
    }

    public void rewarded(String kind) {
        AdCallback callback = callbacks.get(kind);
        if (null != callback) callback.onRewardVerify();
    }

    public void closed(String kind) {
        AdCallback callback = callbacks.remove(kind);
        if (null != callback) callback.onClose();
    }

    public String playError(Object code) {
        // The configured pattern is filled in through String.format, with code as its only
        // argument.
        return String.format(WeightPicker.getInstance().getConfig().getAd_play_error(), code);
    }

    /** The onError of every listener type: AdListener, InterstitialListener. */
    public interface ErrorListener {
        void onError(int code, String msg);
    }
}
