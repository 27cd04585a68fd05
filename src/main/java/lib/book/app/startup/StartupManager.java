/*
 * A lazily created singleton. start requests the config over HttpClient and receives it on the
 * main thread. When the result code is 1 and data is present, it applies the config, initialises
 * the SDKs with its ids and saves it for CacheManager.load at the next start. apply serves both
 * the saved and the fetched config, so both set AppConfigStore and AdPostConfigManager the same
 * way.
 */
package lib.book.app.startup;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.main.entity.AppConfig;

import java.util.HashMap;

import app.ad.loader.AdPostConfigManager;
import app.reader.core.net.ApiConfig;
import app.reader.core.net.HttpClient;
import lib.book.app.config.AppConfigStore;
import lib.book.app.data.cache.CacheManager;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Fetches the app config at start-up and applies it: the config, its ad slots, the ad SDK ids, and
 * a saved copy for the next start.
 */
public class StartupManager {
    public static volatile StartupManager instance;

    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    public void start() {
        HttpClient.getInstance().request(ApiConfig.getInstance().getAppConfigUrl(), new TypeToken<ResultInfo<AppConfig>>() {
        }.getType(), new HashMap<String, String>(), false, false, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch only logs. The app keeps whatever CacheManager.load
                        // applied, or the empty default config.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ResultInfo<AppConfig> resultInfo) {
                        // Any code other than 1, or null data, is ignored, so a bad response never
                        // replaces the running or saved config.
                        if (1 == resultInfo.getCode() && resultInfo.getData() != null) {
                            apply(resultInfo.getData());
                            BookApplication.getInstance().initSdk(resultInfo.getData().getMob_sdk());
                            // Saved last, and this copy is what CacheManager.load applies at the
                            // next start.
                            CacheManager.getInstance().save(resultInfo.getData());
                        }
                    }
                });
    }

    public void apply(AppConfig config) {
        AppConfigStore.getInstance().setConfig(config);
        // ad_config is passed on as is, even when the server left it out and it is null.
        AdPostConfigManager.getInstance().setAdvPostConfig(config.getAd_config());
    }
}
