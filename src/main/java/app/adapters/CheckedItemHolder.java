package app.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import recycler.RecyclerHolder;

/**
 * Row holder for a checkable name; nameView is set after construction.
 */
public final class CheckedItemHolder extends RecyclerHolder {

    public CheckedTextView nameView;

    public CheckedItemHolder(View view) {
        super(view);
    }
}
