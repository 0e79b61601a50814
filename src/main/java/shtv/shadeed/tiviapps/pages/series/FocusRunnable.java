package shtv.shadeed.tiviapps.pages.series;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives focus back to row index of a page's list once the page shows again (posted by the page's
 * isItemSelected; kind 2: MoviesFragment).
 */
public final class FocusRunnable implements Runnable {
    public final Object fragment;
    public final View view;
    public final int index;
    public final int kind;

    public FocusRunnable(Object fragment, View view, int index, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecyclerView list = (RecyclerView) this.view;
        // The row is null when it is not laid out; the list then scrolls to it, and focus goes to
        // the list rather than the row.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(this.index);
        if (row != null) {
            row.itemView.requestFocus();
        } else {
            list.scrollToPosition(this.index);
            list.requestFocus();
        }
    }
}
