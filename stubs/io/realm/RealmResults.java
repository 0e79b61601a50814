// Stand-in for Realm's RealmResults (Realm's native core can't run on the JVM that Robolectric
// uses): a list of the objects its query matched. It stays live: the Realm stand-in evaluates
// the query again on the main looper after a transaction that touched its class and then tells
// its change listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;
    private volatile boolean loaded;
    // A reload is posted and has not run yet (guarded by Realm.LOCK).
    private boolean pending;

    RealmResults(Realm realm, RealmQuery<E> query, List<E> rows, boolean loaded) {
        this.realm = realm;
        this.query = query;
        this.rows = rows;
        this.loaded = loaded;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isValid() {
        return !realm.closed;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    // Removes its objects from the store; false when it had none.
    public boolean deleteAllFromRealm() {
        // Works outside a transaction too, unlike Realm, which throws IllegalStateException there.
        if (rows.isEmpty()) {
            return false;
        }
        Realm.delete(query.clazz, rows);
        rows = query.evaluate(Integer.MAX_VALUE);
        return true;
    }

    // Called with Realm.LOCK held.
    void reloadLater() {
        if (pending) {
            return;
        }
        pending = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (Realm.LOCK) {
                pending = false;
                rows = query.evaluate(Integer.MAX_VALUE);
                loaded = true;
            }
            for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                listener.onChange(this);
            }
        });
    }
}
