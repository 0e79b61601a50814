/*
 * Connects the live-TV info layout's views to named fields by looking each one up through
 * idIndexMap, then hands them to LandscapePlayerBinding's constructor. The one-argument
 * constructor collects the views into a slot array. The private one casts each slot to its widget
 * type, passes the views on in parameter order, and only then clears childLayout's tag and
 * registers the binding on the root view. dirtyFlags is this class's only state of its own; it
 * starts at zero and nothing in this class raises it.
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

public final class LiveInfoBinding extends LandscapePlayerBinding {

   /**
    * Pending-work bits, read and cleared under this object's lock; left at the default zero, so
    * hasPendingBindings() reports false from construction on unless some caller sets a bit.
    */
   public long dirtyFlags;

   public LiveInfoBinding(View view) {
      // 34 slots: the root, childLayout (slot 1, the view tagged "binding_1") and idIndexMap's 2 to 33.
      this(view, mapBindings(view, 34, idIndexMap));
   }

   /**
    * Each cast throws ClassCastException if the layout holds another widget type at that id, while
    * a null slot passes the cast unchanged. Slots 3 to 8, 11, 12, 16, 17, 20, 26, 30 and 33 are
    * filled but not passed on.
    */
   private LiveInfoBinding(View view, Object[] bindings) {
      // Same slots as PlayerBindingImpl, in LandscapePlayerBinding's parameter order.
      this(view, (View) bindings[22], (AppCompatButton) bindings[32], (AppCompatButton) bindings[31], (EditText) bindings[18], (EditText) bindings[13], (View) bindings[2], (ConstraintLayout) bindings[1], (ImageView) bindings[24], (ImageView) bindings[28], (TextView) bindings[14], (ConstraintLayout) bindings[9], (PlayerView) bindings[23], (LiveVerticalGridView) bindings[19], (LiveVerticalGridView) bindings[21], (RecyclerView) bindings[29], (TextView) bindings[10], (TextView) bindings[27], (TextView) bindings[25], (TextView) bindings[15]);
      // childLayout is the inherited field that the chained constructor has just assigned, so its
      // tag can only be cleared after that call.
      this.childLayout.setTag(null);
      // Stores this binding on the root view so it can be found from that view later.
      setRootTag(view);
   }

   /**
    * Passes every view straight to LandscapePlayerBinding in the same order; any caller other than
    * the private constructor must keep that order.
    */
   public LiveInfoBinding(View view, View bgView, AppCompatButton catchUpButton, AppCompatButton favButton, EditText categorySearch, EditText channelSearch, View liveInfo, ConstraintLayout childLayout, ImageView defaultImage, ImageView imgFav, TextView watchingLabel, ConstraintLayout topLayout, PlayerView playerView, LiveVerticalGridView categoryList, LiveVerticalGridView channelList, RecyclerView epgList, TextView topCategory, TextView nameText, TextView numText, TextView watchingText) {
      super(view, bgView, catchUpButton, favButton, categorySearch, channelSearch, liveInfo, childLayout, defaultImage, imgFav, watchingLabel, topLayout, playerView, categoryList, channelList, epgList, topCategory, nameText, numText, watchingText);
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         dirtyFlags = 0;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // The shared lock also keeps this 64-bit read from tearing against the write in
         // executeBindings().
         return dirtyFlags != 0;
      }
   }

   /**
    * Maps layout ids to slot indexes 2 to 33. mapBindings puts each view found under a listed id
    * at that index, and the private constructor reads the slots back by the same numbers, so
    * changing an index here means changing the matching cast there.
    */
   public static final SparseIntArray idIndexMap = new SparseIntArray();

   static {
      idIndexMap.put(R.id.fragment_live_info, 2);
      idIndexMap.put(R.id.im_gradient_vertical, 3);
      idIndexMap.put(R.id.vertical_guideline_menuview, 4);
      idIndexMap.put(R.id.vertical_line1, 5);
      idIndexMap.put(R.id.vertical_line2, 6);
      idIndexMap.put(R.id.horizontal_line2, 7);
      idIndexMap.put(R.id.horizontal_line1, 8);
      idIndexMap.put(R.id.ly_top, 9);
      idIndexMap.put(R.id.tv_title, 10);
      idIndexMap.put(R.id.ly_search, 11);
      idIndexMap.put(R.id.image_search, 12);
      idIndexMap.put(R.id.et_search_channel, 13);
      idIndexMap.put(R.id.lb_watching, 14);
      idIndexMap.put(R.id.txt_watching, 15);
      idIndexMap.put(R.id.lay_category, 16);
      idIndexMap.put(R.id.ly_search_category, 17);
      idIndexMap.put(R.id.et_search_category, 18);
      idIndexMap.put(R.id.recycler_category, 19);
      idIndexMap.put(R.id.lay_channel, 20);
      idIndexMap.put(R.id.recycler_channel, 21);
      idIndexMap.put(R.id.bg_view, 22);
      idIndexMap.put(R.id.player_view, 23);
      idIndexMap.put(R.id.image_def, 24);
      idIndexMap.put(R.id.txt_num, 25);
      idIndexMap.put(R.id.lay_name, 26);
      idIndexMap.put(R.id.txt_name, 27);
      idIndexMap.put(R.id.img_fav, 28);
      idIndexMap.put(R.id.recycler_epg, 29);
      idIndexMap.put(R.id.layoutButtons, 30);
      idIndexMap.put(R.id.btn_fav, 31);
      idIndexMap.put(R.id.btn_catch_up, 32);
      idIndexMap.put(R.id.childFrameLayout, 33);
   }
}
