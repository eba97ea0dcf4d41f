// Stand-in for Realm (io.realm.internal.OsObject): an in-process object store for the JVM, not the real library.
package io.realm.internal;

public final class OsObject {

    private OsObject() {
    }

    public static long createRowWithPrimaryKey(Table table, long primaryKeyColumnIndex, Object primaryKeyValue) {
        throw Table.noTables();
    }
}
