/*
 * A Realm listener that acts on the change it receives and then removes every change listener on
 * that result set. Kind 0 runs the BackgroundTask given as target. Any other kind takes the
 * fragment as target, shows the changed results in the channel adapter, and moves the grid to row
 * 0 when there are rows.
 */
package app.livetv;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;

public final class RealmChangeCallback implements RealmChangeListener {
    public final int kind;
    /**
     * Must be a BackgroundTask for kind 0 and a ChannelFragment otherwise; a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public RealmChangeCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onChange(Object result) {
        switch (kind) {
            case 0 -> {
                BackgroundTask task = (BackgroundTask) target;
                RealmResults results = (RealmResults) result;
                task.invoke();
                // Removing all listeners on these results, not just this one, means later changes
                // to them run nothing more.
                results.removeAllChangeListeners();
            }
            default -> {
                ChannelFragment fragment = (ChannelFragment) target;
                RealmResults results= (RealmResults) result;
                int[] positions = fragment.currentPositions;
                // The adapter gets the results passed in, not fragment.channels.
                fragment.channelAdapter.setItemsWithSelection(-1, results);
                if (!results.isEmpty()) {
                    positions[1] = 0;
                    if (ApiHelper.isTvDevice(fragment.requireContext())) {
                        fragment.channelGrid.setSelectedPosition(fragment.currentPositions[1]);
                    } else {
                        fragment.channelGrid.scrollToPosition(fragment.currentPositions[1]);
                    }
                }
                results.removeAllChangeListeners();
            }
        }
    }
}
