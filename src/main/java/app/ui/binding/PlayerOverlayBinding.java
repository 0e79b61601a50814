package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.ViewDataBinding;

import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

/**
 * Typed view holder for the player overlay layout. Several members are plain View because only
 * visibility or position is needed.
 */
public abstract class PlayerOverlayBinding extends ViewDataBinding {
    public static final int defaultFlags = 0;
    public final View horizontalLine;
    public final ImageView clockImage;
    public final View progressBar;
    public final LiveVerticalGridView recyclerViewDate;
    public final LiveVerticalGridView recyclerViewEpg;
    public final ScrollView scrollDescription;
    public final ImageView streamIcon;
    public final TextView durationText;
    public final TextView textChannelName;
    public final TextView descriptionText;
    public final TextView fullInfoEndText;
    public final TextView textProgramName;
    public final TextView fullInfoSeparator;
    public final TextView fullInfoStartText;
    public final ViewSwitcher viewSwitcher;
    public final View viewTap;

    /**
     * The parameter order must match the argument order in PlayerOverlayBindingImpl exactly, since
     * many parameters share a type.
     */
    public PlayerOverlayBinding(View view, View view2, ImageView imageView, View view3, LiveVerticalGridView liveVerticalGridView, LiveVerticalGridView liveVerticalGridView2, ScrollView scrollView, ImageView imageView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, ViewSwitcher viewSwitcher, View view4) {
        // No component and no observed fields: the last argument is a count of 0 local field
        // observers.
        super((Object) null, view, 0);
        this.horizontalLine = view2;
        this.clockImage = imageView;
        this.progressBar = view3;
        this.recyclerViewDate = liveVerticalGridView;
        this.recyclerViewEpg = liveVerticalGridView2;
        this.scrollDescription = scrollView;
        this.streamIcon = imageView2;
        this.durationText = textView;
        this.textChannelName = textView2;
        this.descriptionText = textView3;
        this.fullInfoEndText = textView4;
        this.textProgramName = textView5;
        this.fullInfoSeparator = textView6;
        this.fullInfoStartText = textView7;
        this.viewSwitcher = viewSwitcher;
        this.viewTap = view4;
    }
}
