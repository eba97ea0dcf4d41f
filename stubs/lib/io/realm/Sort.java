// Stand-in for Realm (io.realm.Sort): an in-process object store for the JVM, not the real library.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
