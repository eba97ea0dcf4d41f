// Stand-in for Realm (io.realm.internal.OsSchemaInfo): an in-process object store for the JVM, not the real library.
package io.realm.internal;

/**
 * The native schema, as the generated proxy uses it. The stand-in has none, so nothing implements
 * it.
 */
public abstract class OsSchemaInfo {

    public abstract OsObjectSchemaInfo getObjectSchemaInfo(String className);
}
