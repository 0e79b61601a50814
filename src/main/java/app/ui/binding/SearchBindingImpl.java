/*
 * Builds a SearchBinding from an inflated search layout. mapBindings collects 17 slots, and the
 * private constructor casts nine of them into fields. It then clears the root tag, registers the
 * binding and requests a rebind. Pending state lives in mDirtyFlags, which executeBindings resets
 * to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.view.LiveHorizontalGridView;

public final class SearchBindingImpl extends SearchBinding {
    /**
     * recycler_vod sits at slot 14, but recyclerVod is the fifth argument, after recyclerSeries at
     * slot 16. Slots 1–3, 6, 7, 9 and 10 are filled but not stored.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.im_gradient_vertical, 1);
        sViewsWithIds.put(R.id.vertical_guideline_menuview, 2);
        sViewsWithIds.put(R.id.lay_top, 3);
        sViewsWithIds.put(R.id.btn_back, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.ly_search, 6);
        sViewsWithIds.put(R.id.image_search, 7);
        sViewsWithIds.put(R.id.et_search, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.ly_child, 10);
        sViewsWithIds.put(R.id.str_live, 11);
        sViewsWithIds.put(R.id.recycler_channels, 12);
        sViewsWithIds.put(R.id.str_movies, 13);
        sViewsWithIds.put(R.id.recycler_vod, 14);
        sViewsWithIds.put(R.id.str_series, 15);
        sViewsWithIds.put(R.id.recycler_series, 16);
    }

    /**
     * 17 slots hold indexes 0 to 16, the highest being recycler_series.
     */
    public SearchBindingImpl(View view) {
        // views are looked up once and handed to the constructor below
        this(view, mapBindings(view, 17, sViewsWithIds));
    }

    private SearchBindingImpl(View view, Object[] bindings) {
        super(view, (ImageButton) bindings[4], (EditText) bindings[8], (LiveHorizontalGridView) bindings[12], (LiveHorizontalGridView) bindings[16], (LiveHorizontalGridView) bindings[14], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[15], (TextView) bindings[5]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        // mark everything dirty and schedule the first rebind
        synchronized (this) {
            // 1 marks a rebind as pending; hasPendingBindings returns true until executeBindings
            // resets the flag.
            this.mDirtyFlags = 1L;
        }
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
