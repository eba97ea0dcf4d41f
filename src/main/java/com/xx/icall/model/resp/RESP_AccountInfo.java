package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;

public class RESP_AccountInfo {
    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String msisdn;
    @Expose
    private String avatar;
    @Expose
    private int hasInvited;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getHasInvited() {
        return hasInvited;
    }
}
