/*
 * A call placed from the app, stored in Realm; CallHelper.saveRecent fills every field when a call
 * is placed. id holds a random UUID, so each call is a new row.
 */
package com.xx.icall.view.activity.callphone.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A call placed from the app, stored in Realm. id is the primary key.
 */
public class Recent extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * The contact's id, name and number are copied from the Contact at call time; a call placed
     * from the dial screen carries only the number.
     */
    private String contactID;
    private String name;
    private String phone;
    /**
     * Only the day, as dd/MM/yyyy from TimeUtils.convertLongToDate; callDateLong keeps the same
     * moment in epoch milliseconds.
     */
    private String callDate;
    /**
     * CallHelper.saveRecent always stores 2 here.
     */
    private int callType;
    private long callDateLong;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCallDate() {
        return callDate;
    }

    public void setCallDate(String callDate) {
        this.callDate = callDate;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getCallDateLong() {
        return callDateLong;
    }

    public void setCallDateLong(long callDateLong) {
        this.callDateLong = callDateLong;
    }
}
