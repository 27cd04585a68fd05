/*
 * A single eagerly created instance keeps the channel once init has read the manifest meta-data.
 * Meta-data without site_id leaves apkConfig as it was.
 */
package com.https.url.result;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.smile.gifmaker.main.entity.ApkConfig;

/**
 * Reads the channel (site_id and soft_id meta-data in the manifest) that a channel build carries.
 */
public class GoagalInfo {
    public static final GoagalInfo INSTANCE = new GoagalInfo();

    /** Stays null for a build without a channel. */
    public ApkConfig apkConfig;

    public static GoagalInfo get() {
        return INSTANCE;
    }

    public void init(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.containsKey("site_id")) {
                // String.valueOf turns numeric meta-data into text, e.g. an integer 12 gives "12";
                // a missing soft_id gives "null".
                apkConfig = new ApkConfig(String.valueOf(meta.get("site_id")), String.valueOf(meta.get("soft_id")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
