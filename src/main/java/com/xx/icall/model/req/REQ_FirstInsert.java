package com.xx.icall.model.req;

import com.google.gson.annotations.Expose;

public class REQ_FirstInsert {
    @Expose
    private String deviceName;
    @Expose
    private String osName;
    @Expose
    private String osVersion;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}
