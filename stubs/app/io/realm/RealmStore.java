/*
 * Part of the stand-in for Realm Java (see RealmObject for why): the in-memory store behind one
 * RealmConfiguration. It keeps the managed objects per model class; model fields are found by
 * reflection (static, transient and @Ignore fields are not stored).
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final RealmConfiguration configuration;
    /** One writer at a time, as in Realm: a second thread's beginTransaction waits. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    RealmStore(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    synchronized List<Object> snapshot(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    synchronized void add(Object managed) {
        tables.computeIfAbsent(managed.getClass(), c -> new ArrayList<>()).add(managed);
    }

    synchronized void remove(Object managed) {
        List<Object> table = tables.get(managed.getClass());
        if (table != null) {
            table.removeIf(o -> o == managed);
        }
    }

    synchronized boolean contains(Object object) {
        List<Object> table = tables.get(object.getClass());
        if (table == null) return false;
        for (Object o : table) {
            if (o == object) return true;
        }
        return false;
    }

    synchronized void clear() {
        tables.clear();
    }

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isAnnotationPresent(Ignore.class)) continue;
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the stored fields of one object onto another of the same class (Dates as new Dates). */
    static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                Object value = f.get(from);
                // Only Dates are cloned here, so byte arrays, lists and linked objects end up
                // shared between the two objects, whereas Realm's copies into and out of the Realm
                // copy those as well.
                if (value instanceof Date) value = new Date(((Date) value).getTime());
                f.set(to, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E> E newCopy(E from) {
        try {
            java.lang.reflect.Constructor<?> constructor = from.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            copyFields(from, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + from.getClass().getName() + " needs a no-argument constructor", e);
        }
    }
}
