/*
 * Gives typed access to the views of a live TV player screen. These include the category and
 * channel lists with their search fields, a PlayerView, an EPG list, the favourite and catch-up
 * buttons, and the now-watching texts. PlayerBindingImpl resolves these views and passes them to
 * the abstract constructor, which stores them in final fields. Its fields and constructor match
 * LandscapePlayerBinding one for one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

public abstract class PlayerBinding extends ViewDataBinding {
    public static final int defaultFlags = 0;
    public final View bgView;
    public final LiveVerticalGridView categoryList;
    public final EditText categorySearch;
    public final AppCompatButton catchUpButton;
    public final ConstraintLayout childLayout;
    public final LiveVerticalGridView channelList;
    public final EditText channelSearch;
    public final ImageView defaultImage;
    public final RecyclerView epgList;
    public final AppCompatButton favButton;
    public final ImageView imgFav;
    public final View liveInfo;
    public final TextView nameText;
    public final TextView numText;
    public final PlayerView playerView;
    public final TextView topCategory;
    public final ConstraintLayout topLayout;
    public final TextView watchingLabel;
    public final TextView watchingText;

    /**
     * Argument order differs from field order, and many parameters share a type. Callers such as
     * PlayerBindingImpl must keep positions aligned; topLayout and childLayout are both
     * ConstraintLayouts and would swap without a compile error.
     */
    public PlayerBinding(View view, View bgView, AppCompatButton catchUpButton, AppCompatButton favButton, EditText categorySearch, EditText channelSearch, View liveInfo, ConstraintLayout childLayout, ImageView defaultImage, ImageView imgFav, TextView watchingLabel, ConstraintLayout topLayout, PlayerView playerView, LiveVerticalGridView categoryList, LiveVerticalGridView channelList, RecyclerView epgList, TextView topCategory, TextView nameText, TextView numText, TextView watchingText) {
        // Passes the default binding component (null) and zero observable fields to
        // ViewDataBinding.
        super((Object) null, view, 0);
        this.bgView = bgView;
        this.catchUpButton = catchUpButton;
        this.favButton = favButton;
        this.categorySearch = categorySearch;
        this.channelSearch = channelSearch;
        this.liveInfo = liveInfo;
        this.childLayout = childLayout;
        this.defaultImage = defaultImage;
        this.imgFav = imgFav;
        this.watchingLabel = watchingLabel;
        this.topLayout = topLayout;
        this.playerView = playerView;
        this.categoryList = categoryList;
        this.channelList = channelList;
        this.epgList = epgList;
        this.topCategory = topCategory;
        this.nameText = nameText;
        this.numText = numText;
        this.watchingText = watchingText;
    }

    /** Inflates fragment_live_tv and builds its binding, PlayerBindingImpl. */
    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // root may be null when attachToRoot is false; the binding type is inferred from the
        // return type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_live_tv, root, attachToRoot);
    }
}
