package com.xx.icall.model.entity;

import com.google.gson.annotations.Expose;

/**
 * Result code and message that every back-end response carries; code 0 means success.
 */
public class Error {
    @Expose
    private int code;
    @Expose
    private String desc;

    public Error() {
    }

    public Error(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "Error{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                '}';
    }
}
