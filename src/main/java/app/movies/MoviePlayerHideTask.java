/*
 * A per-second countdown that hides part of the movie player's UI: mode 0 the controls, any other
 * mode the resolution label. Each run reads the activity's counter. Above 0 it decrements and
 * re-posts the task stored on the activity one second later; at 0 it hides the view. The
 * resolution picker sets the counter and cancels the old task before starting a new one.
 */
package app.movies;

import android.os.SystemClock;
import android.view.View;

import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

public final class MoviePlayerHideTask implements Runnable {

    public final int mode;
    public final MoviePlayerActivity activity;

    public MoviePlayerHideTask(MoviePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // hide controls
                MoviePlayerActivity action1 = activity;
                int secondsLeft = action1.controlsTimeoutSeconds;
                // A count of N hides the view after N ticks, e.g. 3 runs as 3→2→1→0 then hides,
                // roughly three seconds after the first run.
                if (secondsLeft < 1) {
                    action1.rootLayout.setVisibility(View.GONE);
                } else {
                    secondsLeft -= 1;
                    action1.controlsTimeoutSeconds = secondsLeft;
                    long nextTick = SystemClock.uptimeMillis() + 1000;
                    // Posts the task held in the activity field, which need not be this instance.
                    action1.handler.postAtTime(action1.hideControlsTask, nextTick);
                }
                break;
            default: // hide resolution notice
                MoviePlayerActivity action2 = activity;
                int labelSecondsLeft = action2.resolutionTimeout;
                if (labelSecondsLeft < 1) {
                    action2.resolutionText.setVisibility(View.GONE);
                } else {
                    labelSecondsLeft -= 1;
                    action2.resolutionTimeout = labelSecondsLeft;
                    long nextLabelTick = SystemClock.uptimeMillis() + 1000;
                    action2.handler.postAtTime(action2.resolutionHideTask, nextLabelTick);
                }
                break;
        }
    }
}
