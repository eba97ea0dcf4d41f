/*
 * Account response that extends Error and adds one nested RESP_AccountInfo read from the key
 * accountInfo; the field stays null when the key is absent.
 */
package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;

public class RESP_InsertAccount extends Error {

    @Expose
    private RESP_AccountInfo accountInfo;

    public RESP_AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(RESP_AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }
}
