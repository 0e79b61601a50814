/*
 * Receives playback-analytics callbacks; all methods but onVideoSizeChanged and onPositionUpdate
 * default to doing nothing, so implementers must supply those two. FlagEventInvoker,
 * PositionDiscontinuityInvoker and TimelineEvent call onStarted, onPositionDiscontinuity and
 * onPositionUpdate.
 */
package app.player;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener.Events;
import androidx.media3.exoplayer.source.MediaLoadData;

/** Listener for playback-analytics events. */
public interface PlaybackListener {

    default void onStarted() {
    }

    default void onDecoderMessage(String message) {
    }

    default void onVideoDisabled(DecoderCounters counters) {
    }

    default void onPlayerError(PlaybackException error) {
    }

    default void onMediaPeriodChanged(TimelineSnapshot snapshot, MediaLoadData event) {
    }

    default void onLoadCompleted(MediaLoadData event) {
    }

    void onVideoSizeChanged(VideoSize videoSize);

    /**
     * TimelineEvent passes its positionUs and durationUs as the two long arguments.
     */
    void onPositionUpdate(TimelineSnapshot snapshot, int source, long positionUs, long contentPositionUs);

    default void onPositionDiscontinuity(int reason) {
    }

    default void onPlayerChanged(Player player, Events events) {
    }
}
