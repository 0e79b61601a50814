/*
 * Holds a poster ImageView and a title TextView for a list row; both stay null until assigned.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PosterViewHolder2 extends ViewHolder {
    public ImageView poster;
    public TextView title;

    public PosterViewHolder2(View view) {
        super(view);
    }
}
