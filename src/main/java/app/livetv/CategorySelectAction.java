/*
 * Reacts to a favorite change (kind 0) or a lock change (any other kind) on the channel at
 * position. If the open category is the favorites or locked category, the channel list is reloaded
 * through BackgroundTask; otherwise only that row is redrawn. Afterwards the helper's favorite or
 * locked set is re-read from AppSettings and category row 2 or 4 is redrawn.
 */
package app.livetv;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.models.CategoryModel;

public final class CategorySelectAction implements BillingEventListener {
    public final ChannelFragment fragment;
    public final int position;
    public final int kind;

    public CategorySelectAction(ChannelFragment fragment, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onEvent() {
        switch (kind) {
            case 0 -> {
                // currentPositions[0] must be a valid index into categories; the id match ignores
                // case.
                if (!((CategoryModel) fragment.categories.get(fragment.currentPositions[0])).getId().equalsIgnoreCase("fav_id")) {
                    fragment.channelAdapter.notifyItemChanged(position);
                } else {
                    fragment.loadChannels(new BackgroundTask(fragment, 3));
                }
                fragment.helper.setFavoriteChannels(AppSettings.getInstance(fragment.requireContext()).getFavoriteChannels());
                fragment.categoryAdapter.notifyItemChanged(2);
            }
            default -> {
                if (!((CategoryModel) fragment.categories.get(fragment.currentPositions[0])).getId().equalsIgnoreCase("lock_id")) {
                    fragment.channelAdapter.notifyItemChanged(position);
                } else {
                    fragment.loadChannels(new BackgroundTask(fragment, 2));
                }
                fragment.helper.setLockedChannels(AppSettings.getInstance(fragment.requireContext()).getLockedChannels());
                fragment.categoryAdapter.notifyItemChanged(4);
            }
        }
    }
}
