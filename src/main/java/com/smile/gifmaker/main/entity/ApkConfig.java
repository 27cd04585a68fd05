/*
 * An immutable pair of site_id and soft_id. AppConfigStore.getApkConfig returns the one that
 * GoagalInfo keeps.
 */
package com.smile.gifmaker.main.entity;

/**
 * The channel this build was made for.
 */
public class ApkConfig {
    private String site_id;
    private String soft_id;

    public ApkConfig(String site_id, String soft_id) {
        this.site_id = site_id;
        this.soft_id = soft_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }
}
