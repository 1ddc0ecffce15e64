/*
 * Stand-in for Realm Java's io.realm.RealmQuery (see RealmObject for why): the filters the app
 * uses, each naming a model field, applied to the stored objects when the query runs.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return filter(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return filter(fieldName, v -> v != null && ((Date) v).compareTo(value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return filter(fieldName, v -> v != null && ((Date) v).compareTo(value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return filter(fieldName, v -> v != null && ((Date) v).compareTo(value) <= 0);
    }

    /**
     * Realm's results are live and follow later writes, but this list is fixed when findAll runs,
     * so objects added to or removed from the store afterwards do not show up in it.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (Object stored : realm.store().snapshot(clazz)) {
            if (matches(stored)) {
                matches.add(clazz.cast(stored));
            }
        }
        return new RealmResults<>(realm, matches);
    }

    public E findFirst() {
        for (Object stored : realm.store().snapshot(clazz)) {
            if (matches(stored)) return clazz.cast(stored);
        }
        return null;
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        filters.add(o -> test.test(RealmStore.read(field, o)));
        return this;
    }

    private boolean matches(Object stored) {
        for (Predicate<Object> f : filters) {
            if (!f.test(stored)) return false;
        }
        return true;
    }
}
