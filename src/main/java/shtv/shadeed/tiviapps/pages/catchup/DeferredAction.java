package shtv.shadeed.tiviapps.pages.catchup;

import eb.Supplier;

public final class DeferredAction implements Supplier {
    public final int actionId;
    public final CatchupFragment owner;

    public DeferredAction(CatchupFragment owner, int i) {
        this.actionId = i;
        this.owner = owner;
    }

    @Override
    public final Object run() {
        switch (this.actionId) {
            case 0:
                this.owner.selectInitialChannel();
                // Cases 0 and 3 behave the same, as do 1, 2 and the default.
                return null;
            case 1:
                final CatchupFragment owner = this.owner;
                owner.channelAdapter.setChannels(0, owner.epgResults);
                return null;
            case 2:
                final CatchupFragment owner2 = this.owner;
                owner2.channelAdapter.setChannels(0, owner2.epgResults);
                return null;
            case 3:
                this.owner.selectInitialChannel();
                return null;
            case 4:
                final CatchupFragment owner3 = this.owner;
                // Only case 4 passes -1 to setChannels and also resets the selection to the first
                // row, matching the category-change path.
                owner3.channelAdapter.setChannels(-1, owner3.epgResults);
                owner3.binding.recyclerChannel.setSelectedPosition(0);
                return null;
            default:
                final CatchupFragment owner4 = this.owner;
                owner4.channelAdapter.setChannels(0, owner4.epgResults);
                return null;
        }
    }
}
