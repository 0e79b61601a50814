/*
 * RecyclerView holder with image, title and update icon fields, all null until code outside the
 * constructor assigns them.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PosterViewHolder extends ViewHolder {

    public ImageView image;

    public TextView title;

    public ImageView updateIcon;

    public PosterViewHolder(View view) {
        super(view);
    }
}
