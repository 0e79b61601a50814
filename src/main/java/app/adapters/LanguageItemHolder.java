package app.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import recycler.RecyclerHolder;

/**
 * Row holder for a checkable language name.
 */
public final class LanguageItemHolder extends RecyclerHolder {

    public CheckedTextView nameView;

    public LanguageItemHolder(View view) {
        super(view);
    }
}
