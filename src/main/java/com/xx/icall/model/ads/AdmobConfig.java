/*
 * Holds the ad configuration record: record id, app id, a state code and the nested AdsConfig. It
 * can be filled by Gson from the JSON keys named in @SerializedName, or built from an RESP_Ads
 * response, which copies the same four values.
 */
package com.xx.icall.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdmobConfig {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("appId")
    private Integer appId;


    @Expose
    @SerializedName("state")
    private Integer state;

    @Expose
    @SerializedName("config")
    private AdsConfig config;

    /**
     * Copies the four values straight from the response; the nested config is the same object the
     * response holds.
     */
    public AdmobConfig(RESP_Ads resp_ads) {
        this.id = resp_ads.getId();
        this.appId = resp_ads.getAppId();
        this.state = resp_ads.getState();
        this.config = resp_ads.getConfig();
    }

    public AdmobConfig() {
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAppId() {
        return appId;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public AdsConfig getConfig() {
        return config;
    }

    public void setConfig(AdsConfig config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "AdmobConfig{" +
                "id=" + id +
                ", appId=" + appId +
                ", state=" + state +
                ", config=" + config +
                '}';
    }
}
