// Stand-in for Realm (io.realm.RealmModel): an in-process object store for the JVM, not the real library.
package io.realm;

/**
 * Marker for classes the store keeps.
 */
public interface RealmModel {
}
