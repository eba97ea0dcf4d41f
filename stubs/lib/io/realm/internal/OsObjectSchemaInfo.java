// Stand-in for Realm (io.realm.internal.OsObjectSchemaInfo): an in-process object store for the JVM, not the real library.
package io.realm.internal;

import io.realm.RealmFieldType;

/**
 * The generated proxy builds one when its class loads; the stand-in keeps none of the details.
 */
public final class OsObjectSchemaInfo {

    private OsObjectSchemaInfo() {
    }

    public static final class Builder {

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
        }

        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey,
                boolean isIndexed, boolean isRequired) {
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo();
        }
    }
}
