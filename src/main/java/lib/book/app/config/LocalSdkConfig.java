/*
 * A lazily created singleton whose init reads the saved AppConfig through CacheManager and passes
 * that config's MobSdk ids to BookApplication.initSdk, so the SDKs get the last known ids before
 * any fetch.
 */
package lib.book.app.config;

import android.app.Application;

import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.main.entity.AppConfig;

import lib.book.app.data.cache.CacheManager;

/**
 * Puts the ad SDK ids of the config saved by an earlier start into AdConfig.
 */
public class LocalSdkConfig {
    public static volatile LocalSdkConfig instance;

    public static LocalSdkConfig getInstance() {
        if (instance == null) {
            synchronized (LocalSdkConfig.class) {
                if (instance == null) {
                    instance = new LocalSdkConfig();
                }
            }
        }
        return instance;
    }

    /**
     * BookApplication.initSdk keeps the current id for a missing one, so nothing is lost when no
     * config was saved.
     */
    public void init(Application application) {
        // The cast on the next line requires the given application to be a BookApplication; any
        // other class throws ClassCastException.
        AppConfig saved = CacheManager.getInstance().read(application);
        ((BookApplication) application).initSdk(saved == null ? null : saved.getMob_sdk());
    }
}
