package com.xx.icall.model.req;

import com.google.gson.annotations.Expose;

public class REQ_UpdateAccount {
    @Expose
    private String name;
    @Expose
    private String avatar;

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
