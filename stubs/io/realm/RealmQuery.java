/*
 * Replacement for the Realm database, which can't run on the JVM here (README, stubs/): the members
 * the app calls, written from its callers. Objects are kept in memory, and every committed
 * transaction writes all of them to the one file at getPath().
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Conditions chained on a query all have to hold. */
public class RealmQuery<E extends RealmObject> {
    private final Store store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalToValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalToValue(fieldName, value);
    }

    private RealmQuery<E> equalToValue(String fieldName, Object value) {
        Field field = Store.field(clazz, fieldName);
        conditions.add(object -> Objects.equals(Store.value(field, object), value));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        Field field = Store.field(clazz, fieldName);
        conditions.add(object -> {
            Object fieldValue = Store.value(field, object);
            return fieldValue != null && fieldValue.toString().contains(value);
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Store.field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /** Live results: each read runs the query again on the stored objects. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, clazz, new ArrayList<>(conditions), sortField, sortOrder);
    }

    public E findFirst() {
        List<E> all = findAll().evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    /** The largest value of a numeric field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        Field field = Store.field(clazz, fieldName);
        Number max = null;
        for (E object : findAll().evaluate()) {
            Number value = (Number) Store.value(field, object);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }
}
