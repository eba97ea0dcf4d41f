/*
 * Declares realmGet$/realmSet$ accessor pairs for four fields: one int field, prefix, and three
 * String fields.
 */
package io.realm;

public interface PreFixRealmProxyInterface {
    public int realmGet$prefix();
    public void realmSet$prefix(int value);
    public String realmGet$urlAppStore();
    public void realmSet$urlAppStore(String value);
    public String realmGet$urlPlayStore();
    public void realmSet$urlPlayStore(String value);
    public String realmGet$policyContent();
    public void realmSet$policyContent(String value);
}
