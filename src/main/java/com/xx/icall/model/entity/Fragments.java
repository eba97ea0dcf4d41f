package com.xx.icall.model.entity;

import android.support.v4.app.Fragment;

/**
 * A pager page: its title and its fragment.
 */
public class Fragments {
    private String title;
    private Fragment fragment;

    public Fragments(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
