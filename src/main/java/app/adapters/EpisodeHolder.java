/*
 * Holds the three views of an episode row, found once when the holder is made, so EpisodeAdapter's
 * bind only sets their content.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * An episode row of the series detail page: title, still and watch progress.
 */
public final class EpisodeHolder extends ViewHolder {
    public TextView titleText;
    public ImageView episodeImage;
    public ProgressBar progressBar;

    public EpisodeHolder(View view) {
        super(view);
        // These lookups give null if the inflated layout lacks the id, and bind would then fail.
        titleText = view.findViewById(shtv.shadeed.Player8kPrime.R.id.txt_name);
        episodeImage = view.findViewById(shtv.shadeed.Player8kPrime.R.id.image_episode);
        progressBar = view.findViewById(shtv.shadeed.Player8kPrime.R.id.progress_bar);
    }
}
