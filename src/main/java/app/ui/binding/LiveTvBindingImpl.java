/*
 * Builds a LiveTvBinding from an already inflated view tree. The public constructor calls
 * mapBindings, which walks the tree once and fills one array slot for each view listed in
 * sViewsWithIds. The private constructor casts chosen slots into the base class fields, clears the
 * root tag and registers the binding on the root. It then sets the dirty flag and requests a
 * rebind; executeBindings only clears that flag, since no data variables are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

public final class LiveTvBindingImpl extends LiveTvBinding {
    /**
     * Maps view ids to slot indexes in the mapBindings array, with slot 0 left for the root
     * ConstraintLayout. Slots such as 1 (im_gradient_vertical) and 27 (image_loader) are filled
     * but never copied into a field.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Any nonzero value means a rebind is pending; -1 holds only until the constructor stores 1.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.im_gradient_vertical, 1);
        sViewsWithIds.put(R.id.vertical_guideline_menuview, 2);
        sViewsWithIds.put(R.id.fullContainer, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.vertical_line1, 5);
        sViewsWithIds.put(R.id.vertical_line2, 6);
        sViewsWithIds.put(R.id.horizontal_line1, 7);
        sViewsWithIds.put(R.id.recycler_category, 8);
        sViewsWithIds.put(R.id.recycler_channel, 9);
        sViewsWithIds.put(R.id.view_switcher, 10);
        sViewsWithIds.put(R.id.horizontal_line, 11);
        sViewsWithIds.put(R.id.recycler_date, 12);
        sViewsWithIds.put(R.id.horizontal_line2, 13);
        sViewsWithIds.put(R.id.lay_description, 14);
        sViewsWithIds.put(R.id.txt_channel_name, 15);
        sViewsWithIds.put(R.id.txt_program_name, 16);
        sViewsWithIds.put(R.id.lay_duration, 17);
        sViewsWithIds.put(R.id.txt_start_time, 18);
        sViewsWithIds.put(R.id.txt_separator, 19);
        sViewsWithIds.put(R.id.txt_end_time, 20);
        sViewsWithIds.put(R.id.im_clock, 21);
        sViewsWithIds.put(R.id.tv_duration, 22);
        sViewsWithIds.put(R.id.scrollview_description, 23);
        sViewsWithIds.put(R.id.txt_description, 24);
        sViewsWithIds.put(R.id.lay_epg, 25);
        sViewsWithIds.put(R.id.recycler_programs, 26);
        sViewsWithIds.put(R.id.image_loader, 27);
    }

    /**
     * A slot count of 28 is one past the highest index in the table, 27, so every listed id fits
     * in the array.
     */
    public LiveTvBindingImpl(View view) {
        // views are looked up once and handed to the constructor below
        this(view, mapBindings(view, 28, sViewsWithIds));
    }

    private LiveTvBindingImpl(View view, Object[] bindings) {
        // Slots follow the table: bindings[21] is im_clock for clockImage, bindings[10] is
        // view_switcher, and bindings[4] is tv_title for titleText.
        super(view, (ImageView) bindings[21], (LiveVerticalGridView) bindings[8], (LiveVerticalGridView) bindings[9], (LiveVerticalGridView) bindings[12], (LiveVerticalGridView) bindings[26], (ScrollView) bindings[23], (TextView) bindings[22], (TextView) bindings[4], (TextView) bindings[15], (TextView) bindings[24], (TextView) bindings[20], (TextView) bindings[16], (TextView) bindings[19], (TextView) bindings[18], (ViewSwitcher) bindings[10]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root so DataBindingUtil can return it for that view later.
        setRootTag(view);
        // mark everything dirty and schedule the first rebind
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Queues executeBindings for a later pass instead of running it inside the constructor.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
