// Stand-in for Realm (io.realm.internal.Row): an in-process object store for the JVM, not the real library.
package io.realm.internal;

/**
 * A row of a native table, as the generated proxy uses it. The stand-in has no tables, so nothing
 * implements it.
 */
public interface Row {
    long getIndex();

    Table getTable();

    long getLong(long columnIndex);

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);
}
