/*
 * Event that forwards a stored discontinuity reason to a PlaybackListener.
 */
package app.player;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet.Event;

public final class PositionDiscontinuityInvoker implements Event {
    public final int reason;

    /**
     * Keeps only reason; snapshot and both positions are dropped.
     */
    public PositionDiscontinuityInvoker(TimelineSnapshot snapshot, int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
        this.reason = reason;
    }

    @Override
    public final void invoke(Object listener) {
        PlaybackListener playbackListener = (PlaybackListener) listener;
        // Throws NullPointerException for a null listener before the callback runs.
        playbackListener.getClass();
        playbackListener.onPositionDiscontinuity(this.reason);
    }
}
