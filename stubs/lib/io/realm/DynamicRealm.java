// Stand-in for Realm (io.realm.DynamicRealm): an in-process object store for the JVM, not the real library.
package io.realm;

/**
 * What a RealmMigration receives. The stand-in never runs a migration, so nothing creates one
 * outside this package.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
