package com.xx.icall.model.entity;

/**
 * A home tab: its title and icon resource.
 */
public class Tab {
    private String title;
    private int icon;

    public Tab(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
