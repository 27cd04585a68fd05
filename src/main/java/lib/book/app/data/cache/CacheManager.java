/*
 * Keeps the AppConfig as a single JSON string under "app_config" in the private "app_cache"
 * preferences. save serialises it with Gson, and read returns null when nothing has been saved.
 * load passes a saved copy through StartupManager.apply, so the app runs on the last known config
 * until a fetch succeeds.
 */
package lib.book.app.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.smile.gifmaker.BookApplication;
import com.smile.gifmaker.main.entity.AppConfig;

import lib.book.app.startup.StartupManager;

/**
 * Saves the app config of the last start, and applies it at the next one before the new config
 * arrives.
 */
public class CacheManager {
    public static volatile CacheManager instance;
    public Gson gson = new Gson();

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_cache", Context.MODE_PRIVATE);
    }

    public AppConfig read(Context context) {
        String json = prefs(context).getString("app_config", null);
        // Gson fills only the keys present in the JSON, so AppConfig's default message strings
        // remain for any that are missing.
        return json == null ? null : gson.fromJson(json, AppConfig.class);
    }

    public void save(AppConfig config) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read in the same process sees the new value right away.
        prefs(BookApplication.getInstance().getContext()).edit().putString("app_config", gson.toJson(config)).apply();
    }

    /**
     * Runs on the main thread in onCreate, so it is done before the fetched config, which is
     * delivered on the main thread too, is applied.
     */
    public void load() {
        AppConfig saved = read(BookApplication.getInstance().getContext());
        if (saved != null) {
            StartupManager.getInstance().apply(saved);
        }
    }
}
