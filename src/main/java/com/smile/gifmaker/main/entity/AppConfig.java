/*
 * Has getters only, so it is filled by Gson, and CacheManager writes and reads it back as JSON
 * under these same field names.
 */
package com.smile.gifmaker.main.entity;

import com.smile.gifmaker.adPlatform.data.AdvPostConfig;

import java.util.List;

/**
 * The app config from the server. The ad messages keep these defaults until a config sets them.
 */
public class AppConfig {
    private List<MainTab> apps_tab;
    /**
     * Stays 0 when the JSON leaves it out. AppConfigStore.getAdState says what 0 to 3 select.
     */
    private int ad_state;
    private AdvPostConfig ad_config;
    private MobSdk mob_sdk;
    private String ad_unknown_appid = "广告应用ID未配置";
    private String ad_unknown_postid = "广告位ID未配置";
    private String ad_unknown_ad = "暂无广告";
    /**
     * A format string whose %s takes one argument.
     */
    private String ad_play_error = "广告播放失败%s";

    public List<MainTab> getApps_tab() {
        return apps_tab;
    }

    public int getAd_state() {
        return ad_state;
    }

    public AdvPostConfig getAd_config() {
        return ad_config;
    }

    public MobSdk getMob_sdk() {
        return mob_sdk;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }
}
