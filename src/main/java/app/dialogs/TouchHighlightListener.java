/*
 * Gives the episode dialog's close button and see all text pressed feedback and acts on release.
 * The target is cast to EpisodeListFragment for both kinds. ACTION_DOWN highlights the view and
 * returns true. ACTION_UP restores the color and then acts. ACTION_CANCEL only restores the color.
 */
package app.dialogs;

import android.view.MotionEvent;
import android.view.View;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.pages.series.SeriesMobilePlayerActivity;

/**
 * Touch handler of the episode list dialog; kind 0 is the close button, 1 the see all text.
 */
public final class TouchHighlightListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHighlightListener(int which, Object fragment){
        kind = which;
        target = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch(kind) {
            case 0:
                EpisodeListFragment closeFragment = (EpisodeListFragment)target;
                // This check is separate from the chain below, so a cancelled gesture resets the
                // tint without dismissing.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    closeFragment.closeButton.setColorFilter(closeFragment.getResources().getColor(R.color.trans_parent));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeFragment.closeButton.setColorFilter(closeFragment.getResources().getColor(R.color.hover_color));
                    // Returning true on ACTION_DOWN keeps the later events of the gesture,
                    // including ACTION_UP, coming to this listener.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    closeFragment.closeButton.setColorFilter(closeFragment.getResources().getColor(R.color.trans_parent));
                    // ACTION_UP closes the dialog wherever the finger is lifted, even outside the
                    // button.
                    closeFragment.dismiss();
                }
                break;
            case 1:
                EpisodeListFragment seeAllFragment = (EpisodeListFragment)target;
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    seeAllFragment.seeAllText.setTextColor(seeAllFragment.getResources().getColor(R.color.gray));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seeAllFragment.seeAllText.setTextColor(seeAllFragment.getResources().getColor(R.color.hover_color));
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    seeAllFragment.seeAllText.setTextColor(seeAllFragment.getResources().getColor(R.color.gray));
                    SeriesMobilePlayerActivity activity = seeAllFragment.parentPlayer.activity;
                    // The player is released before finish, and the dialog is dismissed last.
                    activity.releasePlayer();
                    activity.finish();
                    seeAllFragment.dismiss();
                }
                break;
        }
        // For ACTION_UP, ACTION_CANCEL and other events, false lets the view's default touch
        // handling run as well.
        return false;
    }
}
