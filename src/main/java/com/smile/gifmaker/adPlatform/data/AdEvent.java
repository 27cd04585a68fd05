/*
 * Holds one ad report as private string fields with setters only and no getters. Its values leave
 * the object only through a serializer that reads fields directly, so the field names become the
 * report's keys.
 */
package com.smile.gifmaker.adPlatform.data;

/**
 * One ad report, sent as JSON.
 */
public class AdEvent {
    private String ad_source;
    private String ad_position;
    private String ad_type;
    private String ad_code;
    private String ad_status;
    /**
     * A string, so a numeric SDK error code must be turned into text before it is set.
     */
    private String error_code;
    private String event;
    private String package_name;
    private String userid;
    private String device_id;
    private String app_version;
    private String site_id;
    /**
     * site_id and soft_id have the same names as ApkConfig's fields, which come from the build's
     * channel.
     */
    private String soft_id;

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setSoft_id(String soft_id) {
        this.soft_id = soft_id;
    }
}
