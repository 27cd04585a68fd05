package com.smile.gifmaker.cartoons.entity;

import com.smile.gifmaker.adPlatform.data.PostConfig;

import java.util.List;

/**
 * The cartoon index response: its sections plus the ad_item_config entry for the ads placed among
 * the sections.
 */
public class IndexCartoonData {
    private List<IndexDatatItem> list;
    private PostConfig ad_item_config;

    public List<IndexDatatItem> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
