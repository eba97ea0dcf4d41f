/*
 * Request body holding the contact list to sync, exposed to Gson under the key data.
 */
package com.xx.icall.model.req;

import com.google.gson.annotations.Expose;

import java.util.List;

public class REQ_SyncContact {

    @Expose
    private List<REQ_Contact> data;

    public List<REQ_Contact> getData() {
        return data;
    }

    public void setData(List<REQ_Contact> data) {
        this.data = data;
    }
}
