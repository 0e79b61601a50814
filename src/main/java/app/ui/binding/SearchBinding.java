/*
 * Holds the views of a search screen: a back button, a search field, and three horizontal grids
 * with labels for live channels, movies and series. A subclass supplies the views, and the
 * constructor stores them in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import shtv.shadeed.tiviapps.base.view.LiveHorizontalGridView;

public abstract class SearchBinding extends ViewDataBinding {
    public static final int defaultFlags = 0;
    public final ImageButton btnBack;
    public final EditText etSearch;
    public final LiveHorizontalGridView recyclerChannels;
    public final LiveHorizontalGridView recyclerSeries;
    public final LiveHorizontalGridView recyclerVod;
    public final TextView liveLabel;
    public final TextView moviesLabel;
    public final TextView seriesLabel;
    public final TextView titleText;

    /**
     * The three LiveHorizontalGridView parameters and the four TextView parameters sit side by
     * side, so order mistakes still compile.
     */
    public SearchBinding(View view, ImageButton btnBack, EditText etSearch, LiveHorizontalGridView recyclerChannels, LiveHorizontalGridView recyclerSeries, LiveHorizontalGridView recyclerVod, TextView liveLabel, TextView moviesLabel, TextView seriesLabel, TextView titleText) {
        // Default binding component and no observable fields.
        super((Object) null, view, 0);
        this.btnBack = btnBack;
        this.etSearch = etSearch;
        this.recyclerChannels = recyclerChannels;
        this.recyclerSeries = recyclerSeries;
        this.recyclerVod = recyclerVod;
        this.liveLabel = liveLabel;
        this.moviesLabel = moviesLabel;
        this.seriesLabel = seriesLabel;
        this.titleText = titleText;
    }
}
