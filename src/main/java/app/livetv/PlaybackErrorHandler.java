/*
 * Keeps live playback going by restarting the player on the same streamUrl after a
 * behind-live-window error, after the stream ends, and after other errors up to a retry limit.
 * retryCount lives on the fragment and resets whenever playback reaches ready.
 */
package app.livetv;

import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

public final class PlaybackErrorHandler implements Player.Listener {
    public final ChannelFragment fragment;

    public PlaybackErrorHandler(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A restart here does not count toward retryCount.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            fragment.releasePlayer();
            fragment.startPlayer(fragment.streamUrl);
        } else if (fragment.retryCount > 3) {
            fragment.releasePlayer();
            fragment.placeholderImage.setVisibility(View.VISIBLE);
        } else {
            fragment.retryCount++;
            fragment.releasePlayer();
            fragment.startPlayer(fragment.streamUrl);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            fragment.releasePlayer();
            fragment.startPlayer(fragment.streamUrl);
        } else if (state == Player.STATE_READY) {
            fragment.retryCount = 0;
        }
    }
}
