/*
 * Steers the series player activity from media3 player events. When a stream ends, the player is
 * released and the next episode starts; reaching ready clears the retry count; buffering while the
 * controls are shown restarts their hide timer. An error either restarts the stream at a saved or
 * current position or, once retries run out, replaces any error dialog with a new one.
 */
package shtv.shadeed.tiviapps.pages.series;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.dialogs.ExitDialogFragment;
import util.TextUtils2;

public final class SeriesPlayerStateListener implements Player.Listener {
    public final SeriesPlayerActivity activity;

    public SeriesPlayerStateListener(SeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int state) {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        // The numbers are media3 Player states: 4 is ended, 3 is ready and 2 is buffering. Idle
        // (1) is ignored.
        if (state == 4) {
            seriesPlayerActivity.releasePlayer();
            seriesPlayerActivity.playNextEpisode();
        } else if (state == 3) {
            // Reaching ready resets the count, so only failures in a row, with no ready state
            // between them, lead to the error dialog.
            seriesPlayerActivity.retryCount = 0;
        } else if (state == 2) {
            if (seriesPlayerActivity.rootLayout.getVisibility() == 0) {
                seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsTask);
                seriesPlayerActivity.scheduleControlsHide();
            }
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException playbackException) {
        int errorCode = playbackException.errorCode;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        // 1002 is media3's behind-live-window code. The stream restarts at the position stored
        // under resumeKey, which also replaces resumePosition, and no retry is counted.
        if (errorCode == 1002) {
            seriesPlayerActivity.releasePlayer();
            seriesPlayerActivity.playStream(seriesPlayerActivity.resumePosition = seriesPlayerActivity.getResumePosition(seriesPlayerActivity.resumeKey), seriesPlayerActivity.streamUrl);
        } else if (seriesPlayerActivity.retryCount > 3) {
            seriesPlayerActivity.releasePlayer();
            FragmentManager fragmentManager = seriesPlayerActivity.getSupportFragmentManager();
            fragmentManager.getClass();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // If an error dialog already exists, remove it, so the new one takes its place instead
            // of stacking on it.
            Fragment existing = fragmentManager.findFragmentByTag("fragment_error");
            if (existing != null) {
                TextUtils2.removeFragment(transaction, existing, null, false);
            }
            ExitDialogFragment errorDialog = ExitDialogFragment.newInstance(seriesPlayerActivity.words.getPlay_back_error(), seriesPlayerActivity.words.getPlay_back_error_description(), false);
            // Kind 2 makes the dialog's exit close the activity and its other button play the next
            // episode.
            errorDialog.listener = new SeriesPlayerCallback(seriesPlayerActivity, 2);
            errorDialog.show(fragmentManager, "fragment_error");
        } else {
            seriesPlayerActivity.retryCount++;
            // The retry goes on from where the failed player stood.
            long position = seriesPlayerActivity.player.getCurrentPosition();
            seriesPlayerActivity.releasePlayer();
            seriesPlayerActivity.playStream(position, seriesPlayerActivity.streamUrl);
        }
    }
}
