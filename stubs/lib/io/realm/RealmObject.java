// Stand-in for Realm (io.realm.RealmObject): an in-process object store for the JVM, not the real library.
package io.realm;

/**
 * Base of the stored classes. The stand-in keeps plain objects, never proxies, so every object is
 * valid.
 */
public abstract class RealmObject implements RealmModel {

    public static <E extends RealmModel> boolean isValid(E object) {
        return true;
    }
}
