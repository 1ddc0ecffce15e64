/*
 * Stand-in for Realm Java's io.realm.RealmResults (see RealmObject for why): the managed objects a
 * query found, in store order until sorted. deleteAllFromRealm removes them from the store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return items.get(0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(items);
        if (!sorted.isEmpty()) {
            Field field = RealmStore.field(sorted.get(0).getClass(), fieldName);
            Comparator<E> byField = Comparator.comparing(
                    o -> (Comparable) RealmStore.read(field, o), Comparator.nullsFirst(Comparator.naturalOrder()));
            sorted.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return new RealmResults<>(realm, sorted);
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        if (items.isEmpty()) return false;
        for (E item : items) {
            // Removed objects stay readable here, and results taken earlier still hold them; in
            // Realm a deleted object becomes invalid and reading it throws.
            realm.store().remove(item);
        }
        items.clear();
        return true;
    }
}
