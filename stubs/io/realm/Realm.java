// Stand-in for Realm (io.realm.Realm): Realm's native core can't run on the JVM that Robolectric
// uses. One in-memory store per process: the objects of each model class in insertion order,
// their fields read by reflection under their Java names. Results found here stay live: after a
// transaction that touched their class they are evaluated again on the main looper and their
// change listeners are told.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {
    // Guards everything static below; a transaction holds it from start to commit.
    static final Object LOCK = new Object();
    private static final Map<Class<?>, List<RealmModel>> TABLES = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> RESULTS = new ArrayList<>();
    // While a transaction runs: its thread, each table as it was before the first write to it,
    // and the classes it queried or wrote.
    private static Thread writer;
    private static Map<Class<?>, List<RealmModel>> before;
    private static final Set<Class<?>> TOUCHED = new HashSet<>();

    boolean closed;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    /**
     * A new instance on every call, unlike Realm, which keeps one reference-counted instance per
     * thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    @Override
    public void close() {
        closed = true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (LOCK) {
            // Objects found inside a transaction may be changed through their setters.
            if (writer == Thread.currentThread()) {
                TOUCHED.add(clazz);
            }
        }
        return new RealmQuery<>(this, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        List<RealmResults<?>> stale = new ArrayList<>();
        synchronized (LOCK) {
            // A nested call is not refused here, unlike Realm, which throws IllegalStateException
            // when a write transaction is already open.
            writer = Thread.currentThread();
            before = new HashMap<>();
            try {
                transaction.execute(this);
            } catch (Throwable e) {
                // Cancelled: every table written goes back to what it was.
                for (Map.Entry<Class<?>, List<RealmModel>> entry : before.entrySet()) {
                    setDeleted(TABLES.get(entry.getKey()), true);
                    setDeleted(entry.getValue(), false);
                    TABLES.put(entry.getKey(), entry.getValue());
                }
                TOUCHED.clear();
                throw e;
            } finally {
                writer = null;
                before = null;
            }
            for (Iterator<WeakReference<RealmResults<?>>> it = RESULTS.iterator(); it.hasNext(); ) {
                RealmResults<?> results = it.next().get();
                if (results == null) {
                    it.remove();
                } else if (TOUCHED.contains(results.query.clazz)) {
                    stale.add(results);
                }
            }
            TOUCHED.clear();
            for (RealmResults<?> results : stale) {
                results.reloadLater();
            }
        }
    }

    // Runs the transaction later on the main looper (Realm runs it on a worker thread, so the
    // caller's objects still hold the old values when the call returns); onSuccess follows, after
    // the live results have been brought up to date.
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        new Handler(Looper.getMainLooper()).post(() -> {
            executeTransaction(transaction);
            if (onSuccess != null) {
                new Handler(Looper.getMainLooper()).post(onSuccess::onSuccess);
            }
        });
    }

    /**
     * Stores the caller's own objects, even without a primary key or outside a transaction; Realm
     * returns managed copies and throws in both cases.
     */
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        List<E> stored = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                stored.add(object);
            }
        }
        store(stored);
        return stored;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store(objects);
    }

    // Adds each object; one whose @PrimaryKey value is already stored takes that object's place.
    private static void store(Collection<? extends RealmModel> objects) {
        synchronized (LOCK) {
            Map<Class<?>, Map<Object, Integer>> keys = new HashMap<>();
            for (RealmModel object : objects) {
                Class<?> clazz = object.getClass();
                List<RealmModel> table = writable(clazz);
                Field key = primaryKey(clazz);
                Map<Object, Integer> rows = keys.get(clazz);
                if (rows == null) {
                    rows = new HashMap<>();
                    for (int i = 0; key != null && i < table.size(); i++) {
                        rows.put(read(key, table.get(i)), i);
                    }
                    keys.put(clazz, rows);
                }
                Integer row = key == null ? null : rows.get(read(key, object));
                if (row != null) {
                    table.set(row, object);
                } else {
                    if (key != null) {
                        rows.put(read(key, object), table.size());
                    }
                    table.add(object);
                }
                if (object instanceof RealmObject) {
                    ((RealmObject) object).deleted = false;
                }
            }
        }
    }

    static void delete(Class<?> clazz, Collection<?> objects) {
        synchronized (LOCK) {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(objects);
            writable(clazz).removeIf(gone::contains);
            setDeleted(objects, true);
        }
    }

    // The stored objects of a class, in insertion order (callers hold LOCK).
    static List<RealmModel> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    private static List<RealmModel> writable(Class<?> clazz) {
        List<RealmModel> table = table(clazz);
        if (before != null && !before.containsKey(clazz)) {
            before.put(clazz, new ArrayList<>(table));
        }
        TOUCHED.add(clazz);
        return table;
    }

    static void track(RealmResults<?> results) {
        synchronized (LOCK) {
            RESULTS.add(new WeakReference<>(results));
        }
    }

    private static void setDeleted(Collection<?> objects, boolean deleted) {
        for (Object object : objects) {
            if (object instanceof RealmObject) {
                ((RealmObject) object).deleted = deleted;
            }
        }
    }

    // The model's own field of that name (RealmObject's are not model fields), or null.
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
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
}
