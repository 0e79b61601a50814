package shtv.shadeed.tiviapps.pages.catchup;

import kotlin.jvm.functions.Function0;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Realm change listener. kind 0 is the catch-up variant; any other value is used for live TV. Both
 * variants run the callback and then remove the listeners from the results.
 */
public final class CatchupRealmCallback implements RealmChangeListener {
    public final int kind;
    public final Function0 callback;

    public CatchupRealmCallback(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onChange(Object obj) {
        int kind = this.kind;
        Function0 callback = this.callback;
        RealmResults results = (RealmResults) obj;
        switch (kind) {
            case 0:
                // The callback runs first and the listeners are removed afterwards, so the callback sees the
                // results as they were delivered.
                callback.invoke();
                results.removeAllChangeListeners();
                return;
            default:
                callback.invoke();
                results.removeAllChangeListeners();
                return;
        }
    }
}
