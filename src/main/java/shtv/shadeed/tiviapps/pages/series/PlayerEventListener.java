package shtv.shadeed.tiviapps.pages.series;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.dialogs.ExitDialogFragment;

/**
 * The phone series player's state listener (twin of SeriesPlayerStateListener): ENDED plays the
 * next episode (PlayerCallbacks kind 3), READY clears the retry count, BUFFERING with the controls
 * shown restarts their hide countdown; BEHIND_LIVE_WINDOW restarts at once, other errors are
 * retried four times, then the error dialog offers to leave.
 */
public final class PlayerEventListener implements Player.Listener {
    public final SeriesMobilePlayerActivity activity;

    public PlayerEventListener(SeriesMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        SeriesMobilePlayerActivity a = activity;
        if (state == Player.STATE_ENDED) {
            // The player is released before the next episode starts, so that episode gets a fresh
            // one.
            a.releasePlayer();
            new PlayerCallbacks(a, 3).onPlayNext();
        } else if (state == Player.STATE_READY) {
            // Each run of failures counts from zero again once playback is ready.
            a.retryCount = 0;
        } else if (state == Player.STATE_BUFFERING) {
            // While the controls are shown, buffering restarts their countdown so they stay up.
            if (a.rootLayout.getVisibility() == View.VISIBLE) {
                a.handler.removeCallbacks(a.hideControlsRunnable);
                a.scheduleHideControls();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        SeriesMobilePlayerActivity a = activity;
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            a.releasePlayer();
            // Playback restarts from the saved resume position rather than the failed one, and
            // resumePosition is updated to match.
            a.startPlayback(a.resumePosition = a.getResumePosition(a.resumeKey), a.streamUrl);
        } else if (a.retryCount > 3) {
            a.releasePlayer();
            FragmentManager fragmentManager = a.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment existing = fragmentManager.findFragmentByTag("fragment_error");
            // An error dialog already shown gives way to the new one instead of stacking on it.
            if (existing != null) {
                transaction.remove(existing).addToBackStack(null).commit();
            }
            ExitDialogFragment errorDialog = ExitDialogFragment.newInstance(a.words.getPlay_back_error(), a.words.getPlay_back_error_description(), false);
            // Kind 2 makes the dialog's exit action finish the activity.
            errorDialog.listener = new PlayerCallbacks(a, 2);
            errorDialog.show(fragmentManager, "fragment_error");
        } else {
            a.retryCount++;
            // The retry goes on from where the failed player stood.
            long position = a.player.getCurrentPosition();
            a.releasePlayer();
            a.startPlayback(position, a.streamUrl);
        }
    }
}
