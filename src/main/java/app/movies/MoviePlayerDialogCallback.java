/*
 * Exit-dialog callback for the movie player, keyed by mode. Mode 0 reopens the controls on
 * play-next, and on exit dismisses the exit dialog, stops playback and finishes. Every other mode
 * only finishes the activity on exit, as with the error dialog's mode 1.
 */
package app.movies;

import android.view.View;

import app.dialogs.ExitDialogCallback;
import app.dialogs.ExitListener;

import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

public final class MoviePlayerDialogCallback implements ExitDialogCallback, ExitListener {

	public final int mode;
	public final MoviePlayerActivity activity;

	public MoviePlayerDialogCallback(MoviePlayerActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	private final void reset() {}

	@Override
	public final void onPlayNext() {
		switch (mode) {
			case 0: // show the controls again
				MoviePlayerActivity a = activity;
				// Cancelling the queued hide first keeps a stale countdown from hiding the
				// controls just reopened.
				a.handler.removeCallbacks(a.hideControlsTask);
				a.rootLayout.setVisibility(View.VISIBLE);
				a.playButton.requestFocus();
				a.scheduleControlsHide();
				break;
		}
	}

	@Override
	public final void onExit() {
		switch (mode) {
			case 0: // exit
				MoviePlayerActivity a = activity;
				a.exitDialog.dismiss();
				a.stopPlayback();
				a.finish();
				break;
			default:
				activity.finish();
				break;
		}
	}

	@Override
	public void onDismiss() {}
}
