/*
 * RecyclerView holder for a language row; OptionListAdapter sets nameView right after constructing
 * it.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class LanguageItemHolder extends ViewHolder {

    public CheckedTextView nameView;

    public LanguageItemHolder(View view) {
        super(view);
    }
}
