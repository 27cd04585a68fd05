/*
 * Each section has a name, a scene string and its own cartoon list. It extends AdRow so that an ad
 * row can sit among the sections.
 */
package com.smile.gifmaker.cartoons.entity;

import com.smile.gifmaker.adPlatform.data.AdRow;

import java.util.List;

/**
 * A section of the cartoon index: its scene and first cartoons.
 */
public class IndexDatatItem extends AdRow {
    private String name;
    private String scene;
    private List<CartoonInfo> list;

    public String getName() {
        return name;
    }

    public String getScene() {
        return scene;
    }

    public List<CartoonInfo> getList() {
        return list;
    }
}
