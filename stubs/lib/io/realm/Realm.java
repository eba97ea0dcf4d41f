// Stand-in for Realm (io.realm.Realm): an in-process object store for the JVM, not the real library.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One store for the whole process, shared by every instance: per class, a list of stored copies,
 * kept unique by the field marked @PrimaryKey (objects of a class without one are appended).
 * Writes need a transaction; a transaction that throws leaves the store as it was.
 */
public class Realm extends BaseRealm {
    private static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private boolean inTransaction;

    private Realm() {
    }

    /**
     * Also sets a default configuration, unless one is set already.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm();
    }

    public RealmSchema getSchema() {
        return new RealmSchema();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Runs the transaction here and now. If it throws, the store goes back to how it was and the
     * exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        synchronized (STORE) {
            Map<Class<?>, List<Object>> before = new LinkedHashMap<>();
            STORE.forEach((clazz, objects) -> before.put(clazz, new ArrayList<>(objects)));
            inTransaction = true;
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                STORE.clear();
                STORE.putAll(before);
                throw e;
            } finally {
                inTransaction = false;
            }
        }
    }

    /**
     * Runs the transaction at once on its own instance, then posts onSuccess, or onError with what
     * it threw, to the calling thread's Looper; so the callbacks come after this method returns.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
            Transaction.OnError onError) {
        checkIfValid();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async transactions need a thread with a Looper to deliver their callbacks.");
        }
        Handler handler = new Handler(looper);
        Realm background = new Realm();
        try {
            background.executeTransaction(transaction);
        } catch (Throwable error) {
            if (onError != null) {
                handler.post(() -> onError.onError(error));
            }
            return;
        } finally {
            background.close();
        }
        if (onSuccess != null) {
            handler.post(onSuccess::onSuccess);
        }
    }

    /**
     * Stores a copy, replacing the stored object with the same primary key. Returns the stored copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    /**
     * Stores a copy; a primary key already stored is an error.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /**
     * A detached copy: a new instance with the same field values.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        return copy(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException("The Realm stand-in has no native tables");
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue,
            boolean acceptDefaultValue, List<String> excludeFields) {
        throw new UnsupportedOperationException("The Realm stand-in builds no proxies");
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> List<E> stored(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<>((List<E>) (List<?>) STORE.getOrDefault(clazz, new ArrayList<>()));
        }
    }

    private <E extends RealmModel> E store(E object, boolean update) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        E copy = copy(object);
        Field primaryKey = primaryKey(object.getClass());
        synchronized (STORE) {
            List<Object> objects = STORE.computeIfAbsent(object.getClass(), clazz -> new ArrayList<>());
            for (int i = 0; primaryKey != null && i < objects.size(); i++) {
                if (Objects.equals(value(primaryKey, objects.get(i)), value(primaryKey, copy))) {
                    if (!update) {
                        throw new RealmException("Primary key value already exists: " + value(primaryKey, copy));
                    }
                    objects.set(i, copy);
                    return copy;
                }
            }
            objects.add(copy);
        }
        return copy;
    }

    private void checkInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /**
     * The declared field of that name in clazz or a superclass below RealmObject.
     */
    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(fieldName) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    static Object value(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Cannot read field " + field.getName(), e);
        }
    }

    /**
     * A new instance (through the no-argument constructor) with every non-static, non-transient
     * field copied.
     */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = source.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        field.set(copy, field.get(source));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
