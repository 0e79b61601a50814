package shtv.shadeed.tiviapps.pages.series;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the focus back on a row of a list once the list has laid out (posted 100 ms after a page
 * comes back). One class for the series grid (kind 0, SeriesFragment), the movie grid (kind 2,
 * MoviesFragment, which names it FocusRunnable) and the search rows (kind 3, GlobalSearchFragment,
 * RowFocusRunnable): every kind focuses the row at index, or the list when that row is not laid
 * out.
 */
public final class RestoreFocusTask implements Runnable {
    public final Fragment fragment;
    public final View view;
    public final int index;
    public final int kind;

    public RestoreFocusTask(Fragment fragment, View view, int index, int kind) {
        this.fragment = fragment;
        this.view = view;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!fragment.isAdded()) {
            return;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) view).findViewHolderForAdapterPosition(index);
        if (holder != null) {
            holder.itemView.requestFocus();
        } else {
            view.requestFocus();
        }
    }
}
