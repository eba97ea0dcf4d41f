package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;

public class RESP_Upload extends Error {
    @Expose
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
