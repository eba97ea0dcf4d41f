/*
 * Stores prefix-related settings in Realm, keyed by the integer prefix, with a policy text and two
 * store URLs. It can be built from the prefix alone, from an RESP_PreFix response, or copied from
 * another PreFix, and Realm needs the no-argument constructor.
 */
package com.xx.icall.model.entity;

import com.xx.icall.model.resp.RESP_PreFix;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PreFix extends RealmObject {
    /**
     * The Realm primary key, so saving a PreFix with the same prefix replaces the stored row.
     */
    @PrimaryKey
    private int prefix;
    private String policyContent;
    private String urlAppStore;
    private String urlPlayStore;

    public PreFix() {
    }

    /**
     * Sets only the key; the three strings stay null.
     */
    public PreFix(int prefix) {
        this.prefix = prefix;
    }

    /**
     * Copies all four values from the server response.
     */
    public PreFix(RESP_PreFix respPreFix) {
        this.prefix = respPreFix.getPrefix();
        this.policyContent = respPreFix.getPolicyContent();
        this.urlAppStore = respPreFix.getUrlAppStore();
        this.urlPlayStore = respPreFix.getUrlPlayStore();
    }

    /**
     * Copies all four values into a new instance.
     */
    public PreFix(PreFix preFix) {
        this.prefix = preFix.getPrefix();
        this.policyContent = preFix.getPolicyContent();
        this.urlAppStore = preFix.getUrlAppStore();
        this.urlPlayStore = preFix.getUrlPlayStore();
    }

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
