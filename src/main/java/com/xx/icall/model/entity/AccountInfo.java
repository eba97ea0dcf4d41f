/*
 * Stores the signed-in account in Realm, keyed by id, with name, msisdn, avatar, an invite flag
 * and an isMobi flag. It can be built from an RESP_AccountInfo response or copied from another
 * AccountInfo, and Realm needs the no-argument constructor.
 */
package com.xx.icall.model.entity;

import com.xx.icall.model.resp.RESP_AccountInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AccountInfo extends RealmObject {
    /**
     * The Realm primary key, so saving another AccountInfo with the same id replaces the stored
     * row.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String msisdn;
    private String avatar;
    /**
     * Kept as an int as received from the response, not a boolean.
     */
    private int hasInvited;
    private boolean isMobi;

    public AccountInfo() {
    }

    /**
     * isMobi is not in the response, so it stays false here and must be set with setMobi.
     */
    public AccountInfo(RESP_AccountInfo respAccountInfo) {
        this.id = respAccountInfo.getId();
        this.name = respAccountInfo.getName();
        this.msisdn = respAccountInfo.getMsisdn();
        this.avatar = respAccountInfo.getAvatar();
        this.hasInvited = respAccountInfo.getHasInvited();
    }

    /**
     * Copies all six fields, including isMobi, into a new instance.
     */
    public AccountInfo(AccountInfo accountInfo) {
        this.id = accountInfo.getId();
        this.name = accountInfo.getName();
        this.msisdn = accountInfo.getMsisdn();
        this.avatar = accountInfo.getAvatar();
        this.hasInvited = accountInfo.getHasInvited();
        this.isMobi = accountInfo.isMobi();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getHasInvited() {
        return hasInvited;
    }

    public void setHasInvited(int hasInvited) {
        this.hasInvited = hasInvited;
    }

    public boolean isMobi() {
        return isMobi;
    }

    public void setMobi(boolean mobi) {
        isMobi = mobi;
    }
}
