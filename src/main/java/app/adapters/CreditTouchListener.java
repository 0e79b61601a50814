package app.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.MovieCreditModel;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;

import app.movies.CreditScreenHost;

/**
 * Gives touch users the same press highlight and credit display that focus gives on remote
 * navigation.
 */
public final class CreditTouchListener implements View.OnTouchListener {

    public final MovieCreditAdapter adapter;

    public final ChannelHolder holder;

    public final MovieCreditModel credit;

    public CreditTouchListener(MovieCreditAdapter movieCreditAdapter, ChannelHolder creditViewHolder, MovieCreditModel movieCreditModel, int type) {
        this.adapter = movieCreditAdapter;
        this.holder = creditViewHolder;
        this.credit = movieCreditModel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChannelHolder creditViewHolder = this.holder;
        TextView textView = creditViewHolder.nameText;
        View view2 = creditViewHolder.logoImage;
        // Action 3 is ACTION_CANCEL: an aborted touch restores the unfocused look.
        if (motionEvent.getAction() == 3) {
            view2.setScaleX(0.95f);
            view2.setScaleY(0.95f);
            textView.setSelected(false);
            view2.setBackgroundResource(R.drawable.video_bg);
        }
        // Returning true on ACTION_DOWN keeps the later events of this gesture coming to this
        // listener.
        if (motionEvent.getAction() == 0) {
            view2.setScaleX(1.0f);
            view2.setScaleY(1.0f);
            textView.setSelected(true);
            view2.setBackgroundResource(R.drawable.video_selected_bg);
            return true;
        } else if (motionEvent.getAction() != 1) {
            return false;
        } else {
            // On ACTION_UP the credit is shown, and false lets the view still run its own click
            // handling.
            view2.setScaleX(1.0f);
            view2.setScaleY(1.0f);
            textView.setSelected(true);
            view2.setBackgroundResource(R.drawable.video_selected_bg);
            MovieCreditActivity movieCreditActivity = ((CreditScreenHost) this.adapter.selectedValue).activity;
            int position = MovieCreditActivity.selectedPosition;
            movieCreditActivity.showCredit(this.credit);
            return false;
        }
    }
}
