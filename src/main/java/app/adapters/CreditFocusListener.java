/*
 * Reacts to focus changes on a credit row held by a ChannelHolder. Gaining focus restores the logo
 * to full scale, selects the name view, applies the selected background and shows the row's credit
 * through the activity held in the adapter's selected value. Losing focus shrinks the logo to 95%
 * and restores the plain background.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.MovieCreditModel;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;

import app.movies.CreditScreenHost;

public final class CreditFocusListener implements View.OnFocusChangeListener {

    public final MovieCreditAdapter adapter;

    public final ChannelHolder holder;

    public final MovieCreditModel credit;

    public CreditFocusListener(MovieCreditAdapter adapter, ChannelHolder holder, MovieCreditModel credit, int type) {
        this.adapter = adapter;
        this.holder = holder;
        this.credit = credit;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChannelHolder creditHolder = this.holder;
        TextView nameView = creditHolder.nameText;
        View logoView = creditHolder.logoImage;
        if (hasFocus) {
            logoView.setScaleX(1.0f);
            logoView.setScaleY(1.0f);
            nameView.setSelected(true);
            logoView.setBackgroundResource(R.drawable.video_selected_bg);
            // selectedValue is cast to CreditScreenHost, so the adapter must hold one there or
            // this throws ClassCastException.
            MovieCreditActivity movieCreditActivity = ((CreditScreenHost) this.adapter.selectedValue).activity;
            movieCreditActivity.showCredit(this.credit);
            return;
        }
        // Unfocused rows sit at 95% scale, so the focused row at 100% is larger than its
        // neighbours.
        logoView.setScaleX(0.95f);
        logoView.setScaleY(0.95f);
        nameView.setSelected(false);
        logoView.setBackgroundResource(R.drawable.video_bg);
    }
}
