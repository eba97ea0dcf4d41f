// Stand-in for Realm (io.realm.RealmMigration): an in-process object store for the JVM, not the real library.
package io.realm;

/**
 * The store starts empty in each process, so there is never an older schema and migrate is never
 * called.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
