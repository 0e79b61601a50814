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

/**
 * Lists the episodes of one season as cards; viewType, fixed at construction, chooses between a
 * card with a play icon and a row that highlights itself when selected.
 */
public final class EpisodeAdapter2 extends Adapter {
    public Context context;

    public List episodes;

    /**
     * The row callback: the ActionDispatcher (kind 2) of the TV player for viewType 0, the
     * CallbackDispatcher (kind 1) of the episode list dialog otherwise.
     */
    public Object rowListener;

    public int selectedPosition;

    public int seasonIndex = 0;

    // 0 marks the selected episode with a play icon; other values highlight the selected row instead.
    public final int viewType;

    public EpisodeAdapter2(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                List list = this.episodes;
                if (list == null) {
                    return 0;
                }
                return list.size();
            default:
                List list2 = this.episodes;
                if (list2 == null) {
                    return 0;
                }
                return list2.size();
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder recyclerHolder, int position) {
        String movie_image;
        switch (this.viewType) {
            case 0:
                CardHolder cardHolder = (CardHolder) recyclerHolder;
                EpisodeModel episodeModel = (EpisodeModel) this.episodes.get(position);
                TextView textView = cardHolder.title;
                ImageView imageView = cardHolder.play;
                View view = cardHolder.itemView;
                // Season and episode are shown one-based: seasonIndex 0 at position 2 reads "S1
                // .E3".
                textView.setText(String.format("S%d .E%d", new Object[]{Integer.valueOf(this.seasonIndex + 1), Integer.valueOf(position + 1)}));
                // This cast requires the adapter to be hosted by SeriesPlayerActivity when
                // viewType is 0; any other context throws here.
                SeriesPlayerActivity seriesPlayerActivity = (SeriesPlayerActivity) this.context;
                new com.google.gson.Gson();
                SharedPreferences sharedPreferences = seriesPlayerActivity.getSharedPreferences(seriesPlayerActivity.getPackageName() + "_preferences", 0);
                boolean isM3u = false;
                // A failed preference read is swallowed and treated as not M3U, so the image
                // choice falls back to the info branch.
                try {
                    isM3u = sharedPreferences.getBoolean("is_m3u", false);
                } catch (Exception ignored) {
                }
                // M3U sources always use the stream icon; otherwise the info image is preferred
                // and the stream icon covers a missing info block.
                if (isM3u) {
                    movie_image = episodeModel.getStream_icon();
                } else if (episodeModel.getInfo() != null) {
                    movie_image = episodeModel.getInfo().getMovie_image();
                } else {
                    movie_image = episodeModel.getStream_icon();
                }
                // The same error drawable serves as both placeholder and failure image.
                android.support.v4.media.session.ImageLoader.loadScaled((SeriesPlayerActivity) this.context, cardHolder.image, movie_image, R.drawable.episode_error_bg, R.drawable.episode_error_bg, 1100, 550, 60);
                view.setOnClickListener(new ClickHandler(this, episodeModel, position, 3));
                view.setOnFocusChangeListener(new FocusChangeHandler(this, episodeModel, position, cardHolder, 3));
                // Focus follows the selected row on every rebind, so re-binding the selected
                // position pulls focus back to it.
                if (this.selectedPosition == position) {
                    view.requestFocus();
                    imageView.setVisibility(View.VISIBLE);
                    return;
                }
                // Visibility is reset on every bind because holders are reused and could still
                // show the play icon from an earlier row.
                imageView.setVisibility(View.GONE);
                return;
            default:
                // Unlike the card branch, this one accepts any Context, since it only reads
                // preferences and loads images through it.
                PosterViewHolder2 posterViewHolder2 = (PosterViewHolder2) recyclerHolder;
                EpisodeModel episodeModel2 = (EpisodeModel) this.episodes.get(position);
                TextView textView2 = posterViewHolder2.title;
                View view2 = posterViewHolder2.itemView;
                textView2.setText(String.format("S%d .E%d", new Object[]{Integer.valueOf(this.seasonIndex + 1), Integer.valueOf(position + 1)}));
                Context context = this.context;
                new com.google.gson.Gson();
                SharedPreferences sharedPreferences2 = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
                boolean isM3u2 = false;
                try {
                    isM3u2 = sharedPreferences2.getBoolean("is_m3u", false);
                } catch (Exception ignored) {
                }
                if (isM3u2) {
                    movie_image = episodeModel2.getStream_icon();
                } else if (episodeModel2.getInfo() != null) {
                    movie_image = episodeModel2.getInfo().getMovie_image();
                } else {
                    movie_image = episodeModel2.getStream_icon();
                }
                android.support.v4.media.session.ImageLoader.loadScaled(this.context, posterViewHolder2.poster, movie_image, R.drawable.episode_error_bg, R.drawable.episode_error_bg, 1100, 550, 60);
                view2.setOnClickListener(new ClickHandler(this, episodeModel2, position, 5));
                // Icon, background and focus are all set in both branches so a recycled row never
                // keeps the selected look.
                if (this.selectedPosition == position) {
                    textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play, 0, 0, 0);
                    view2.requestFocus();
                    view2.setBackgroundResource(R.drawable.video_selected_bg);
                    return;
                }
                textView2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                view2.setBackgroundResource(R.drawable.video_bg);
                return;
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        switch (this.viewType) {
            case 0:
                View inflate = TextUtils2.inflate(viewGroup, R.layout.item_episode_play, viewGroup, false);
                CardHolder cardHolder = new CardHolder(inflate);
                cardHolder.title = (TextView) inflate.findViewById(R.id.txt_name);
                cardHolder.image = (ImageView) inflate.findViewById(R.id.image_episode);
                cardHolder.play = (ImageView) inflate.findViewById(R.id.image_play);
                return cardHolder;
            default:
                View inflate2 = TextUtils2.inflate(viewGroup, R.layout.item_episode_play, viewGroup, false);
                PosterViewHolder2 posterViewHolder2 = new PosterViewHolder2(inflate2);
                posterViewHolder2.title = (TextView) inflate2.findViewById(R.id.txt_name);
                posterViewHolder2.poster = (ImageView) inflate2.findViewById(R.id.image_episode);
                return posterViewHolder2;
        }
    }
}
