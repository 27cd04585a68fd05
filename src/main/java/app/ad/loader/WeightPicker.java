/*
 * Gives two helpers through one lazily created shared instance: a weight parsed from a text
 * number, and the app config read from the config store. The class holds no state of its own
 * beyond that instance.
 */
package app.ad.loader;

import android.text.TextUtils;

import com.smile.gifmaker.main.entity.AppConfig;

import lib.book.app.config.AppConfigStore;

public class WeightPicker {
    public static volatile WeightPicker instance;

    /**
     * Double-checked lazy creation: the volatile field lets a thread that skips the lock still see
     * a fully built instance.
     */
    public static WeightPicker getInstance() {
        if (instance == null) {
            synchronized (WeightPicker.class) {
                if (instance == null) {
                    instance = new WeightPicker();
                }
            }
        }
        return instance;
    }

    /**
     * The number in prob, e.g. "0.3" gives 0.3; empty or other text gives the fallback.
     */
    public double weight(String prob, double fallback) {
        if (TextUtils.isEmpty(prob)) {
            return fallback;
        }
        try {
            return Double.parseDouble(prob);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The app config, which holds the ad messages.
     */
    public AppConfig getConfig() {
        return AppConfigStore.getInstance().getConfig();
    }
}
