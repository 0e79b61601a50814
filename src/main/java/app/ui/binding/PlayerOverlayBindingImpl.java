/*
 * Creates a PlayerOverlayBinding from an inflated overlay. mapBindings fills 22 slots, and the
 * private constructor casts them into the base class fields. It then clears the tags on the root
 * and the view switcher and registers the binding on the root. Construction ends with the dirty
 * flag set and a rebind requested; executeBindings then only clears the flag.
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

public final class PlayerOverlayBindingImpl extends PlayerOverlayBinding {
    /**
     * Index 1 has no entry; slot 1 holds the ViewSwitcher, whose tag is cleared after
     * construction. Slots 3 and 5 are filled but not kept in fields.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.vertical_line, 3);
        sViewsWithIds.put(R.id.view_tap, 4);
        sViewsWithIds.put(R.id.horizontal_line2, 5);
        sViewsWithIds.put(R.id.lay_description, 6);
        sViewsWithIds.put(R.id.stream_icon, 7);
        sViewsWithIds.put(R.id.txt_channel_name, 8);
        sViewsWithIds.put(R.id.txt_program_name, 9);
        sViewsWithIds.put(R.id.lay_duration, 10);
        sViewsWithIds.put(R.id.txt_start_time, 11);
        sViewsWithIds.put(R.id.txt_separator, 12);
        sViewsWithIds.put(R.id.txt_end_time, 13);
        sViewsWithIds.put(R.id.im_clock, 14);
        sViewsWithIds.put(R.id.tv_duration, 15);
        sViewsWithIds.put(R.id.scrollview_description, 16);
        sViewsWithIds.put(R.id.txt_description, 17);
        sViewsWithIds.put(R.id.horizontal_line, 18);
        sViewsWithIds.put(R.id.lay_epg, 19);
        sViewsWithIds.put(R.id.recycler_date, 20);
        sViewsWithIds.put(R.id.recycler_programs, 21);
    }

    /**
     * 22 is the highest index, 21 (recycler_programs), plus one.
     */
    public PlayerOverlayBindingImpl(View view) {
        // views are looked up once and handed to the constructor below
        this(view, mapBindings(view, 22, sViewsWithIds));
    }

    private PlayerOverlayBindingImpl(View view, Object[] bindings) {
        // Slot 21 (recycler_programs) becomes recyclerViewEpg and slot 20 becomes
        // recyclerViewDate. horizontalLine comes from slot 18 (horizontal_line), not from slot 5
        // (horizontal_line2).
        super(view, (View) bindings[18], (ImageView) bindings[14], (View) bindings[2], (LiveVerticalGridView) bindings[20], (LiveVerticalGridView) bindings[21], (ScrollView) bindings[16], (ImageView) bindings[7], (TextView) bindings[15], (TextView) bindings[8], (TextView) bindings[17], (TextView) bindings[13], (TextView) bindings[9], (TextView) bindings[12], (TextView) bindings[11], (ViewSwitcher) bindings[1], (View) bindings[4]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Runs after super returns, through the field filled from slot 1.
        this.viewSwitcher.setTag(null);
        setRootTag(view);
        // mark everything dirty and schedule the first rebind
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Until the queued executeBindings runs, hasPendingBindings returns true.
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
