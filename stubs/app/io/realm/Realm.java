/*
 * Stand-in for Realm Java's io.realm.Realm (see RealmObject for why): an in-memory database with
 * the members the app calls. Objects handed to insert/copyToRealmOrUpdate are copied in (the
 * caller's object stays unmanaged); queries return the stored (managed) objects, so a change to one
 * inside a transaction is the stored value; copyFromRealm hands out unmanaged copies. Writes must
 * run inside a write transaction, as in Realm. A failed transaction is not rolled back.
 */
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There are no thread or close checks: an instance works on any thread and after close, whereas
 * Realm throws IllegalStateException when used from another thread or after closing.
 */
public class Realm implements Closeable {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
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
        RealmStore store = STORES.get(defaultConfiguration.getRealmFileName());
        if (store == null) {
            store = new RealmStore(defaultConfiguration);
            STORES.put(defaultConfiguration.getRealmFileName(), store);
        }
        return new Realm(store);
    }

    public void beginTransaction() {
        if (!store.configuration.isAllowWritesOnUiThread() && Looper.myLooper() != null
                && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled.");
        }
        store.writeLock.lock();
    }

    /** Nothing is held open in memory, so closing releases nothing. */
    @Override
    public void close() {
    }

    public void commitTransaction() {
        checkInTransaction();
        store.writeLock.unlock();
    }

    boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            store.writeLock.unlock();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void insert(RealmObject object) {
        checkInTransaction();
        store.add(RealmStore.newCopy(object));
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Field key = RealmStore.primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        if (store.contains(object)) return object;
        Object id = RealmStore.read(key, object);
        for (Object stored : store.snapshot(object.getClass())) {
            Object storedId = RealmStore.read(key, stored);
            if (id == null ? storedId == null : id.equals(storedId)) {
                RealmStore.copyFields(object, stored);
                @SuppressWarnings("unchecked") E managed = (E) stored;
                return managed;
            }
        }
        E managed = RealmStore.newCopy(object);
        store.add(managed);
        return managed;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealmOrUpdate(object));
        }
        return managed;
    }

    /**
     * Copies unmanaged objects too, whereas Realm throws IllegalArgumentException for an object
     * that is not a valid managed one.
     */
    public <E extends RealmObject> E copyFromRealm(E managed) {
        return RealmStore.newCopy(managed);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> managed) {
        List<E> copies = new ArrayList<>();
        for (E object : managed) {
            copies.add(RealmStore.newCopy(object));
        }
        return copies;
    }

    public void deleteAll() {
        checkInTransaction();
        store.clear();
    }

    RealmStore store() {
        return store;
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }
}
