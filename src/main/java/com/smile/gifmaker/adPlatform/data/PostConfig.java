/*
 * Every value stays the string the server sent, so callers compare it or parse it themselves.
 * ad_source is compared against "1", "3" and "5" to pick a loader, and an unmatched value leads to
 * an error or finish. The entry comes from an AdvPostConfig list or from a page's ad_item_config.
 */
package com.smile.gifmaker.adPlatform.data;

/**
 * One ad slot entry: the network (ad_source), ad type and code, its weight (prob) and, for list ads, the positions (show_index, e.g. "2,5").
 */
public class PostConfig {
    private String ad_source;
    private String ad_type;
    private String ad_code;
    /**
     * A numeric string that has to be parsed before it can weigh one entry against the others.
     */
    private String prob;
    /**
     * The comma-separated positions must be split and parsed one by one. AppConfigStore.parseInt
     * trims spaces, so "2, 5" still gives 2 and 5.
     */
    private String show_index;
    private String delayed_second;

    public String getAd_source() {
        return ad_source;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getProb() {
        return prob;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }
}
