package shtv.shadeed.tiviapps.pages.catchup;

import callbacks.Supplier;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import app.livetv.ChannelFragment;

/**
 * Realm change listener. kind 0 is the catch-up variant; any other value is used for live TV. Both
 * variants run the callback and then call e() on the results.
 */
public final class CatchupRealmCallback implements RealmChangeListener {
    public final int kind;
    public final Supplier callback;

    public CatchupRealmCallback(Supplier callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void a(Object obj) {
        int kind = this.kind;
        Supplier callback = this.callback;
        RealmResults results = (RealmResults) obj;
        switch (kind) {
            case 0:
                // The callback runs first and e() is called afterwards, so the callback sees the
                // results as they were delivered.
                callback.run();
                results.removeAllChangeListeners();
                return;
            default:
                // This read of allCategories has no effect on what happens next.
                ArrayList categories = ChannelFragment.allCategories;
                callback.run();
                results.removeAllChangeListeners();
                return;
        }
    }
}
