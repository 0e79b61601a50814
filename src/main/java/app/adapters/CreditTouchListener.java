/*
 * Gives a credit row the same styling for touch as CreditFocusListener gives it for focus. A press
 * highlights the row, a cancel undoes the highlight, and a release highlights the row and shows
 * its credit through the activity held in the adapter's selected value.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.MovieCreditModel;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;

import app.movies.CreditScreenHost;

public final class CreditTouchListener implements View.OnTouchListener {

    public final MovieCreditAdapter adapter;

    public final ChannelHolder holder;

    public final MovieCreditModel credit;

    public CreditTouchListener(MovieCreditAdapter adapter, ChannelHolder holder, MovieCreditModel credit, int type) {
        this.adapter = adapter;
        this.holder = holder;
        this.credit = credit;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChannelHolder creditHolder = this.holder;
        TextView nameView = creditHolder.nameText;
        View logoView = creditHolder.logoImage;
        // Action 3 is ACTION_CANCEL; it only resets the styling, then falls through to the checks
        // below, which return false for it.
        if (motionEvent.getAction() == 3) {
            logoView.setScaleX(0.95f);
            logoView.setScaleY(0.95f);
            nameView.setSelected(false);
            logoView.setBackgroundResource(R.drawable.video_bg);
        }
        // ACTION_DOWN (0) returns true, so the view keeps receiving the rest of the gesture,
        // including the later up or cancel event.
        if (motionEvent.getAction() == 0) {
            logoView.setScaleX(1.0f);
            logoView.setScaleY(1.0f);
            nameView.setSelected(true);
            logoView.setBackgroundResource(R.drawable.video_selected_bg);
            return true;
        } else if (motionEvent.getAction() != 1) {
            return false;
        } else {
            logoView.setScaleX(1.0f);
            logoView.setScaleY(1.0f);
            nameView.setSelected(true);
            logoView.setBackgroundResource(R.drawable.video_selected_bg);
            // The cast requires the adapter's selectedValue to be a CreditScreenHost, as in the
            // focus listener.
            MovieCreditActivity movieCreditActivity = ((CreditScreenHost) this.adapter.selectedValue).activity;
            movieCreditActivity.showCredit(this.credit);
            // Returning false on ACTION_UP lets the view's own touch handling, such as performing
            // a click, still run.
            return false;
        }
    }
}
