/*
 * Contact sync response that extends Error and returns its contacts as REQ_Contact, so the list
 * has the same JSON shape the request sends.
 */
package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;
import com.xx.icall.model.req.REQ_Contact;

import java.util.List;

public class RESP_SyncContact extends Error {

    @Expose
    private List<REQ_Contact> data;

    public List<REQ_Contact> getData() {
        return data;
    }

    public void setData(List<REQ_Contact> data) {
        this.data = data;
    }
}
