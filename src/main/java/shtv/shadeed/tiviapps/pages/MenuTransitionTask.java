/*
 * Slides the side menu out (mode 0) or in (any other mode) by moving two guidelines of
 * MainActivity.rootLayout, animated with TransitionManager. Mode 0 also shows the icon strip
 * unless the page is home, and clears the menu and search locks when ApiHelper.shouldUnlockMenu
 * allows it. Other modes first focus the gridView row of the current page and then hide the strip.
 * run changes views directly, so it must be called on the UI thread.
 */
package shtv.shadeed.tiviapps.pages;

import android.transition.TransitionManager;
import android.view.View;

import java.util.Objects;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;

import androidx.constraintlayout.widget.ConstraintSet;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MenuTransitionTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MenuTransitionTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!Objects.equals(activity.currentPage, "home")) {
                    activity.overlayLayout.setVisibility(View.VISIBLE);
                }

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(activity.rootLayout);
                // Both guidelines move by 0.3 together: here -0.3 and 0.0, in the other mode 0.0
                // and 0.3. The space between them stays 30% of the width and only shifts.
                constraintSet.setGuidelinePercent(R.id.guideline13, -0.3f);
                constraintSet.setGuidelinePercent(R.id.guideline14, 0.0f);

                // beginDelayedTransition must come before applyTo for the change to animate;
                // called after, the layout would jump.
                TransitionManager.beginDelayedTransition(activity.rootLayout);

                constraintSet.applyTo(activity.rootLayout);
                if (ApiHelper.shouldUnlockMenu(activity)) {
                    activity.isMenuLocked = false;
                    activity.isSearchLocked = false;
                }
                break;
            default:
                ViewHolder holder = null;
                // focus the menu entry of the current page
                switch (activity.currentPage) {
                    // The default case shares the home branch, so an unknown tag, or "account",
                    // focuses row 1.
                    default:
                    case "home":
                        holder = activity.gridView.findViewHolderForAdapterPosition(1);
                        break;
                    case "search":
                        holder = activity.gridView.findViewHolderForAdapterPosition(0);
                        break;
                    case "live_tv":
                        holder = activity.gridView.findViewHolderForAdapterPosition(2);
                        break;
                    case "films":
                        holder = activity.gridView.findViewHolderForAdapterPosition(3);
                        break;
                    case "series":
                        holder = activity.gridView.findViewHolderForAdapterPosition(4);
                        break;
                    case "catch_up":
                        holder = activity.gridView.findViewHolderForAdapterPosition(5);
                        break;
                    case "settings":
                        holder = activity.gridView.findViewHolderForAdapterPosition(6);
                        break;
                    case "reload":
                        holder = activity.gridView.findViewHolderForAdapterPosition(7);
                        break;
                    case "exit":
                        holder = activity.gridView.findViewHolderForAdapterPosition(9);
                        break;
                }

                // Guarded because findViewHolderForAdapterPosition can return null for a position not laid out.
                if (holder != null)
                    holder.itemView.requestFocus();

                // INVISIBLE, unlike GONE, keeps the strip's space in the layout while the menu is
                // in.
                activity.overlayLayout.setVisibility(View.INVISIBLE);

                ConstraintSet set = new ConstraintSet();
                set.clone(activity.rootLayout);
                set.setGuidelinePercent(R.id.guideline13, 0.0f);
                set.setGuidelinePercent(R.id.guideline14, 0.3f);

                TransitionManager.beginDelayedTransition(activity.rootLayout);

                set.applyTo(activity.rootLayout);

                break;
        }
    }
}
