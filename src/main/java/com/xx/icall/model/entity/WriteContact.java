package com.xx.icall.model.entity;

/**
 * A new contact to write to the device: name, phone, email and photo bytes.
 */
public class WriteContact {
    private String name;
    private String phone;
    private String email;
    private byte[] photo;
    private boolean isMobi;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public boolean isMobi() {
        return isMobi;
    }

    public void setMobi(boolean mobi) {
        isMobi = mobi;
    }
}
