package app.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import recycler.RecyclerHolder;

/**
 * Row holder for a checkable plain string.
 */
public final class StringItemHolder extends RecyclerHolder {

    public CheckedTextView nameView;

    public StringItemHolder(View view) {
        super(view);
    }
}
