/*
 * Realm change listener that reacts to a channel query result. Ids 0 and 1 pass control to
 * onChannelsLoaded. Any other id, such as the 2 used by CatchUpClickHandler, fills the channel
 * adapter with the result itself, passes -1 as the selection and moves the list to row 0.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public final class ReloadCallback implements RealmChangeListener {
    public final int actionId;
    public final CatchupFragment owner;

    public ReloadCallback(CatchupFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final void onChange(Object result) {
        switch (this.actionId) {
            default:
                // The adapter gets the result passed to this listener, which is the same object
                // CatchUpClickHandler stored in channels.
                final RealmResults realmResult = (RealmResults)result;
                final CatchupFragment owner = this.owner;
                // Passing -1 here matches DeferredAction case 4, which handles a category change
                // in the same way.
                owner.channelAdapter.setItemsWithSelection(-1, realmResult);
                owner.binding.recyclerChannel.setSelectedPosition(0);
                // Each branch removes the listeners from the result once it has been used.
                realmResult.removeAllChangeListeners();
                return;
            case 1:
                final RealmResults realmResult2 = (RealmResults)result;
                // Cases 1 and 0 behave the same: onChannelsLoaded runs before the listeners are
                // removed.
                this.owner.onChannelsLoaded();
                realmResult2.removeAllChangeListeners();
                return;
            case 0:
                final RealmResults realmResult3 = (RealmResults)result;
                this.owner.onChannelsLoaded();
                realmResult3.removeAllChangeListeners();
                return;
        }
    }
}
