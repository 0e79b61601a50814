/*
 * Runs one deferred step for ChannelFragment, chosen by kind, and always returns null. Kind 0
 * finds the row of currentChannel in the channel list and saves that index through the helper. Any
 * other kind refills the channel adapter for a category and moves the grid to the last-played row
 * or to the top.
 */
package app.livetv;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function0;

import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.EPGChannel;

public final class BackgroundQuery implements Function0<Object> {
    public final ChannelFragment fragment;
    public final int kind;
    /**
     * For kind 0 this must be an AtomicInteger, and for any other kind an Integer category
     * position; a mismatch throws ClassCastException in invoke.
     */
    public final Number value;

    public BackgroundQuery(ChannelFragment fragment, Number value, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public Object invoke() {
        return switch (kind) {
            case 0 -> {
                // Names are compared ignoring case and the first match wins; if nothing matches,
                // channelIndex keeps the value the caller put in it, and that value is what gets
                // saved.
                AtomicInteger channelIndex = (AtomicInteger) value;
                for (int i = 0; i < fragment.channels.size(); i++) {
                    if (fragment.currentChannel.getName().equalsIgnoreCase(((EPGChannel) fragment.channels.get(i)).getName())) {
                        channelIndex.set(i);
                        break;
                    }
                }
                fragment.helper.saveChannelIndex(channelIndex.get());
                yield null;
            }
            default -> {
                int categoryPosition = (Integer) value;
                int[] positions = fragment.currentPositions;
                // lastPlayedPositions is [category, row]. With lastPlayedPositions {3, 7},
                // category 3 selects row 7, while category 5 passes -1, which means no highlight.
                fragment.channelAdapter.setItemsWithSelection(categoryPosition == fragment.lastPlayedPositions[0] ? fragment.lastPlayedPositions[1] : -1, fragment.channels);
                // Moves to the top of a list that has channels, as the other handlers do, or to the
                // last-played row in its own category.
                if (!fragment.channels.isEmpty()) {
                    positions[1] = categoryPosition == fragment.lastPlayedPositions[0] ? fragment.lastPlayedPositions[1] : 0;
                    // TV devices move focus with setSelectedPosition; touch devices only scroll.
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
