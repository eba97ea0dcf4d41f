package com.xx.icall.model.ads;

import com.google.gson.annotations.Expose;

public class AdUnitId {
    @Expose
    private String key;

    public String getKey() {
        return key;
    }
}
