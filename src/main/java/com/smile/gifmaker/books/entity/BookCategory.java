package com.smile.gifmaker.books.entity;

import com.smile.gifmaker.adPlatform.data.AdRow;

import java.util.List;

/**
 * A named category and its books. As an AdRow, an entry of a category list can be an ad row
 * instead.
 */
public class BookCategory extends AdRow {
    private String name;
    private List<BookInfo> list;

    public String getName() {
        return name;
    }

    public List<BookInfo> getList() {
        return list;
    }
}
