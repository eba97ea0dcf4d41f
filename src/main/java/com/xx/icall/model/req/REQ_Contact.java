package com.xx.icall.model.req;

import com.google.gson.annotations.Expose;

/**
 * One contact as the sync API sends and receives it: a name and a phone number.
 */
public class REQ_Contact {
    @Expose
    private String name;
    @Expose
    private String phone;

    public REQ_Contact(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
