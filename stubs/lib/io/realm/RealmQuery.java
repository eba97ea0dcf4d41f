// Stand-in for Realm (io.realm.RealmQuery): an in-process object store for the JVM, not the real library.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Filters and sorts the stored objects of one class by reading their declared fields. The results
 * are the stored objects themselves; copyFromRealm detaches them.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, fieldValue -> Objects.equals(fieldValue, value));
    }

    /**
     * Case-sensitive; a null field never matches.
     */
    public RealmQuery<E> contains(String fieldName, String value) {
        return filter(fieldName, fieldValue -> fieldValue instanceof String && ((String) fieldValue).contains(value));
    }

    /**
     * Nulls come first when ascending, last when descending. Equal values keep the order they were
     * stored in.
     */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Comparable<Object>> natural = Comparator.nullsFirst(Comparator.naturalOrder());
        Comparator<Object> byField = (a, b) -> natural.compare(
                (Comparable<Object>) Realm.value(field, a), (Comparable<Object>) Realm.value(field, b));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        for (E object : realm.stored(clazz)) {
            if (filters.stream().allMatch(filter -> filter.test(object))) {
                found.add(object);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return new RealmResults<>(found);
    }

    /**
     * Null when nothing matches.
     */
    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        Field field = Realm.field(clazz, fieldName);
        filters.add(object -> test.test(Realm.value(field, object)));
        return this;
    }
}
