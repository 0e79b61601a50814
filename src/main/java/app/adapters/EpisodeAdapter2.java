/*
 * Binds a season's episodes into a RecyclerView in one of two forms chosen by viewType at
 * construction. Both forms inflate the same item layout and label each row with season and episode
 * numbers derived from seasonIndex and the position. Each picks a thumbnail URL according to the
 * stored is_m3u preference and passes it to a rounded image loader. viewType 0 casts context to
 * SeriesPlayerActivity, attaches click and focus handlers and shows a play icon on the selected
 * card; other values attach only a click handler and mark the selected row with a leading icon and
 * a highlighted background.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.pages.series.SeriesPlayerActivity;
import util.TextUtils2;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class EpisodeAdapter2 extends Adapter {
    /**
     * Must be a SeriesPlayerActivity when viewType is 0, since binding casts it; any Context works
     * for the other form.
     */
    public Context context;

    /**
     * EpisodeModel items; null gives an item count of 0.
     */
    public List episodes;

    /**
     * The row callback: the ActionDispatcher (kind 2) of the TV player for viewType 0, the
     * CallbackDispatcher (kind 1) of the episode list dialog otherwise.
     */
    public Object rowListener;

    /**
     * Position that binding focuses and marks as selected; a value outside the list marks nothing.
     */
    public int selectedPosition;

    /**
     * Zero-based season number; labels add one, so 0 shows as S1.
     */
    public int seasonIndex = 0;

    // 0 marks the selected episode with a play icon; other values highlight the selected row instead.
    public final int viewType;

    public EpisodeAdapter2(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        // Both forms return the list size, or 0 while episodes is null.
        switch (this.viewType) {
            case 0:
                List cards = this.episodes;
                if (cards == null) {
                    return 0;
                }
                return cards.size();
            default:
                List rows = this.episodes;
                if (rows == null) {
                    return 0;
                }
                return rows.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl;
        switch (this.viewType) {
            case 0:
                CardHolder cardHolder = (CardHolder) holder;
                EpisodeModel episodeModel = (EpisodeModel) this.episodes.get(position);
                TextView titleView = cardHolder.title;
                ImageView playIcon = cardHolder.play;
                View view = cardHolder.itemView;
                // Example: seasonIndex 1 at position 4 gives the label "S2 .E5".
                titleView.setText(String.format("S%d .E%d", new Object[]{Integer.valueOf(this.seasonIndex + 1), Integer.valueOf(position + 1)}));
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.context;
                new com.google.gson.Gson();
                // Reads the default shared preferences file, named as the package name plus
                // "_preferences", in private mode (0).
                SharedPreferences preferences = seriesPlayerActivity.getSharedPreferences(seriesPlayerActivity.getPackageName() + "_preferences", 0);
                boolean isM3u = false;
                // A failing read, such as a non-boolean value stored under the key, leaves isM3u
                // false.
                try {
                    isM3u = preferences.getBoolean("is_m3u", false);
                } catch (Exception ignored) {
                }
                // When the flag is set the stream icon is used; otherwise the info's movie image
                // is preferred, with the stream icon as fallback when info is null.
                if (isM3u) {
                    imageUrl = episodeModel.getStream_icon();
                } else if (episodeModel.getInfo() != null) {
                    imageUrl = episodeModel.getInfo().getMovie_image();
                } else {
                    imageUrl = episodeModel.getStream_icon();
                }
                android.support.v4.media.session.ImageLoader.loadRounded((SeriesPlayerActivity) this.context, cardHolder.image, imageUrl, R.drawable.episode_error_bg, R.drawable.episode_error_bg, 1100, 550, 60);
                // Handlers are created anew on every bind, so a recycled card never keeps
                // listeners tied to its former position.
                view.setOnClickListener(new ClickHandler(this, episodeModel, position, 3));
                view.setOnFocusChangeListener(new FocusChangeHandler(this, episodeModel, position, cardHolder, 3));
                // Only the selected card takes focus and shows the play icon; the else branch
                // hides the icon a recycled card may still show.
                if (this.selectedPosition == position) {
                    view.requestFocus();
                    playIcon.setVisibility(View.VISIBLE);
                    return;
                }
                playIcon.setVisibility(View.GONE);
                return;
            default:
                PosterViewHolder2 posterHolder = (PosterViewHolder2) holder;
                // This form repeats the label, preference and image choice of the card form but
                // needs only a plain Context.
                EpisodeModel rowEpisode = (EpisodeModel) this.episodes.get(position);
                TextView rowTitle = posterHolder.title;
                View rowView = posterHolder.itemView;
                rowTitle.setText(String.format("S%d .E%d", new Object[]{Integer.valueOf(this.seasonIndex + 1), Integer.valueOf(position + 1)}));
                Context context = this.context;
                new com.google.gson.Gson();
                SharedPreferences rowPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                boolean isM3u2 = false;
                try {
                    isM3u2 = rowPreferences.getBoolean("is_m3u", false);
                } catch (Exception ignored) {
                }
                if (isM3u2) {
                    imageUrl = rowEpisode.getStream_icon();
                } else if (rowEpisode.getInfo() != null) {
                    imageUrl = rowEpisode.getInfo().getMovie_image();
                } else {
                    imageUrl = rowEpisode.getStream_icon();
                }
                android.support.v4.media.session.ImageLoader.loadRounded(this.context, posterHolder.poster, imageUrl, R.drawable.episode_error_bg, R.drawable.episode_error_bg, 1100, 550, 60);
                // Only a click handler is attached; the selected look comes from the background
                // set below.
                rowView.setOnClickListener(new ClickHandler(this, rowEpisode, position, 5));
                // The selected row gets a leading play drawable, focus and the selected
                // background; other rows clear the drawable and restore the plain background,
                // undoing state a recycled row kept.
                if (this.selectedPosition == position) {
                    rowTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play, 0, 0, 0);
                    rowView.requestFocus();
                    rowView.setBackgroundResource(R.drawable.video_selected_bg);
                    return;
                }
                rowTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                rowView.setBackgroundResource(R.drawable.video_bg);
                return;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // The form follows the adapter's viewType, not itemViewType; the holder class built here
        // must match the cast in onBindViewHolder for the same viewType.
        switch (this.viewType) {
            case 0:
                View cardView = TextUtils2.inflate(viewGroup, R.layout.item_episode_play, viewGroup, false);
                CardHolder cardHolder = new CardHolder(cardView);
                cardHolder.title = (TextView) cardView.findViewById(R.id.txt_name);
                cardHolder.image = (ImageView) cardView.findViewById(R.id.image_episode);
                cardHolder.play = (ImageView) cardView.findViewById(R.id.image_play);
                return cardHolder;
            default:
                View rowView = TextUtils2.inflate(viewGroup, R.layout.item_episode_play, viewGroup, false);
                PosterViewHolder2 posterHolder = new PosterViewHolder2(rowView);
                posterHolder.title = (TextView) rowView.findViewById(R.id.txt_name);
                posterHolder.poster = (ImageView) rowView.findViewById(R.id.image_episode);
                return posterHolder;
        }
    }
}
