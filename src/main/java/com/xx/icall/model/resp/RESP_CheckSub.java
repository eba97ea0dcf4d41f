/*
 * Subscription check result that extends Error and adds one boolean, which stays false when the
 * JSON omits the isSubcriber key.
 */
package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;

public class RESP_CheckSub extends Error{

    @Expose
    private boolean isSubcriber;

    public boolean isSubcriber() {
        return isSubcriber;
    }

    public void setSubcriber(boolean subcriber) {
        isSubcriber = subcriber;
    }
}
