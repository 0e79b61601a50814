package app.adapters;

import android.content.Context;
import android.support.v4.media.session.ImageLoader;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;


import callbacks.ApiCallback;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import app.movies.MoviesFragment;
import app.movies.SearchActionCallback;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import util.TextUtils2;

/**
 * The poster grid of the movie (viewType 1) and series (viewType 0) pages over a Realm result set
 * (Realm's RealmRecyclerViewAdapter, whose updateData the pages inline: SeriesResultListener).
 * Click: ClickHandler kind 15 (movies) / 14 (series), which reach the page through host. A
 * long-press on a movie toggles its favourite (SearchActionCallback then refilters and saves).
 */
public final class RealmMediaAdapter extends Adapter {
    public final int viewType;
    public RealmResults collection;
    public boolean autoUpdate;
    /**
     * The row last clicked (redrawn as focused); -1 none.
     */
    public int focusedPosition;
    public Context context;
    /**
     * The page's holder: callbacks.ApiCallback(9, MoviesFragment) for movies, the series page's
     * holder for series; both carry the page in target.
     */
    public Object host;
    private final RealmChangeListener listener;

    public RealmMediaAdapter(RealmResults collection, int viewType) {
        this.viewType = viewType;
        this.collection = collection;
        this.autoUpdate = true;
        this.listener = results -> notifyDataSetChanged();
        if (collection != null) {
            addListener(collection);
        }
    }

    public boolean isDataValid() {
        return collection != null && collection.isValid();
    }

    public void addListener(RealmResults results) {
        results.addChangeListener(listener);
    }

    public void removeListener(RealmResults results) {
        results.removeChangeListener(listener);
    }

    @Override
    public final int getItemCount() {
        return isDataValid() ? collection.size() : 0;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        VodViewHolder vodHolder = (VodViewHolder) holder;
        View itemView = vodHolder.itemView;
        String name;
        String icon;
        if (viewType == 1) {
            MovieModel movie = (MovieModel) collection.get(position);
            name = movie.getName();
            icon = movie.getStreamIcon();
            vodHolder.favoriteImage.setVisibility(movie.isIs_favorite() ? View.VISIBLE : View.GONE);
            vodHolder.progressBar.setProgress(movie.getPro());
            vodHolder.progressBar.setVisibility(movie.getPro() > 0 ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new ClickHandler(this, position, movie, 15));
            itemView.setOnLongClickListener(v -> {
                // The favourite of a movie from the grid; the page refreshes when the write is done.
                boolean favorite = !movie.isIs_favorite();
                AppSettings.getInstance(context).setFavorite(movie.getName(), favorite,
                        new SearchActionCallback((ApiCallback) host, favorite ? 1 : 0));
                return true;
            });
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    MoviesFragment page = (MoviesFragment) ((ApiCallback) host).target;
                    page.focusedSection = 1;
                    page.selectedPositions[1] = position;
                }
            });
        } else {
            SeriesModel series = (SeriesModel) collection.get(position);
            name = series.getName();
            icon = series.getStream_icon();
            vodHolder.favoriteImage.setVisibility(View.GONE);
            vodHolder.progressBar.setVisibility(View.GONE);
            itemView.setOnClickListener(new ClickHandler(this, position, series, 14));
            // The favourite of a series from the grid; ReloadCallback refilters, re-queries and saves.
            itemView.setOnLongClickListener(v -> {
                AppSettings.getInstance(context).setSeriesFavorite(series.getName(), !series.isIs_favorite(),
                        new shtv.shadeed.tiviapps.pages.series.ReloadCallback((app.dispatch.MultiTypeHandler) host, 0));
                return true;
            });
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    shtv.shadeed.tiviapps.pages.series.SeriesFragment page = (shtv.shadeed.tiviapps.pages.series.SeriesFragment) ((app.dispatch.MultiTypeHandler) host).target;
                    page.columnIndex = 1;
                    page.focusIndices[1] = position;
                }
            });
        }
        vodHolder.nameView.setText(name);
        ImageLoader.loadRounded(context, vodHolder.vodImage, icon, R.drawable.media_placeholder, R.drawable.media_error_bg, 710, 960, 40);
        itemView.setBackgroundResource(position == focusedPosition ? R.drawable.video_selected_bg : R.drawable.video_bg);
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VodViewHolder(TextUtils2.inflate(parent, R.layout.item_vod, parent, false));
    }
}
