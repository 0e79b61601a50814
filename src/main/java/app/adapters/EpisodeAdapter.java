/*
 * Shows one item_episode row per EpisodeModel, with a title, a still and a progress bar. items and
 * progressValues are read side by side by position. A caller replaces them and calls refreshItems,
 * which redraws every row. Each bind attaches new click and focus handlers that carry the episode
 * and its position.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.pages.series.SeasonSelectHandler;
import util.TextUtils2;

/**
 * The episodes of the season chosen on the series detail page, each with its watch progress (a
 * percentage, 0 when never watched). Clicks and focus go to seriesPage (ClickHandler and
 * FocusChangeHandler kind 2).
 */
public final class EpisodeAdapter extends RecyclerView.Adapter<ViewHolder> {
    public List<EpisodeModel> items = new ArrayList<>();
    public int seasonNumber;
    public ArrayList<Integer> progressValues = new ArrayList<>();
    public SeasonSelectHandler seriesPage;

    public EpisodeAdapter(SeasonSelectHandler seriesPage) {
        this.seriesPage = seriesPage;
    }

    public final void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TextUtils2.inflate(parent, R.layout.item_episode, parent, false);
        return new EpisodeHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        EpisodeModel episode = items.get(position);
        // The number comes from the position, not from the episode data: position 0 titled "Pilot"
        // shows "E1 Pilot", and a null title shows "E1 ".
        episodeHolder.titleText.setText(String.format("E%d %s", position + 1, episode.getTitle() == null ? "" : episode.getTitle()));
        // The still prefers the info's movie_image and falls back to stream_icon; the same
        // drawable stands in while loading and on error.
        String image = episode.getInfo() != null && episode.getInfo().getMovie_image() != null
                ? episode.getInfo().getMovie_image() : episode.getStream_icon();
        Glide.with(holder.itemView.getContext()).load(image).placeholder(R.drawable.episode_error_bg)
                .error(R.drawable.episode_error_bg).into(episodeHolder.episodeImage);
        // progressValues may be shorter than items; a missing entry counts as 0.
        int progress = position < progressValues.size() ? progressValues.get(position) : 0;
        episodeHolder.progressBar.setProgress(progress);
        // INVISIBLE rather than GONE keeps the bar's space, so the row keeps the same layout
        // whether or not it has been watched.
        episodeHolder.progressBar.setVisibility(progress > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new ClickHandler(this, episode, position, 2));
        holder.itemView.setOnFocusChangeListener(new FocusChangeHandler(this, episode, position, episodeHolder, 2));
    }
}
