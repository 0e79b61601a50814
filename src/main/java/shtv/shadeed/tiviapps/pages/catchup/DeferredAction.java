/*
 * Callback given to loadChannels that runs once channels have been loaded. Cases 0 and 3 hand off
 * to onChannelsLoaded. Case 4 fills the channel adapter with no selection and moves the list to
 * row 0. Cases 1 and 2, and any other id, fill the adapter with selection 0.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0<Object> {
    public final int actionId;
    public final CatchupFragment owner;

    public DeferredAction(CatchupFragment owner, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.actionId) {
            case 0:
                this.owner.onChannelsLoaded();
                return null;
            case 1:
                final CatchupFragment owner = this.owner;
                // owner.channels is read when the callback runs, not when it is constructed, so it
                // sees whatever loadChannels stored.
                owner.channelAdapter.setItemsWithSelection(0, owner.channels);
                return null;
            case 2:
                final CatchupFragment owner2 = this.owner;
                owner2.channelAdapter.setItemsWithSelection(0, owner2.channels);
                return null;
            case 3:
                this.owner.onChannelsLoaded();
                return null;
            case 4:
                final CatchupFragment owner3 = this.owner;
                // Only case 4 passes -1 to setItemsWithSelection and also resets the selection to the first
                // row, matching the category-change path.
                owner3.channelAdapter.setItemsWithSelection(-1, owner3.channels);
                owner3.binding.recyclerChannel.setSelectedPosition(0);
                return null;
            default:
                final CatchupFragment owner4 = this.owner;
                owner4.channelAdapter.setItemsWithSelection(0, owner4.channels);
                return null;
        }
    }
}
