/*
 * Wraps a single string value marked @Expose for Gson, set through its only constructor or setter.
 */
package com.xx.icall.model.entity;

import com.google.gson.annotations.Expose;

public class Demo {
    @Expose
    private String chophi;

    public Demo(String chophi) {
        this.chophi = chophi;
    }

    public String getChophi() {
        return chophi;
    }

    public void setChophi(String chophi) {
        this.chophi = chophi;
    }
}
