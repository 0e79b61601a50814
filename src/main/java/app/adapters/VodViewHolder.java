/*
 * RecyclerView holder for a video item that looks up its poster, favorite icon, progress bar, name
 * and rating views once, at construction, so binding code can reuse them.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import shtv.shadeed.Player8kPrime.R;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class VodViewHolder extends ViewHolder {

    public final ImageView vodImage;

    public final ImageView favoriteImage;

    public final ProgressBar progressBar;

    public final TextView nameView;

    public final TextView ratingView;

    public VodViewHolder(View view) {
        super(view);
        // findViewById returns null for an id missing from the layout, so the view passed in must
        // contain all five ids.
        this.vodImage = (ImageView) view.findViewById(R.id.image_vod);
        this.favoriteImage = (ImageView) view.findViewById(R.id.image_fav);
        this.progressBar = (ProgressBar) view.findViewById(R.id.seekBar);
        this.nameView = (TextView) view.findViewById(R.id.txt_name);
        this.ratingView = (TextView) view.findViewById(R.id.txt_rating);
    }
}
