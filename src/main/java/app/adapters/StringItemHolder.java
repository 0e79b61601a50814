/*
 * RecyclerView holder for a plain-string row; OptionListAdapter sets nameView right after
 * constructing it.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class StringItemHolder extends ViewHolder {

    public CheckedTextView nameView;

    public StringItemHolder(View view) {
        super(view);
    }
}
