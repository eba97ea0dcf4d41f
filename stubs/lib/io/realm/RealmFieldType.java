// Stand-in for Realm (io.realm.RealmFieldType): an in-process object store for the JVM, not the real library.
package io.realm;

/**
 * Only the types the generated proxy names.
 */
public enum RealmFieldType {
    INTEGER,
    STRING
}
