/*
 * Handles three events for ChannelFragment, all sharing currentPositions and lastPlayedPositions,
 * whose slot 0 is a category and slot 1 a channel row. onChannelSelected switches playback to a
 * chosen channel, moves the grid to it, loads its EPG and shows the info panel. onEvent is the
 * listener that DelayedAction passes to updateRecentChannel. onFragmentResult reloads both lists
 * when a result bundle asks for a type 0 refresh.
 */
package app.livetv;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentResultListener;

import java.util.ArrayList;
import java.util.List;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;

public final class ChannelSelectHandler implements BillingEventListener, FragmentResultListener {
    public final ChannelFragment fragment;

    public ChannelSelectHandler(ChannelFragment fragment) {
        this.fragment = fragment;
    }


    public void onChannelSelected(EPGChannel channel) {
        ChannelFragment fragment = this.fragment;
        // The running player is released before the new channel starts.
        fragment.releasePlayer();
        int[] positions = fragment.currentPositions;
        List<EPGChannel> items = new ArrayList<>(fragment.channels);
        int index = 0;
        // Names match ignoring case. With channels [A, B, C], selecting "b" gives index 1; with no
        // match, index stays 0 and the grid goes to the first row.
        for (int i = 0; i < items.size(); i++) {
            EPGChannel epgChannel = items.get(i);
            if (epgChannel.getName().equalsIgnoreCase(channel.getName())) {
                index = i;
                break;
            }
        }
        positions[1] = index;
        if (ApiHelper.isTvDevice(fragment.requireContext())) {
            fragment.channelGrid.setSelectedPosition(fragment.currentPositions[1]);
        } else {
            fragment.channelGrid.scrollToPosition(fragment.currentPositions[1]);
        }

        // fetchEpg receives currentStreamId as it stands after playChannel has run.
        fragment.playChannel(channel);

        // In direct mode nothing is fetched, and updateEpgList gets null.
        if (fragment.helper.isDirectMode()) {
            fragment.updateEpgList(null);
        } else {
            fragment.fetchEpg(fragment.currentStreamId);
        }

        fragment.updateEpgInfo(fragment.currentPositions[1]);
        fragment.setFavoriteState(fragment.currentChannel.is_favorite());

        fragment.infoPanel.setVisibility(View.VISIBLE);

        // The pending hide is cancelled first, so the overlay stays for a full period counted from
        // this selection rather than from an earlier timer.
        fragment.handler.removeCallbacks(fragment.hideOverlayRunnable);
        fragment.scheduleOverlayHide();
    }

    @Override
    public void onEvent() {
        ChannelFragment fragment = this.fragment;
        int[] positions = fragment.currentPositions;
        // lastPlayedPositions[0] must index categories. When that category is the resume list,
        // both the old highlighted row and row 0 are notified, so the old highlight clears and row
        // 0 shows it.
        if (((CategoryModel) fragment.categories.get(fragment.lastPlayedPositions[0])).getId().equalsIgnoreCase("resume_id")) {
            int currentlySelected = fragment.channelAdapter.selectedPosition;
            fragment.channelAdapter.selectedPosition = 0;
            fragment.channelAdapter.notifyItemChanged(currentlySelected);
            fragment.channelAdapter.notifyItemChanged(0);
            positions[1] = 0;
            if (ApiHelper.isTvDevice(fragment.requireContext())) {
                fragment.channelGrid.setSelectedPosition(fragment.currentPositions[1]);
            } else {
                fragment.channelGrid.scrollToPosition(fragment.currentPositions[1]);
            }
        } else {
            // For any other category, only category row 0 is redrawn.
            fragment.categoryAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        // Bundles without "refresh" are ignored, and a missing "type" reads as 0.
        if (bundle.containsKey("refresh")) {
            boolean refresh = bundle.getBoolean("refresh");
            int type = bundle.getInt("type");
            if (refresh && type == 0) {
                fragment.restoreState();
                // restoreState replaces both lists; the adapters are pointed at the new ones.
                fragment.categoryAdapter.items = fragment.categories;
                fragment.categoryAdapter.selectedPosition = fragment.currentPositions[0];
                fragment.categoryAdapter.notifyDataSetChanged();
                // Reselects the saved channel row in the new list.
                fragment.channelAdapter.setItemsWithSelection(fragment.currentPositions[1], fragment.channels);
                fragment.checkCategoryEmpty();
            }
        }
    }
}
