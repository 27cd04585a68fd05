package com.smile.gifmaker.application.entity;

/**
 * A recommended app's name, filled only by deserialization and shown by AppsRecomendView.
 */
public class AppRecommend {
    private String name;

    public String getName() {
        return name;
    }
}
