package shtv.shadeed.tiviapps.pages.catchup;

import android.view.KeyEvent;
import android.view.View;

import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesPlayerActivity;

/**
 * D-pad keys on a TV player's seek bar (aliases A32; CatchupKeyListener is this class): left and
 * right seek 10 s back or forward and keep the controls up. Kind 1 the series player, 2 the movie
 * player. Other keys go on to the default handling.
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
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT)) {
            return false;
        }
        boolean forward = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        if (kind == 2) {
            MoviePlayerActivity a = (MoviePlayerActivity) activity;
            a.handler.removeCallbacks(a.hideControlsTask);
            a.scheduleControlsHide();
            if (forward) {
                a.fastForward(10);
            } else {
                a.rewind(10);
            }
        } else {
            SeriesPlayerActivity a = (SeriesPlayerActivity) activity;
            a.handler.removeCallbacks(a.hideControlsTask);
            a.scheduleControlsHide();
            if (forward) {
                a.seekForward(10);
            } else {
                a.seekBackward(10);
            }
        }
        return true;
    }
}
