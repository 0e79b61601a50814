package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.pages.series.SeriesMobilePlayerActivity;

/**
 * Touch handler of the episode list dialog; hn 0 is the close button, 1 the see all text.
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
        }
        return false;
    }
}
