/*
 * Describes one ad network setup: its id and name, the AdMob app id, the lists of ad unit ids and
 * ad screens, and a call count. Gson fills the @Expose fields from JSON keys that match the field
 * names.
 */
package com.xx.icall.model.ads;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AdsConfig {
    @Expose
    private int ad_network_id;
    @Expose
    private String ad_network_name;
    @Expose
    private String admob_app_id;
    @Expose
    private List<AdUnitId> ad_unit_id;
    @Expose
    private List<AdScreen> ad_screen;
    @Expose
    private Integer call_count;

    public int getAd_network_id() {
        return ad_network_id;
    }

    public void setAd_network_id(int ad_network_id) {
        this.ad_network_id = ad_network_id;
    }

    public String getAd_network_name() {
        return ad_network_name;
    }

    public void setAd_network_name(String ad_network_name) {
        this.ad_network_name = ad_network_name;
    }

    public String getAdmob_app_id() {
        return admob_app_id;
    }

    public void setAdmob_app_id(String admob_app_id) {
        this.admob_app_id = admob_app_id;
    }

    public List<AdUnitId> getAd_unit_id() {
        return ad_unit_id;
    }

    public void setAd_unit_id(List<AdUnitId> ad_unit_id) {
        this.ad_unit_id = ad_unit_id;
    }

    public List<AdScreen> getAd_screen() {
        return ad_screen;
    }

    public void setAd_screen(List<AdScreen> ad_screen) {
        this.ad_screen = ad_screen;
    }

    public Integer getCall_count() {
        return call_count;
    }

    public void setCall_count(Integer call_count) {
        this.call_count = call_count;
    }

    @Override
    public String toString() {
        return "AdsConfig{" +
                "ad_network_id=" + ad_network_id +
                ", ad_network_name='" + ad_network_name + '\'' +
                ", admob_app_id='" + admob_app_id + '\'' +
                ", ad_unit_id=" + ad_unit_id +
                ", ad_screen=" + ad_screen +
                ", call_count=" + call_count +
                '}';
    }
}
