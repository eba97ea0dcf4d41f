/*
 * Declares realmGet$/realmSet$ accessor pairs for six fields: three String fields (msisdn, name,
 * avatar), two int fields (id, hasInvited) and one boolean field (isMobi).
 */
package io.realm;

public interface AccountInfoRealmProxyInterface {
    public String realmGet$msisdn();
    public void realmSet$msisdn(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$avatar();
    public void realmSet$avatar(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$hasInvited();
    public void realmSet$hasInvited(int value);
    public boolean realmGet$isMobi();
    public void realmSet$isMobi(boolean value);
}
