/*
 * Reacts to the mobile player's state changes and errors. It closes the screen at the end, keeps
 * the controls up while buffering, and restarts the stream after failures. Restarts go through
 * stopPlayback then startPlayback on the activity. Once retries are used up it shows an error
 * dialog whose exit closes the activity.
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


import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;

/**
 * Handles playback end, buffering and errors; retryCount counts retries and is reset once
 * playback is ready.
 */
public final class MobilePlayerErrorListener implements Player.Listener {

	public final MovieMobilePlayerActivity activity;

	public MobilePlayerErrorListener(MovieMobilePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPlaybackStateChanged(int state) {
		MovieMobilePlayerActivity a = activity;
		if (state == Player.STATE_ENDED) {
			a.stopPlayback();
			Toast.makeText(a, a.words.getMovie_ended(), Toast.LENGTH_LONG).show();
			a.finish();
		} else if (state == Player.STATE_READY) {
			a.retryCount = 0;
		} else if (state == Player.STATE_BUFFERING) {
			// While the controls are visible, buffering restarts their hide countdown, so they
			// stay up for a full timeout instead of vanishing mid-buffer.
			if (a.rootLayout.getVisibility() == View.VISIBLE) {
				a.handler.removeCallbacks(a.hideControlsTask);
				a.resetControlsTimer();
			}
		}
	}

	@Override
	public final void onPlayerError(PlaybackException error) {
		int errorCode = error.errorCode;
		MovieMobilePlayerActivity a = activity;

		// Falling behind the live window restarts from position 0 and leaves the retry count
		// unchanged, so this case never leads to the error dialog.
		if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
			a.stopPlayback();
			a.startPlayback(0L, a.streamUrl);
			return;
		}

		int retries = a.retryCount;
		// With the count reset to 0 on ready, four failures in a row retry (counts 0 to 3 become 1
		// to 4), and the fifth, seeing 4, shows the dialog.
		if (retries > 3) {
			a.stopPlayback();
			FragmentManager fragmentManager = a.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

			Fragment fragment = fragmentManager.findFragmentByTag("fragment_error");

			// Any fragment already under the same tag is passed to the removal helper before the
			// new dialog is shown under that tag.
			if (fragment != null) {
				TextUtils2.removeFragment(fragmentTransaction, fragment, null, false);
			}
			String title = a.words.getPlay_back_error();
			String description = a.words.getPlay_back_error_description();
			boolean closeParent = true;

			ExitDialogFragment dialog = ExitDialogFragment.newInstance(title, description, closeParent);
			dialog.listener = new MobilePlayerDialogCallback(a, 1);
			dialog.show(fragmentManager, "fragment_error");
		} else {
			// retry
			a.retryCount = retries + 1;
			// The retry goes on from where the failed player stood.
			long position = a.player.getCurrentPosition();
			a.stopPlayback();
			a.startPlayback(position, a.streamUrl);
		}
	}
}
