/*
 * Refreshes the channel list for ChannelFragment, picked by kind, and every branch returns null.
 * Kinds 0 and 1 restore the earlier channel selection, and kinds 2 and 3 reload the adapter with
 * row 0 selected. Any other kind reloads it with no selection and moves the grid to the top.
 */
package app.livetv;

import kotlin.jvm.functions.Function0;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;

public final class BackgroundTask implements Function0<Object> {
    public final ChannelFragment fragment;
    public final int kind;

    public BackgroundTask(ChannelFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        return switch (kind) {
            case 0, 1 -> {
                fragment.restoreChannelSelection();
                yield null;
            }
            case 3 -> {
                fragment.channelAdapter.setItemsWithSelection(0, fragment.channels);
                yield null;
            }
            case 2 -> {
                fragment.channelAdapter.setItemsWithSelection(0, fragment.channels);
                yield null;
            }
            default -> {
                int[] positions = fragment.currentPositions;
                // -1 clears the highlight. The grid moves only when the list has rows, so an empty
                // list leaves currentPositions[1] unchanged.
                fragment.channelAdapter.setItemsWithSelection(-1, fragment.channels);
                if (!fragment.channels.isEmpty()) {
                    positions[1] = 0;
                    if (ApiHelper.isTvDevice(fragment.requireContext())) {
                        fragment.channelGrid.setSelectedPosition(fragment.currentPositions[1]);
                    } else {
                        fragment.channelGrid.scrollToPosition(fragment.currentPositions[1]);
                    }
                }
                yield null;
            }
        };
    }
}
