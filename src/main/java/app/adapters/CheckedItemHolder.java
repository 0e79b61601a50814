/*
 * RecyclerView holder for a checkable row; nameView stays null until code outside the constructor
 * assigns it.
 */
package app.adapters;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CheckedItemHolder extends ViewHolder {

    public CheckedTextView nameView;

    public CheckedItemHolder(View view) {
        super(view);
    }
}
