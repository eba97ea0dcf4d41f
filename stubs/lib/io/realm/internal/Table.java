// Stand-in for Realm (io.realm.internal.Table): an in-process object store for the JVM, not the real library.
package io.realm.internal;

/**
 * A native table, as the generated proxy uses it. The stand-in keeps plain objects instead, so no
 * Table exists and the static calls fail.
 */
public abstract class Table {
    public static final long NO_MATCH = -1;

    public abstract String getName();

    public abstract long getNativePtr();

    public abstract long findFirstLong(long columnIndex, long value);

    public abstract Row getUncheckedRow(long index);

    public abstract void setString(long columnIndex, long rowIndex, String value, boolean isDefault);

    public abstract void setNull(long columnIndex, long rowIndex, boolean isDefault);

    public static long nativeFindFirstInt(long nativeTablePtr, long columnIndex, long value) {
        throw noTables();
    }

    public static void nativeSetString(long nativeTablePtr, long columnIndex, long rowIndex, String value,
            boolean isDefault) {
        throw noTables();
    }

    public static void nativeSetNull(long nativeTablePtr, long columnIndex, long rowIndex, boolean isDefault) {
        throw noTables();
    }

    public static void throwDuplicatePrimaryKeyException(Object value) {
        throw new IllegalArgumentException("Primary key value already exists: " + value);
    }

    static UnsupportedOperationException noTables() {
        return new UnsupportedOperationException("The Realm stand-in has no native tables");
    }
}
