package com.smile.gifmaker.main.entity;

/**
 * One apps tab of the home screen.
 */
public class MainTab {
    private String text;
    private String target_id;

    public String getText() {
        return text;
    }

    public String getTarget_id() {
        return target_id;
    }
}
