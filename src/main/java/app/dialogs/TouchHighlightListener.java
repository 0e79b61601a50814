package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import app.player.PlayerControls;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.pages.series.SeriesMobilePlayerActivity;

/**
 * Touch handler shared by several views; hn selects the behavior and the type of o.
 */
public final class TouchHighlightListener implements View.OnTouchListener {
    public final int hn;
    public final Object o;

    public TouchHighlightListener(int m, Object _o){
        hn = m;
        o = _o;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch(hn) {
            case 0:
                EpisodeListFragment t0 = (EpisodeListFragment)o;
                // A cancelled gesture only restores the color; nothing else is done.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t0.closeButton.setColorFilter(t0.getResources().getColor(R.color.trans_parent));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    t0.closeButton.setColorFilter(t0.getResources().getColor(R.color.hover_color));
                    // Returning true on DOWN asks for the rest of the gesture, so UP reaches this
                    // listener.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    t0.closeButton.setColorFilter(t0.getResources().getColor(R.color.trans_parent));
                    t0.dismiss();
                }
                break;
            case 1:
                EpisodeListFragment t1 = (EpisodeListFragment)o;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    t1.seeAllText.setTextColor(t1.getResources().getColor(R.color.gray));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    t1.seeAllText.setTextColor(t1.getResources().getColor(R.color.hover_color));
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    t1.seeAllText.setTextColor(t1.getResources().getColor(R.color.gray));
                    // See all releases the player and finishes the activity, then closes this
                    // dialog.
                    SeriesMobilePlayerActivity activity = t1.parentPlayer.activity;
                    activity.releasePlayer();
                    activity.finish();
                    t1.dismiss();
                }
                break;
            default:
                PlayerControls t2 = (PlayerControls)o;
                // Taps more than 300 ms apart start a new tap sequence
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A negative dt means the clock went backwards, which is also treated as a new
                    // sequence.
                    long dt = System.currentTimeMillis()-t2.lastTapTime;
                    if(dt<0||dt>300)
                        t2.tappedRecently = false;
                    t2.handleTap();
                    // handleTap runs before the flag is set, so on the first tap of a sequence it
                    // still reads false.
                    t2.tappedRecently = true;
                    t2.lastTapTime = System.currentTimeMillis();
                }
                break;
        }
        return false;
    }
}
