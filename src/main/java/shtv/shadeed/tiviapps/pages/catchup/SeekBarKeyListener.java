package shtv.shadeed.tiviapps.pages.catchup;

import android.view.KeyEvent;
import android.view.View;

import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesPlayerActivity;

/**
 * D-pad keys on a TV player's seek bar: left and right seek 10 s back or forward and keep the
 * controls up. Kind 1 the series player, 2 the movie player. Other keys go on to the default
 * handling.
 */
public final class SeekBarKeyListener implements View.OnKeyListener {
    public final Object activity;
    public final int kind;

    public SeekBarKeyListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up events and all other keys return false, so the default handling still sees them.
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        boolean forward = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        // Any kind other than 2 is cast to the series player, so the activity must match its kind.
        if (kind == 2) {
            MoviePlayerActivity moviePlayer = (MoviePlayerActivity) activity;
            // The pending hide is removed before rescheduling, so only one countdown chain runs.
            moviePlayer.handler.removeCallbacks(moviePlayer.hideControlsTask);
            moviePlayer.scheduleControlsHide();
            if (forward) {
                moviePlayer.fastForward(10);
            } else {
                moviePlayer.rewind(10);
            }
        } else {
            SeriesPlayerActivity seriesPlayer = (SeriesPlayerActivity) activity;
            seriesPlayer.handler.removeCallbacks(seriesPlayer.hideControlsTask);
            seriesPlayer.scheduleControlsHide();
            if (forward) {
                seriesPlayer.seekForward(10);
            } else {
                seriesPlayer.seekBackward(10);
            }
        }
        // Consuming the key stops the seek bar from also moving its own step.
        return true;
    }
}
