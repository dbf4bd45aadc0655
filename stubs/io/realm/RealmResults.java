/*
 * Replacement for the Realm database, which can't run on the JVM here (README, stubs/): the members
 * the app calls, written from its callers. Objects are kept in memory, and every committed
 * transaction writes all of them to the one file at getPath().
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * The result of a query, kept live: get and size see the stored objects as they are now, so
 * inserts, deletes and changed sort fields show at once. An iterator walks a snapshot, so a loop
 * may delete or re-sort what it walks.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Store store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions;
    private final String sortField;
    private final Sort sortOrder;

    RealmResults(Store store, Class<E> clazz, List<Predicate<Object>> conditions, String sortField, Sort sortOrder) {
        this.store = store;
        this.clazz = clazz;
        this.conditions = conditions;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> evaluate() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : store.snapshot(clazz)) {
            boolean match = true;
            for (Predicate<Object> condition : conditions) {
                match &= condition.test(object);
            }
            if (match) {
                matches.add((E) object);
            }
        }
        if (sortField != null) {
            Field field = Store.field(clazz, sortField);
            Comparator<E> comparator = Comparator.comparing(object -> (Comparable) Store.value(field, object),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            matches.sort(sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator);
        }
        return matches;
    }

    @Override
    public E get(int index) {
        return evaluate().get(index);
    }

    @Override
    public int size() {
        return evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return evaluate().iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Store.field(clazz, fieldName);
        return new RealmResults<>(store, clazz, conditions, fieldName, sortOrder);
    }
}
