// Stand-in for Realm (io.realm.internal.ColumnInfo): an in-process object store for the JVM, not the real library.
package io.realm.internal;

/**
 * Column indices of a generated proxy. The stand-in has no columns, so there are none to look up.
 */
public abstract class ColumnInfo {

    protected ColumnInfo(int mapSize) {
    }

    protected ColumnInfo(ColumnInfo src, boolean mutable) {
    }

    protected final long addColumnDetails(String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        throw Table.noTables();
    }

    protected abstract ColumnInfo copy(boolean mutable);

    protected abstract void copy(ColumnInfo src, ColumnInfo dst);
}
