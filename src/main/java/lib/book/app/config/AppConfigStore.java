/*
 * A lazily created, process-wide holder of the current AppConfig. StartupManager.apply replaces
 * the config, and getAdState always reads whichever is current. getApkConfig initialises
 * GoagalInfo on first use, and parseInt turns config strings into numbers.
 */
package lib.book.app.config;

import android.content.Context;

import com.https.url.result.GoagalInfo;
import com.smile.gifmaker.main.entity.ApkConfig;
import com.smile.gifmaker.main.entity.AppConfig;

/**
 * Keeps the app config that start-up applied. Before that, an empty config with the default ad
 * messages.
 */
public class AppConfigStore {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    public static volatile AppConfigStore instance;

    public AppConfig config = new AppConfig();

    public static AppConfigStore getInstance() {
        if (instance == null) {
            synchronized (AppConfigStore.class) {
                if (instance == null) {
                    instance = new AppConfigStore();
                }
            }
        }
        return instance;
    }

    public AppConfig getConfig() {
        return config;
    }

    /**
     * Callers pass a non-null config, because getAdState calls it directly.
     */
    public void setConfig(AppConfig config) {
        this.config = config;
    }

    /**
     * 0 shows no ad on returning to the app, 1 a full-screen video, 2 an interstitial, 3 a splash.
     */
    public int getAdState() {
        return config.getAd_state();
    }

    public ApkConfig getApkConfig(Context context) {
        if (GoagalInfo.get().apkConfig == null) {
            GoagalInfo.get().init(context);
        }
        return GoagalInfo.get().apkConfig;
    }

    /**
     * A list position such as " 3" gives 3; text that is no number gives 0.
     */
    public int parseInt(String s) {
        try {
            // For example, "12" gives 12, while "2.5" or "abc" throws NumberFormatException and
            // gives 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
