package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.ViewDataBinding;

import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

/**
 * Typed view holder for the live TV layout. Every field is fixed at construction and is never
 * reassigned.
 */
public abstract class LiveTvBinding extends ViewDataBinding {
    public static final int defaultFlags = 0;
    public final ImageView clockImage;
    public final LiveVerticalGridView recyclerCategory;
    public final LiveVerticalGridView recyclerChannel;
    public final LiveVerticalGridView recyclerDate;
    public final LiveVerticalGridView recyclerPrograms;
    public final ScrollView descriptionLayer;
    public final TextView durationText;
    public final TextView titleText;
    public final TextView epgChannelName;
    public final TextView descriptionText;
    public final TextView fullInfoEndText;
    public final TextView epgProgramName;
    public final TextView fullInfoSeparator;
    public final TextView fullInfoStartText;
    public final ViewSwitcher viewSwitcher;

    /**
     * The parameter order must match the argument order in LiveTvBindingImpl exactly; swapping two
     * same-typed arguments compiles but binds the wrong view.
     */
    public LiveTvBinding(View view, ImageView imageView, LiveVerticalGridView liveVerticalGridView, LiveVerticalGridView liveVerticalGridView2, LiveVerticalGridView liveVerticalGridView3, LiveVerticalGridView liveVerticalGridView4, ScrollView scrollView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, ViewSwitcher viewSwitcher) {
        // No component and no observed fields: the last argument is a count of 0 local field
        // observers.
        super((Object) null, view, 0);
        this.clockImage = imageView;
        this.recyclerCategory = liveVerticalGridView;
        this.recyclerChannel = liveVerticalGridView2;
        this.recyclerDate = liveVerticalGridView3;
        this.recyclerPrograms = liveVerticalGridView4;
        this.descriptionLayer = scrollView;
        this.durationText = textView;
        this.titleText = textView2;
        this.epgChannelName = textView3;
        this.descriptionText = textView4;
        this.fullInfoEndText = textView5;
        this.epgProgramName = textView6;
        this.fullInfoSeparator = textView7;
        this.fullInfoStartText = textView8;
        this.viewSwitcher = viewSwitcher;
    }
}
