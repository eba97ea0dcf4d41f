/*
 * Holds one ad screen entry: a numeric id, a name and the list of ad unit entries shown on it. Its
 * fields are marked @Expose, so Gson includes them when it is set to require that annotation.
 */
package com.xx.icall.model.ads;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AdScreen {
    @Expose
    private float screen_id;
    @Expose
    private String screen_name;
    @Expose
    private List<AdUnitIdNumber> ads;

    public float getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(float screen_id) {
        this.screen_id = screen_id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public List<AdUnitIdNumber> getAds() {
        return ads;
    }

    public void setAds(List<AdUnitIdNumber> ads) {
        this.ads = ads;
    }

    @Override
    public String toString() {
        return "AdScreen{" +
                "screen_id=" + screen_id +
                ", screen_name='" + screen_name + '\'' +
                ", ad_unit_id=" + ads +
                '}';
    }
}
