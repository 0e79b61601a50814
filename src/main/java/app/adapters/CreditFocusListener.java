package app.adapters;

import android.view.View;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.MovieCreditModel;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;

import app.movies.CreditScreenHost;

/**
 * Grows and highlights a credit card on focus and asks the hosting credit screen to show that
 * credit.
 */
public final class CreditFocusListener implements View.OnFocusChangeListener {

    public final MovieCreditAdapter adapter;

    public final ChannelHolder holder;

    public final MovieCreditModel credit;

    /**
     * The type argument is accepted but not stored.
     */
    public CreditFocusListener(MovieCreditAdapter movieCreditAdapter, ChannelHolder creditViewHolder, MovieCreditModel movieCreditModel, int type) {
        this.adapter = movieCreditAdapter;
        this.holder = creditViewHolder;
        this.credit = movieCreditModel;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChannelHolder creditViewHolder = this.holder;
        TextView textView = creditViewHolder.nameText;
        View view2 = creditViewHolder.logoImage;
        if (hasFocus) {
            // Focused cards return to full size; unfocused ones shrink to 95 percent, so focus
            // reads as a zoom.
            view2.setScaleX(1.0f);
            view2.setScaleY(1.0f);
            textView.setSelected(true);
            view2.setBackgroundResource(R.drawable.video_selected_bg);
            // Requires the adapter's host to be a CreditScreenHost.
            MovieCreditActivity movieCreditActivity = ((CreditScreenHost) this.adapter.selectedValue).activity;
            int position = MovieCreditActivity.selectedPosition;
            movieCreditActivity.showCredit(this.credit);
            return;
        }
        view2.setScaleX(0.95f);
        view2.setScaleY(0.95f);
        textView.setSelected(false);
        view2.setBackgroundResource(R.drawable.video_bg);
    }
}
