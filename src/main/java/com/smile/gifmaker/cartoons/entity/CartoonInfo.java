package com.smile.gifmaker.cartoons.entity;

import com.smile.gifmaker.adPlatform.data.AdRow;

/**
 * A cartoon's name. As an AdRow, an entry of a cartoon list can be an ad row.
 */
public class CartoonInfo extends AdRow {
    private String name;

    public String getName() {
        return name;
    }
}
