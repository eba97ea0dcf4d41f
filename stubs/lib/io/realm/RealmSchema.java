// Stand-in for Realm (io.realm.RealmSchema): an in-process object store for the JVM, not the real library.
package io.realm;

import io.realm.internal.ColumnInfo;

/**
 * The store has no columns: objects are kept as they are.
 */
public class RealmSchema {

    RealmSchema() {
    }

    ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("The Realm stand-in has no column info");
    }
}
