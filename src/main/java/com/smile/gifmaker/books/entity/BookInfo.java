package com.smile.gifmaker.books.entity;

/**
 * A book's name and author, set only by deserialization.
 */
public class BookInfo {
    private String name;
    private String author;

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }
}
