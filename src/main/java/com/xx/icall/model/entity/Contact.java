/*
 * Holds one phone contact: ids, display and search names, photo URIs, number and email. Every
 * field starts as an empty string, so unset values read as "" unless a setter stores null. It is
 * Serializable, so an instance can be passed where Java serialization is used.
 */
package com.xx.icall.model.entity;

import java.io.Serializable;

public class Contact implements Serializable {
    /**
     * Defaults to "" so getters return an empty string, not null, when the field was never set.
     */
    private String id = "";
    private String number_id = "";
    private String display_name = "";
    /**
     * The field and its accessors use this spelling; renaming it would change the accessors'
     * names.
     */
    private String search_dispay_name = "";
    private String photo_thumnail_uri = "";
    private String photo_uri = "";
    private String number = "";
    private String email = "";


    public Contact() {

    }

    public Contact(String contact_name) {
        this.display_name = contact_name;
    }

    public Contact(String display_name, String mobile_number) {
        this.display_name = display_name;
        this.number = mobile_number;
    }

    /**
     * number_id, photo_uri and email are not taken here and keep their "" defaults.
     */
    public Contact(String id, String display_name, String search_dispay_name, String photo_thumnail_uri, String number) {
        this.id = id;
        this.display_name = display_name;
        this.search_dispay_name = search_dispay_name;
        this.photo_thumnail_uri = photo_thumnail_uri;
        this.number = number;
    }

    /**
     * Overwrites all eight fields from the other contact, so an existing instance can take on
     * another contact's data in place.
     */
    public void setData(Contact contact) {
        this.id = contact.id;
        this.number_id = contact.number_id;
        this.display_name = contact.display_name;
        this.search_dispay_name = contact.search_dispay_name;
        this.photo_thumnail_uri = contact.photo_thumnail_uri;
        this.photo_uri = contact.photo_uri;
        this.number = contact.number;
        this.email = contact.email;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber_id() {
        return number_id;
    }

    public void setNumber_id(String number_id) {
        this.number_id = number_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getSearch_dispay_name() {
        return search_dispay_name;
    }

    public void setSearch_dispay_name(String search_dispay_name) {
        this.search_dispay_name = search_dispay_name;
    }

    public String getPhoto_thumnail_uri() {
        return photo_thumnail_uri;
    }

    public void setPhoto_thumnail_uri(String photo_thumnail_uri) {
        this.photo_thumnail_uri = photo_thumnail_uri;
    }

    public String getPhoto_uri() {
        return photo_uri;
    }

    public void setPhoto_uri(String photo_uri) {
        this.photo_uri = photo_uri;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "display_name='" + display_name + '\'' +
                ", number='" + number + '}';
    }


}
