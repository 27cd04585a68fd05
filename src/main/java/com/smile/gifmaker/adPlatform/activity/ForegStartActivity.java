/*
 * Shows one splash ad in a bare full-screen container and finishes when the ad closes, fails or
 * cannot be requested. onStart reads the splash entry from AdPostConfigManager, picks a loader by
 * its ad_source and hands over the shared callback, which adds the loaded view to the container or
 * finishes. onCreate must have built the container first, because one loader draws into it
 * directly.
 */
package com.smile.gifmaker.adPlatform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.smile.gifmaker.adPlatform.data.PostConfig;

import app.ad.loader.AdLoader;
import app.ad.loader.AdPostConfigManager;
import app.ad.loader.KSAdLoader;
import app.ad.loader.KsAdManager;
import app.reader.core.ad.callback.AdCallback;

/**
 * Shows a splash ad when the app comes back to the foreground, and closes with it.
 */
public class ForegStartActivity extends Activity {
    public FrameLayout container;
    /**
     * onStart runs again each time the activity comes back from the background, so this flag keeps
     * it to one request per instance.
     */
    public boolean requested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (requested) {
            return;
        }
        requested = true;
        PostConfig config = AdPostConfigManager.getInstance().getSplashConfig();
        String code = config.getAd_code();
        if (!AdPostConfigManager.getInstance().isValidConfig(config)) {
            finish();
        } else if ("1".equals(config.getAd_source())) {
            AdLoader.getInstance().preloadSplash(code, callback);
        } else if ("3".equals(config.getAd_source())) {
            KSAdLoader.getInstance().preloadSplash(code, container, callback);
        } else if ("5".equals(config.getAd_source())) {
            KsAdManager.getInstance().preloadSplash(code, callback);
        } else {
            finish();
        }
    }

    public AdCallback callback = new AdCallback() {
        @Override
        public void onSplashLoaded(View view) {
            container.addView(view);
        }

        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onError(String type, int code, String msg) {
            finish();
        }
    };
}
