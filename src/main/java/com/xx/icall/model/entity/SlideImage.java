package com.xx.icall.model.entity;

import java.io.Serializable;

/**
 * One login slide: image resource, title and text. Serializable so it can go into a Bundle.
 */
public class SlideImage implements Serializable {
    private int resource;
    private String title;
    private String content;

    public SlideImage(int resource, String title, String content) {
        this.resource = resource;
        this.title = title;
        this.content = content;
    }

    public int getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
