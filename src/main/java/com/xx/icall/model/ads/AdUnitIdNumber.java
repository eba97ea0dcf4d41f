package com.xx.icall.model.ads;

import com.google.gson.annotations.Expose;

public class AdUnitIdNumber {
    @Expose
    private int state;
    @Expose
    private int ad_unit_id;

    public int getState() {
        return state;
    }

    public int getAd_unit_id() {
        return ad_unit_id;
    }
}
