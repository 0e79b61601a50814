/*
 * Holds three TextView references for a list row; the constructor only passes the view to
 * ViewHolder, so they start null.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TextViewHolder2 extends ViewHolder {
    public TextView nameText;
    public TextView connectedText;
    public TextView urlText;

    public TextViewHolder2(View view) {
        super(view);
    }
}
