package lib.book.app.config;

import android.app.Application;
import android.text.TextUtils;

import com.smile.gifmaker.main.entity.AppConfig;
import com.smile.gifmaker.main.entity.MobSdk;

import app.reader.core.ad.config.AdConfig;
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

    public void init(Application application) {
        AppConfig saved = CacheManager.getInstance().read(application);
        MobSdk mobSdk = saved == null ? null : saved.getMob_sdk();
        if (mobSdk != null) {
            if (!TextUtils.isEmpty(mobSdk.getTt_id())) {
                AdConfig.ttAppId = mobSdk.getTt_id();
            }
            if (!TextUtils.isEmpty(mobSdk.getKs_id())) {
                AdConfig.ksAppId = mobSdk.getKs_id();
            }
            if (!TextUtils.isEmpty(mobSdk.getTx_id())) {
                AdConfig.gdtAppId = mobSdk.getTx_id();
            }
        }
    }
}
