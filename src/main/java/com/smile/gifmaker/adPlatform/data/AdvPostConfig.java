/*
 * Keeps one list of PostConfig entries per ad slot, parsed from AppConfig's ad_config.
 * StartupManager.apply hands the whole object to AdPostConfigManager. The fields have no initial
 * value, so any slot the server leaves out stays a null list, not an empty one.
 */
package com.smile.gifmaker.adPlatform.data;

import java.util.List;

/**
 * The ad slots of the app config, each a list of weighted entries.
 */
public class AdvPostConfig {
    private List<PostConfig> ad_banner;
    private List<PostConfig> ad_full;
    private List<PostConfig> ad_insert;
    private List<PostConfig> ad_reward;
    private List<PostConfig> ad_splash;
    private List<PostConfig> ad_stream;
    private List<PostConfig> ad_game_reward;

    public List<PostConfig> getAd_banner() {
        return ad_banner;
    }

    public List<PostConfig> getAd_full() {
        return ad_full;
    }

    public List<PostConfig> getAd_insert() {
        return ad_insert;
    }

    public List<PostConfig> getAd_reward() {
        return ad_reward;
    }

    public List<PostConfig> getAd_splash() {
        return ad_splash;
    }

    public List<PostConfig> getAd_stream() {
        return ad_stream;
    }

    public List<PostConfig> getAd_game_reward() {
        return ad_game_reward;
    }
}
