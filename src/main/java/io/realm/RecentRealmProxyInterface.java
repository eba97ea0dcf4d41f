/*
 * Declares realmGet$/realmSet$ accessor pairs for seven fields: five Strings, an int callType and
 * a long callDateLong.
 */
package io.realm;

public interface RecentRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$contactID();
    public void realmSet$contactID(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    /**
     * The call date is held twice, once as a String here and once as a long in callDateLong, and
     * each form has its own accessor pair.
     */
    public String realmGet$callDate();
    public void realmSet$callDate(String value);
    public int realmGet$callType();
    public void realmSet$callType(int value);
    public long realmGet$callDateLong();
    public void realmSet$callDateLong(long value);
}
