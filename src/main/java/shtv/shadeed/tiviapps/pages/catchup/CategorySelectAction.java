/*
 * Handles a billing event after a channel has been added to or removed from favourites or locks.
 * actionId 0 covers favourites and any other value covers locked channels. If the current category
 * is not the affected list, only the channel row at position is redrawn. Otherwise the channels
 * are reloaded through loadChannels with a DeferredAction. In both cases the helper's list is then
 * reloaded from AppSettings and one fixed category row is redrawn.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.models.CategoryModel;

public final class CategorySelectAction implements BillingEventListener {
    public final int actionId;
    public final CatchupFragment owner;
    public final int position;

    public CategorySelectAction(CatchupFragment owner, int position, int actionId) {
        this.actionId = actionId;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onEvent() {
        switch (this.actionId) {
            default:
                final CatchupFragment owner = this.owner;
                final int position = this.position;
                // categoryPosition must be a valid index into categories, or get throws.
                if (!((CategoryModel)owner.categories.get(owner.categoryPosition)).getId().equalsIgnoreCase("lock_id")) {
                    owner.channelAdapter.notifyItemChanged(position);
                }
                else {
                    owner.loadChannels(new DeferredAction(owner, 2));
                }
                // The helper's locked list is refreshed from AppSettings after the reload has been
                // started.
                owner.helper.setLockedChannels(AppSettings.getInstance(owner.getContext()).getLockedChannels());
                // Category row 4 is redrawn for the locked-channel case; the favourites case below
                // redraws row 3.
                owner.categoryAdapter.notifyItemChanged(4);
                return;
            case 0:
                final CatchupFragment owner2 = this.owner;
                final int position2 = this.position;
                if (!((CategoryModel)owner2.categories.get(owner2.categoryPosition)).getId().equalsIgnoreCase("fav_id")) {
                    owner2.channelAdapter.notifyItemChanged(position2);
                }
                else {
                    owner2.loadChannels(new DeferredAction(owner2, 1));
                }
                owner2.helper.setFavoriteChannels(AppSettings.getInstance(owner2.getContext()).getFavoriteChannels());
                owner2.categoryAdapter.notifyItemChanged(3);
                return;
        }
    }
}
