/*
 * Watches the movie player's state and errors. The end of a movie stops playback, shows a notice
 * and closes the screen; readiness clears the retry counter and the seek images; buffering keeps
 * visible controls up. Errors replay the stream through stopPlayback then playStream, and when
 * retries run out an error dialog appears whose exit closes the activity.
 */
package app.movies;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import app.dialogs.ExitDialogFragment;
import util.TextUtils2;


import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

/**
 * Here retryCount serves as the retry counter and is cleared when playback is ready.
 */
public final class MoviePlayerErrorListener implements Player.Listener {

    public final MoviePlayerActivity activity;

    public MoviePlayerErrorListener(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        MoviePlayerActivity a = activity;
        if (state == Player.STATE_ENDED) {
            a.stopPlayback();
            Toast.makeText(a, a.words.getMovie_ended(), Toast.LENGTH_LONG).show();
            a.finish();
        } else if (state == Player.STATE_READY) {
            a.retryCount = 0;

            // Reaching ready also hides the forward and rewind images.
            a.forwardImage.setVisibility(View.GONE);
            a.rewindImage.setVisibility(View.GONE);
        } else if (state == Player.STATE_BUFFERING) {
            // Buffering with the controls visible restarts the hide schedule, so they get a full
            // timeout rather than disappearing mid-buffer.
            if (a.rootLayout.getVisibility() == View.VISIBLE) {
                a.handler.removeCallbacks(a.hideControlsTask);
                a.scheduleControlsHide();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        int errorCode = error.errorCode;
        MoviePlayerActivity a = activity;

        // Behind the live window the stream reloads from 0 without counting as a retry, and the
        // seek images are hidden first.
        if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            a.forwardImage.setVisibility(View.GONE);
            a.rewindImage.setVisibility(View.GONE);
            a.stopPlayback();
            a.playStream(0L, a.streamUrl);
            return;
        }

        int retries = a.retryCount;
        // Because ready resets the count to 0, errors seen at counts 0, 1, 2 and 3 retry, and the
        // next one, at 4, stops playback and shows the dialog.
        if (retries > 3) {
            a.stopPlayback();
            FragmentManager fragmentManager = a.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment errorFragment = fragmentManager.findFragmentByTag("fragment_error");

            // An existing error dialog is removed, so the new one takes its place.
            if (errorFragment != null) {
                TextUtils2.removeFragment(fragmentTransaction, errorFragment, null, false);
            }
            String title = a.words.getPlay_back_error();
            String description = a.words.getPlay_back_error_description();
            boolean closeParent = true;

            ExitDialogFragment dialog = ExitDialogFragment.newInstance(title, description, closeParent);
            // Mode 1 makes the dialog's exit only finish the activity; playback was already
            // stopped above.
            dialog.listener = new MoviePlayerDialogCallback(a, 1);
            dialog.show(fragmentManager, "fragment_error");
        } else {
            // retry
            a.retryCount = retries + 1;
            // The retry goes on from where the failed player stood.
            long position = a.player.getCurrentPosition();
            a.stopPlayback();
            a.playStream(position, a.streamUrl);
        }
    }
}
