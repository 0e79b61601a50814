/*
 * Builds a PlayerBinding through three chained constructors. The view constructor collects 34
 * slots, the private one casts them and clears the tag on childLayout, and the public long one
 * forwards the views to PlayerBinding. No constructor sets mDirtyFlags or calls requestRebind, so
 * the flag stays 0 after construction. executeBindings resets it, and hasPendingBindings reports
 * whether it is nonzero.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

/**
 * Like the other Impl classes, the view constructor finds every view with mapBindings over the id
 * table; the long constructor takes them as given.
 */
public final class PlayerBindingImpl extends PlayerBinding {

    /**
     * Indexes run from 2 to 33 with none repeated. Listed views such as ly_search, image_search
     * and lay_category are filled into slots but never stored in fields.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Has no initializer and is not assigned in any constructor, so it is 0 until something sets
     * it.
     */
    public long mDirtyFlags;
    static {
        sViewsWithIds.put(R.id.fragment_live_info, 2);
        sViewsWithIds.put(R.id.im_gradient_vertical, 3);
        sViewsWithIds.put(R.id.vertical_guideline_menuview, 4);
        sViewsWithIds.put(R.id.vertical_line1, 5);
        sViewsWithIds.put(R.id.vertical_line2, 6);
        sViewsWithIds.put(R.id.horizontal_line2, 7);
        sViewsWithIds.put(R.id.horizontal_line1, 8);
        sViewsWithIds.put(R.id.ly_top, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(R.id.ly_search, 11);
        sViewsWithIds.put(R.id.image_search, 12);
        sViewsWithIds.put(R.id.et_search_channel, 13);
        sViewsWithIds.put(R.id.lb_watching, 14);
        sViewsWithIds.put(R.id.txt_watching, 15);
        sViewsWithIds.put(R.id.lay_category, 16);
        sViewsWithIds.put(R.id.ly_search_category, 17);
        sViewsWithIds.put(R.id.et_search_category, 18);
        sViewsWithIds.put(R.id.recycler_category, 19);
        sViewsWithIds.put(R.id.lay_channel, 20);
        sViewsWithIds.put(R.id.recycler_channel, 21);
        sViewsWithIds.put(R.id.bg_view, 22);
        sViewsWithIds.put(R.id.player_view, 23);
        sViewsWithIds.put(R.id.image_def, 24);
        sViewsWithIds.put(R.id.txt_num, 25);
        sViewsWithIds.put(R.id.lay_name, 26);
        sViewsWithIds.put(R.id.txt_name, 27);
        sViewsWithIds.put(R.id.img_fav, 28);
        sViewsWithIds.put(R.id.recycler_epg, 29);
        sViewsWithIds.put(R.id.layoutButtons, 30);
        sViewsWithIds.put(R.id.btn_fav, 31);
        sViewsWithIds.put(R.id.btn_catch_up, 32);
        sViewsWithIds.put(R.id.childFrameLayout, 33);
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
                // Only clears the flag; no variables are read and no views are updated.
                this.mDirtyFlags = 0L;
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, negative ones included, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 34 slots cover indexes 0 to 33, the last being childFrameLayout.
     */
    public PlayerBindingImpl(View view) {
        // views are looked up once and handed to the constructor below
        this(view, mapBindings(view, 34, sViewsWithIds));
    }

    /**
     * Examples: bindings[22] is bg_view for bgView, bindings[32] is btn_catch_up for
     * catchUpButton, and bindings[31] is btn_fav for favButton. They appear in the long
     * constructor's parameter order, not in index order.
     */
    private PlayerBindingImpl(View view, Object[] bindings) {
        // Slots as in sViewsWithIds; childLayout is slot 1, the view tagged "binding_1".
        this(view, (View) bindings[22], (AppCompatButton) bindings[32], (AppCompatButton) bindings[31], (EditText) bindings[18], (EditText) bindings[13], (View) bindings[2], (ConstraintLayout) bindings[1], (ImageView) bindings[24], (ImageView) bindings[28], (TextView) bindings[14], (ConstraintLayout) bindings[9], (PlayerView) bindings[23], (LiveVerticalGridView) bindings[19], (LiveVerticalGridView) bindings[21], (RecyclerView) bindings[29], (TextView) bindings[10], (TextView) bindings[27], (TextView) bindings[25], (TextView) bindings[15]);
        // The field is already set here because the chained constructor has returned.
        this.childLayout.setTag(null);
        // Registers this binding on the root view so later lookups for that view return it.
        setRootTag(view);
    }

    /**
     * Lets a caller that already holds the views skip mapBindings; it only forwards them to
     * PlayerBinding.
     */
    public PlayerBindingImpl(View view, View bgView, AppCompatButton catchUpButton, AppCompatButton favButton, EditText categorySearch, EditText channelSearch, View liveInfo, ConstraintLayout childLayout, ImageView defaultImage, ImageView imgFav, TextView watchingLabel, ConstraintLayout topLayout, PlayerView playerView, LiveVerticalGridView categoryList, LiveVerticalGridView channelList, RecyclerView epgList, TextView topCategory, TextView nameText, TextView numText, TextView watchingText) {
        super(view, bgView, catchUpButton, favButton, categorySearch, channelSearch, liveInfo, childLayout, defaultImage, imgFav, watchingLabel, topLayout, playerView, categoryList, channelList, epgList, topCategory, nameText, numText, watchingText);
    }

}
