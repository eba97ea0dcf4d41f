package com.xx.icall.model.ads;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;

/**
 * The ads back end's answer, flattened by RequestServer.postApiHeaderParams.
 */
public class RESP_Ads extends Error {
    @Expose
    private Integer id;
    @Expose
    private Integer appId;
    @Expose
    private Integer state;
    @Expose
    private AdsConfig config;

    public Integer getId() {
        return id;
    }

    public Integer getAppId() {
        return appId;
    }

    public Integer getState() {
        return state;
    }

    public AdsConfig getConfig() {
        return config;
    }
}
