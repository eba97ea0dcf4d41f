/*
 * Prefix response that extends Error and carries an integer prefix, a policy text and two store
 * URLs, each filled by Gson from the JSON key matching its field name.
 */
package com.xx.icall.model.resp;

import com.google.gson.annotations.Expose;
import com.xx.icall.model.entity.Error;

public class RESP_PreFix extends Error {
    /**
     * A primitive int, so a missing key leaves 0 rather than null, and callers cannot tell an
     * absent prefix from a real zero.
     */
    @Expose
    private int prefix;
    @Expose
    private String policyContent;
    /**
     * These strings stay null when the server omits them, so read them with a null check.
     */
    @Expose
    private String urlAppStore;
    @Expose
    private String urlPlayStore;

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    public void setPolicyContent(String policyContent) {
        this.policyContent = policyContent;
    }

    public String getUrlAppStore() {
        return urlAppStore;
    }

    public void setUrlAppStore(String urlAppStore) {
        this.urlAppStore = urlAppStore;
    }

    public String getUrlPlayStore() {
        return urlPlayStore;
    }

    public void setUrlPlayStore(String urlPlayStore) {
        this.urlPlayStore = urlPlayStore;
    }
}
