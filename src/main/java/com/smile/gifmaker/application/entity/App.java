package com.smile.gifmaker.application.entity;

/**
 * An app's name and description, filled only by deserialization because there are no setters.
 */
public class App {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
