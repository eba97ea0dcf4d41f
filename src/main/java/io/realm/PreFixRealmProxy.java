/*
 * Binds the PreFix model to one row of the "PreFix" table, so that each getter and setter reads or
 * writes that row through column indices held in a PreFixColumnInfo. A proxy gets its realm, row,
 * column info and default-value flag from the thread-local BaseRealm.objectContext. Callers set
 * that context just before `new PreFixRealmProxy()` and clear it in a finally block. Static
 * helpers describe the expected schema, with four persisted properties and an integer primary key
 * "prefix". They also bring data in from JSONObject, JsonReader, unmanaged objects and bulk native
 * inserts, and produce detached unmanaged copies. Equality and hashing depend only on realm path,
 * table name and row index.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreFixRealmProxy extends com.xx.icall.model.entity.PreFix
    implements RealmObjectProxy, PreFixRealmProxyInterface {

    /**
     * Holds the column index of each of the four PreFix properties, looked up by name in the
     * "PreFix" object schema; every accessor and insert helper addresses cells through these
     * indices.
     */
    static final class PreFixColumnInfo extends ColumnInfo {
        long prefixIndex;
        long policyContentIndex;
        long urlAppStoreIndex;
        long urlPlayStoreIndex;

        PreFixColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity of 4 matches the four addColumnDetails calls below and the four
            // persisted properties declared in createExpectedObjectSchemaInfo; adding a property
            // means changing all three.
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("PreFix");
            this.prefixIndex = addColumnDetails("prefix", objectSchemaInfo);
            this.policyContentIndex = addColumnDetails("policyContent", objectSchemaInfo);
            this.urlAppStoreIndex = addColumnDetails("urlAppStore", objectSchemaInfo);
            this.urlPlayStoreIndex = addColumnDetails("urlPlayStore", objectSchemaInfo);
        }

        /**
         * Used by copy(boolean): the superclass copies its own state and then copy(src, this)
         * copies the four indices, so a mutable or immutable copy resolves the same columns as its
         * source.
         */
        PreFixColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new PreFixColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be PreFixColumnInfo; column info for any other class fails here
            // with ClassCastException.
            final PreFixColumnInfo src = (PreFixColumnInfo) rawSrc;
            final PreFixColumnInfo dst = (PreFixColumnInfo) rawDst;
            dst.prefixIndex = src.prefixIndex;
            dst.policyContentIndex = src.policyContentIndex;
            dst.urlAppStoreIndex = src.urlAppStoreIndex;
            dst.urlPlayStoreIndex = src.urlPlayStoreIndex;
        }
    }

    /**
     * Built once when the class is initialised and shared by every caller of
     * getExpectedObjectSchemaInfo; it describes the table layout this proxy reads and writes.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Both instance fields stay null until realm$injectObjectContext fills them, and every
     * accessor dereferences them.
     */
    private PreFixColumnInfo columnInfo;
    private ProxyState<com.xx.icall.model.entity.PreFix> proxyState;
    /**
     * Kept in the same order as the schema properties and wrapped as unmodifiable, so callers of
     * getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<>();
        fieldNames.add("prefix");
        fieldNames.add("policyContent");
        fieldNames.add("urlAppStore");
        fieldNames.add("urlPlayStore");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * proxyState must already be set by realm$injectObjectContext, or this line throws
     * NullPointerException. Marking construction finished moves every setter from the
     * default-value path to the checked write path.
     */
    PreFixRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // Makes injection idempotent, so a second call keeps the realm and row bound the first
        // time.
        if (this.proxyState != null) {
            return;
        }

        // Reads whatever the caller placed in the thread-local context just before construction,
        // such as the existing row found in createOrUpdateUsingJsonObject or copyOrUpdate.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (PreFixColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.xx.icall.model.entity.PreFix>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // acceptDefaultValue decides whether setters called while the object is still under
        // construction write their value to the row; the exclude list is carried along unchanged.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public int realmGet$prefix() {
        // The Realm's validity is checked before any read, so a closed or invalid Realm is
        // reported before the native row is accessed.
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the cast keeps only the low 32 bits. A stored 2147483648
        // would therefore come back as -2147483648.
        return (int) proxyState.getRow$realm().getLong(columnInfo.prefixIndex);
    }

    public void realmSet$prefix(int value) {
        // During construction the incoming value is the model's field initializer. The real key
        // was already written when the row was created with its primary key, so the value is
        // dropped.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Primary key fields are not allowed to be changed through 'setter' methods.
        proxyState.getRealm$realm().checkIfValid();
        // After construction every call throws, even when the value equals the current key, but
        // only once the Realm passes its validity check.
        throw new RealmException("Primary key field 'prefix' cannot be changed after object was created.");
    }

    public String realmGet$policyContent() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.policyContentIndex);
    }

    /**
     * Two phases: while under construction the value is written only if the context accepted
     * default values, and it goes through Table with the default flag true; afterwards the Realm
     * is validated and the value goes through the Row.
     */
    public void realmSet$policyContent(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The column is nullable (isRequired is false in the schema), so null becomes an
            // explicit null cell rather than an error.
            if (value == null) {
                row.getTable().setNull(columnInfo.policyContentIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.policyContentIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.policyContentIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.policyContentIndex, value);
    }

    public String realmGet$urlAppStore() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlAppStoreIndex);
    }

    /**
     * Follows the same construction-time and validated two-phase pattern as
     * realmSet$policyContent, for the urlAppStore column.
     */
    public void realmSet$urlAppStore(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlAppStoreIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlAppStoreIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlAppStoreIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.urlAppStoreIndex, value);
    }

    public String realmGet$urlPlayStore() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.urlPlayStoreIndex);
    }

    /**
     * Follows the same two-phase pattern as realmSet$policyContent, for the urlPlayStore column.
     */
    public void realmSet$urlPlayStore(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.urlPlayStoreIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.urlPlayStoreIndex, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.urlPlayStoreIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.urlPlayStoreIndex, value);
    }

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares capacity for four persisted properties and no computed ones, matching the four
        // addPersistedProperty calls.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("PreFix", 4, 0);
        // arguments: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty("prefix", RealmFieldType.INTEGER, true, true, true);
        // The three string properties are neither key, indexed nor required, which is why every
        // setter and insert path accepts null for them.
        builder.addPersistedProperty("policyContent", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("urlAppStore", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("urlPlayStore", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves fresh column indices against the given schema instead of reusing the static
     * expected schema.
     */
    public static PreFixColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PreFixColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "PreFix";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null "prefix", the matching row is looked up and wrapped;
     * otherwise a new object is created with that key. Only keys present in the JSON are then
     * written, and JSON null clears a column. For example, {"prefix":5,"urlAppStore":null} with
     * row 5 present clears urlAppStore and leaves the other two strings untouched. A JSON object
     * without "prefix" throws IllegalArgumentException.
     */
    @SuppressWarnings("cast")
    public static com.xx.icall.model.entity.PreFix createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.emptyList();
        com.xx.icall.model.entity.PreFix obj = null;
        if (update) {
            Table table = realm.getTable(com.xx.icall.model.entity.PreFix.class);
            PreFixColumnInfo columnInfo = (PreFixColumnInfo) realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class);
            long pkColumnIndex = columnInfo.prefixIndex;
            long rowIndex = Table.NO_MATCH;
            if (!json.isNull("prefix")) {
                // The key is read as a long for the lookup but later as an int when a new object
                // is created.
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("prefix"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set with acceptDefaultValue false and no excluded fields. The
                    // finally block clears it so these values cannot reach a later, unrelated
                    // proxy construction on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class), false, Collections.<String> emptyList());
                    obj = new io.realm.PreFixRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            if (json.has("prefix")) {
                if (json.isNull("prefix")) {
                    // An explicit JSON null key is passed as a null primary key. The true argument
                    // lets the model's field initializers be written while the new object is
                    // constructed.
                    obj = (io.realm.PreFixRealmProxy) realm.createObjectInternal(com.xx.icall.model.entity.PreFix.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.PreFixRealmProxy) realm.createObjectInternal(com.xx.icall.model.entity.PreFix.class, json.getInt("prefix"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'prefix'.");
            }
        }

        // The cast holds in both branches because obj is a managed proxy either way, so each
        // setter below writes straight to the row.
        final PreFixRealmProxyInterface objProxy = (PreFixRealmProxyInterface) obj;
        if (json.has("policyContent")) {
            if (json.isNull("policyContent")) {
                objProxy.realmSet$policyContent(null);
            } else {
                objProxy.realmSet$policyContent((String) json.getString("policyContent"));
            }
        }
        if (json.has("urlAppStore")) {
            if (json.isNull("urlAppStore")) {
                objProxy.realmSet$urlAppStore(null);
            } else {
                objProxy.realmSet$urlAppStore((String) json.getString("urlAppStore"));
            }
        }
        if (json.has("urlPlayStore")) {
            if (json.isNull("urlPlayStore")) {
                objProxy.realmSet$urlPlayStore(null);
            } else {
                objProxy.realmSet$urlPlayStore((String) json.getString("urlPlayStore"));
            }
        }
        return obj;
    }

    /**
     * Builds an unmanaged PreFix one field at a time as names are read, skipping unknown names,
     * and only then copies it into the Realm. Nothing is written to the Realm if the stream has a
     * null or missing "prefix", because both cases throw before copyToRealm.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.xx.icall.model.entity.PreFix createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        final com.xx.icall.model.entity.PreFix obj = new com.xx.icall.model.entity.PreFix();
        final PreFixRealmProxyInterface objProxy = (PreFixRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("prefix")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is positioned
                    // after the offending value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'prefix' to null.");
                } else {
                    // On the unmanaged PreFix this call dispatches to the model's own setter, not
                    // this proxy's throwing one, so the key is recorded.
                    objProxy.realmSet$prefix((int) reader.nextInt());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("policyContent")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$policyContent((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$policyContent(null);
                }
            } else if (name.equals("urlAppStore")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$urlAppStore((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$urlAppStore(null);
                }
            } else if (name.equals("urlPlayStore")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$urlPlayStore((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$urlPlayStore(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs only after endObject, so a key anywhere in the object counts, including
        // after the other fields.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'prefix'.");
        }
        // Performs a plain copy with no update of an existing row, so the managed result is a
        // different object from obj.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns an object already managed by a Realm with the same path unchanged. Otherwise it
     * reuses a cached result or creates a managed one. With update true, an existing row whose key
     * matches is overwritten through update; any other case goes through copy.
     */
    public static com.xx.icall.model.entity.PreFix copyOrUpdate(Realm realm, com.xx.icall.model.entity.PreFix object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes first, so even an object from the same file is rejected
                // when its Realm belongs to another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart for the whole operation, so
        // one source seen twice yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.xx.icall.model.entity.PreFix) cachedRealmObject;
        } else {
            com.xx.icall.model.entity.PreFix realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.xx.icall.model.entity.PreFix.class);
                PreFixColumnInfo columnInfo = (PreFixColumnInfo) realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class);
                long pkColumnIndex = columnInfo.prefixIndex;
                // The key is read from the source, which may be unmanaged or managed by another
                // Realm.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.PreFixRealmProxy();
                        // The new proxy is cached before update runs, so later lookups of the same
                        // source in this operation return it.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // Example: update true and no row with prefix 7 sets canUpdate to false, so copy
            // creates row 7. If row 7 exists, its three strings are overwritten instead.
            return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's key and passes false so model defaults are not written. It
     * caches the result before copying fields, then copies the three strings, writing null where
     * the source has null.
     */
    public static com.xx.icall.model.entity.PreFix copy(Realm realm, com.xx.icall.model.entity.PreFix newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.xx.icall.model.entity.PreFix) cachedRealmObject;
        } else {
            // default values are rejected when creating the managed object.
            com.xx.icall.model.entity.PreFix realmObject = realm.createObjectInternal(com.xx.icall.model.entity.PreFix.class, ((PreFixRealmProxyInterface) newObject).realmGet$prefix(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            PreFixRealmProxyInterface realmObjectSource = (PreFixRealmProxyInterface) newObject;
            PreFixRealmProxyInterface realmObjectCopy = (PreFixRealmProxyInterface) realmObject;

            realmObjectCopy.realmSet$policyContent(realmObjectSource.realmGet$policyContent());
            realmObjectCopy.realmSet$urlAppStore(realmObjectSource.realmGet$urlAppStore());
            realmObjectCopy.realmSet$urlPlayStore(realmObjectSource.realmGet$urlPlayStore());
            return realmObject;
        }
    }

    /**
     * An object already managed by this Realm only returns its current row index. Otherwise a new
     * row is created with the object's key, and an existing key ends in the duplicate-key
     * exception. Only non-null strings are written, so null fields keep the new row's initial cell
     * values. The cache records object to row index.
     */
    public static long insert(Realm realm, com.xx.icall.model.entity.PreFix object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.xx.icall.model.entity.PreFix.class);
        // The native table pointer is fetched once and reused for the lookup and every string
        // write below.
        long tableNativePtr = table.getNativePtr();
        PreFixColumnInfo columnInfo = (PreFixColumnInfo) realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class);
        long pkColumnIndex = columnInfo.prefixIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((PreFixRealmProxyInterface) object).realmGet$prefix();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
        } else {
            // insert never overwrites; a key already in the table ends here instead of reaching
            // the field writes.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$policyContent = ((PreFixRealmProxyInterface)object).realmGet$policyContent();
        if (realmGet$policyContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.policyContentIndex, rowIndex, realmGet$policyContent, false);
        }
        String realmGet$urlAppStore = ((PreFixRealmProxyInterface)object).realmGet$urlAppStore();
        if (realmGet$urlAppStore != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlAppStoreIndex, rowIndex, realmGet$urlAppStore, false);
        }
        String realmGet$urlPlayStore = ((PreFixRealmProxyInterface)object).realmGet$urlPlayStore();
        if (realmGet$urlPlayStore != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlPlayStoreIndex, rowIndex, realmGet$urlPlayStore, false);
        }
        return rowIndex;
    }

    /**
     * Resolves the table, pointer and column info once for the whole iteration. Objects already in
     * the cache are skipped, so the same instance appearing twice is inserted once. Two distinct
     * objects with equal keys, however, make the second one hit the duplicate-key exception.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.xx.icall.model.entity.PreFix.class);
        long tableNativePtr = table.getNativePtr();
        PreFixColumnInfo columnInfo = (PreFixColumnInfo) realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class);
        long pkColumnIndex = columnInfo.prefixIndex;
        com.xx.icall.model.entity.PreFix object = null;
        while (objects.hasNext()) {
            object = (com.xx.icall.model.entity.PreFix) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // A managed object of this Realm is only recorded with its existing row index;
                // none of its cells are rewritten.
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((PreFixRealmProxyInterface) object).realmGet$prefix();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$policyContent = ((PreFixRealmProxyInterface)object).realmGet$policyContent();
            if (realmGet$policyContent != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.policyContentIndex, rowIndex, realmGet$policyContent, false);
            }
            String realmGet$urlAppStore = ((PreFixRealmProxyInterface)object).realmGet$urlAppStore();
            if (realmGet$urlAppStore != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlAppStoreIndex, rowIndex, realmGet$urlAppStore, false);
            }
            String realmGet$urlPlayStore = ((PreFixRealmProxyInterface)object).realmGet$urlPlayStore();
            if (realmGet$urlPlayStore != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlPlayStoreIndex, rowIndex, realmGet$urlPlayStore, false);
            }
        }
    }

    /**
     * Unlike insert, a row with a matching key is reused rather than rejected. Every string column
     * is written, with null values written as null cells. Example: row 3 holds urlAppStore "a" and
     * the object has null there; afterwards the cell is null, whereas insert would have thrown on
     * key 3.
     */
    public static long insertOrUpdate(Realm realm, com.xx.icall.model.entity.PreFix object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.xx.icall.model.entity.PreFix.class);
        long tableNativePtr = table.getNativePtr();
        PreFixColumnInfo columnInfo = (PreFixColumnInfo) realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class);
        long pkColumnIndex = columnInfo.prefixIndex;
        long rowIndex = Table.NO_MATCH;
        Object primaryKeyValue = ((PreFixRealmProxyInterface) object).realmGet$prefix();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
        }
        // The cache entry is recorded before the field writes, mapping the object to either the
        // found or the newly created row.
        cache.put(object, rowIndex);
        String realmGet$policyContent = ((PreFixRealmProxyInterface)object).realmGet$policyContent();
        if (realmGet$policyContent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.policyContentIndex, rowIndex, realmGet$policyContent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.policyContentIndex, rowIndex, false);
        }
        String realmGet$urlAppStore = ((PreFixRealmProxyInterface)object).realmGet$urlAppStore();
        if (realmGet$urlAppStore != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlAppStoreIndex, rowIndex, realmGet$urlAppStore, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlAppStoreIndex, rowIndex, false);
        }
        String realmGet$urlPlayStore = ((PreFixRealmProxyInterface)object).realmGet$urlPlayStore();
        if (realmGet$urlPlayStore != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.urlPlayStoreIndex, rowIndex, realmGet$urlPlayStore, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.urlPlayStoreIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: it skips cached objects, records same-Realm managed objects by
     * their row index, and upserts the rest with every column overwritten.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(com.xx.icall.model.entity.PreFix.class);
        long tableNativePtr = table.getNativePtr();
        PreFixColumnInfo columnInfo = (PreFixColumnInfo) realm.getSchema().getColumnInfo(com.xx.icall.model.entity.PreFix.class);
        long pkColumnIndex = columnInfo.prefixIndex;
        com.xx.icall.model.entity.PreFix object = null;
        while (objects.hasNext()) {
            object = (com.xx.icall.model.entity.PreFix) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((PreFixRealmProxyInterface) object).realmGet$prefix();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, ((PreFixRealmProxyInterface) object).realmGet$prefix());
            }
            cache.put(object, rowIndex);
            String realmGet$policyContent = ((PreFixRealmProxyInterface)object).realmGet$policyContent();
            if (realmGet$policyContent != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.policyContentIndex, rowIndex, realmGet$policyContent, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.policyContentIndex, rowIndex, false);
            }
            String realmGet$urlAppStore = ((PreFixRealmProxyInterface)object).realmGet$urlAppStore();
            if (realmGet$urlAppStore != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlAppStoreIndex, rowIndex, realmGet$urlAppStore, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlAppStoreIndex, rowIndex, false);
            }
            String realmGet$urlPlayStore = ((PreFixRealmProxyInterface)object).realmGet$urlPlayStore();
            if (realmGet$urlPlayStore != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.urlPlayStoreIndex, rowIndex, realmGet$urlPlayStore, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.urlPlayStoreIndex, rowIndex, false);
            }
        }
    }

    /**
     * Produces an unmanaged PreFix holding the managed object's four values. It returns null for a
     * null input or when currentDepth exceeds maxDepth. The cache, keyed by managed object,
     * remembers the shallowest depth each object was copied at.
     */
    public static com.xx.icall.model.entity.PreFix createDetachedCopy(com.xx.icall.model.entity.PreFix realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.xx.icall.model.entity.PreFix unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new com.xx.icall.model.entity.PreFix();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.xx.icall.model.entity.PreFix)cachedObject.object;
            }
            unmanagedObject = (com.xx.icall.model.entity.PreFix) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        PreFixRealmProxyInterface unmanagedCopy = (PreFixRealmProxyInterface) unmanagedObject;
        PreFixRealmProxyInterface realmSource = (PreFixRealmProxyInterface) realmObject;
        // unmanagedObject is a plain PreFix, so this dispatches to the model's setter rather than
        // this proxy's throwing override.
        unmanagedCopy.realmSet$prefix(realmSource.realmGet$prefix());
        unmanagedCopy.realmSet$policyContent(realmSource.realmGet$policyContent());
        unmanagedCopy.realmSet$urlAppStore(realmSource.realmGet$urlAppStore());
        unmanagedCopy.realmSet$urlPlayStore(realmSource.realmGet$urlPlayStore());

        return unmanagedObject;
    }

    /**
     * Overwrites only the three string columns of an already managed object, writing nulls as
     * nulls; the primary key is left as it is.
     */
    static com.xx.icall.model.entity.PreFix update(Realm realm, com.xx.icall.model.entity.PreFix realmObject, com.xx.icall.model.entity.PreFix newObject, Map<RealmModel, RealmObjectProxy> cache) {
        PreFixRealmProxyInterface realmObjectTarget = (PreFixRealmProxyInterface) realmObject;
        PreFixRealmProxyInterface realmObjectSource = (PreFixRealmProxyInterface) newObject;
        realmObjectTarget.realmSet$policyContent(realmObjectSource.realmGet$policyContent());
        realmObjectTarget.realmSet$urlAppStore(realmObjectSource.realmGet$urlAppStore());
        realmObjectTarget.realmSet$urlPlayStore(realmObjectSource.realmGet$urlPlayStore());
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted or closed object yields a fixed text instead of reading a row that is no
        // longer valid.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Example output: PreFix =
        // proxy[{prefix:5},{policyContent:null},{urlAppStore:x},{urlPlayStore:null}].
        StringBuilder stringBuilder = new StringBuilder("PreFix = proxy[");
        stringBuilder.append("{prefix:");
        stringBuilder.append(realmGet$prefix());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{policyContent:");
        stringBuilder.append(realmGet$policyContent() != null ? realmGet$policyContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlAppStore:");
        stringBuilder.append(realmGet$urlAppStore() != null ? realmGet$urlAppStore() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{urlPlayStore:");
        stringBuilder.append(realmGet$urlPlayStore() != null ? realmGet$urlPlayStore() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Uses the same three inputs as equals (realm path, table name and row index), so equal
        // proxies always share a hash code.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits of the row index into the low 32, so indices that differ only
        // above bit 31 still change the hash.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another PreFixRealmProxy can be equal; an unmanaged PreFix with identical values is
        // not.
        if (o == null || getClass() != o.getClass()) return false;

        io.realm.PreFixRealmProxy aPreFix = (io.realm.PreFixRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aPreFix.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPreFix.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Identity is by location only. Two proxies fetched separately for row 4 of the same file
        // and table are equal, and field values are never compared.
        if (proxyState.getRow$realm().getIndex() != aPreFix.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }
}
