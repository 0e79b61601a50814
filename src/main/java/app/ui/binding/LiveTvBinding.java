/*
 * Exposes the views of a live TV guide screen as typed final fields: category, channel, date and
 * program lists, the program detail texts, and a view switcher. LiveTvBindingImpl resolves these
 * views from the inflated layout and hands them to the constructor, which only stores them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.ViewDataBinding;

import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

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
     * The root comes first, then fifteen views in this exact order. Many of them share the
     * TextView or LiveVerticalGridView type, so a misordered call compiles and binds the wrong
     * widget.
     */
    public LiveTvBinding(View view, ImageView clockImage, LiveVerticalGridView recyclerCategory, LiveVerticalGridView recyclerChannel, LiveVerticalGridView recyclerDate, LiveVerticalGridView recyclerPrograms, ScrollView descriptionLayer, TextView durationText, TextView titleText, TextView epgChannelName, TextView descriptionText, TextView fullInfoEndText, TextView epgProgramName, TextView fullInfoSeparator, TextView fullInfoStartText, ViewSwitcher viewSwitcher) {
        // Null selects the default binding component, and 0 means the binding tracks no observable
        // fields.
        super((Object) null, view, 0);
        this.clockImage = clockImage;
        this.recyclerCategory = recyclerCategory;
        this.recyclerChannel = recyclerChannel;
        this.recyclerDate = recyclerDate;
        this.recyclerPrograms = recyclerPrograms;
        this.descriptionLayer = descriptionLayer;
        this.durationText = durationText;
        this.titleText = titleText;
        this.epgChannelName = epgChannelName;
        this.descriptionText = descriptionText;
        this.fullInfoEndText = fullInfoEndText;
        this.epgProgramName = epgProgramName;
        this.fullInfoSeparator = fullInfoSeparator;
        this.fullInfoStartText = fullInfoStartText;
        this.viewSwitcher = viewSwitcher;
    }
}
