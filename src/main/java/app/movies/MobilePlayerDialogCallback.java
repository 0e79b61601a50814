/*
 * Answers the exit dialog's two actions for the mobile player, with mode choosing the behaviour.
 * Mode 0 serves the in-player exit prompt: play-next brings the controls back, and exit stops
 * playback and closes the screen. Other modes, such as the 1 set by the error listener, only close
 * the activity on exit.
 */
package app.movies;

import android.view.View;

import app.dialogs.ExitDialogCallback;
import app.dialogs.ExitListener;

import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;

public final class MobilePlayerDialogCallback implements ExitDialogCallback, ExitListener {

    public final int mode;
    public final MovieMobilePlayerActivity activity;

    public MobilePlayerDialogCallback(MovieMobilePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private final void reset() {}

    @Override
    public final void onPlayNext() {
        switch (mode) {
            case 0: // show the controls again
                MovieMobilePlayerActivity a = activity;
                // The pending hide is cancelled before the controls are shown, so an older
                // countdown cannot hide them right away; the timer then restarts from full.
                a.handler.removeCallbacks(a.hideControlsTask);
                a.rootLayout.setVisibility(View.VISIBLE);
                a.playButton.requestFocus();
                a.resetControlsTimer();
                break;
        }
    }

    @Override
    public final void onExit() {
        switch (mode) {
            case 0: // exit
                MovieMobilePlayerActivity a = activity;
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
