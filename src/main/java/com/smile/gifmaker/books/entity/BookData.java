package com.smile.gifmaker.books.entity;

import com.smile.gifmaker.adPlatform.data.PostConfig;

import java.util.List;

/**
 * One book page response: the categories plus the ad_item_config entry for the ads placed among
 * them.
 */
public class BookData {
    private List<BookCategory> list;
    private PostConfig ad_item_config;

    public List<BookCategory> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
