/*
 * Typed view holder for a player overlay that shows the current program. It covers the stream
 * icon, the channel and program names, the start and end times, the duration and a scrollable
 * description, plus date and EPG lists and a view switcher. A subclass resolves the views and
 * passes them to the constructor, which stores them in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.databinding.ViewDataBinding;

import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

public abstract class PlayerOverlayBinding extends ViewDataBinding {
    public static final int defaultFlags = 0;
    public final View horizontalLine;
    public final ImageView clockImage;
    /**
     * progressBar and horizontalLine are plain Views, so callers must cast them before using any
     * widget-specific calls.
     */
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
     * Order matters. For example, textChannelName precedes descriptionText, which precedes
     * fullInfoEndText, and the compiler cannot tell these TextView parameters apart.
     */
    public PlayerOverlayBinding(View view, View horizontalLine, ImageView clockImage, View progressBar, LiveVerticalGridView recyclerViewDate, LiveVerticalGridView recyclerViewEpg, ScrollView scrollDescription, ImageView streamIcon, TextView durationText, TextView textChannelName, TextView descriptionText, TextView fullInfoEndText, TextView textProgramName, TextView fullInfoSeparator, TextView fullInfoStartText, ViewSwitcher viewSwitcher, View viewTap) {
        // Null picks the default binding component, and 0 means no observed fields.
        super((Object) null, view, 0);
        this.horizontalLine = horizontalLine;
        this.clockImage = clockImage;
        this.progressBar = progressBar;
        this.recyclerViewDate = recyclerViewDate;
        this.recyclerViewEpg = recyclerViewEpg;
        this.scrollDescription = scrollDescription;
        this.streamIcon = streamIcon;
        this.durationText = durationText;
        this.textChannelName = textChannelName;
        this.descriptionText = descriptionText;
        this.fullInfoEndText = fullInfoEndText;
        this.textProgramName = textProgramName;
        this.fullInfoSeparator = fullInfoSeparator;
        this.fullInfoStartText = fullInfoStartText;
        this.viewSwitcher = viewSwitcher;
        this.viewTap = viewTap;
    }
}
