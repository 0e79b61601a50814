/*
 * Binds the series browsing layout: the one-argument constructor fills a 17-slot array from
 * idIndexMap, passes six views to SeriesBindingBase and casts ten more into locals. It then clears
 * the root's tag and registers the binding on the root view. Finally it sets one pending bit and
 * calls requestRebind(). The pass that follows runs executeBindings(), which only clears
 * dirtyFlags and sets no view values, so hasPendingBindings() returns to false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.view.CustomSpinner;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

public final class SeriesBinding extends SeriesBindingBase {


   public SeriesBinding(View view) {
      // Root at slot 0 plus idIndexMap's indexes 1 to 16.
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 17, idIndexMap));
   }

   private SeriesBinding(View view, Object[] bindings) {
      // Slot 8 (et_search) becomes etSearch, 14 etSearchCategory, 15 recyclerCategory, 16
      // recyclerSeries, 9 sortSpinner and 5 (tv_title) tvTitle.
      super(view, (EditText) bindings[8], (EditText) bindings[14], (LiveVerticalGridView) bindings[15], (LiveVerticalGridView) bindings[16], (CustomSpinner) bindings[9], (TextView) bindings[5]);
      // layout views that have no field of their own
      Guideline horizontalGuidelineBackground = (Guideline) bindings[4];
      Guideline horizontalGuidelineDescriptionTop = (Guideline) bindings[11];
      // Though the locals are not kept, each cast still runs, so a layout with another widget type
      // at one of these ids fails here with ClassCastException.
      ImageView imBackground = (ImageView) bindings[1];
      ImageView imGradientVertical = (ImageView) bindings[2];
      ImageView imageSearch = (ImageView) bindings[7];
      ConstraintLayout lySearch = (ConstraintLayout) bindings[6];
      ConstraintLayout lySearchCategory = (ConstraintLayout) bindings[13];
      Guideline verticalGuidelineCategory = (Guideline) bindings[10];
      Guideline verticalGuidelineDescription = (Guideline) bindings[12];
      Guideline verticalGuidelineMenu = (Guideline) bindings[3];
      ((ConstraintLayout) bindings[0]).setTag(null);
      setRootTag(view);
      synchronized (this) {
         // Sets one pending bit so the requestRebind() call below has work to run.
         dirtyFlags = 1;
      }
      requestRebind();
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         // Same lock as executeBindings(), so this 64-bit read cannot interleave with the clearing
         // write.
         return dirtyFlags != 0;
      }
   }

   /**
    * The initializer runs before the constructor body, which then overwrites -1 with 1 before
    * requesting the rebind.
    */
   public long dirtyFlags = -1L;
   /**
    * Ids to slots 1 to 16; recycler_series at 16 is the slot that feeds recyclerSeries.
    */
   public static final SparseIntArray idIndexMap = new SparseIntArray();

   static {
      idIndexMap.put(R.id.im_background, 1);
      idIndexMap.put(R.id.im_gradient_vertical, 2);
      idIndexMap.put(R.id.vertical_guideline_menuview, 3);
      idIndexMap.put(R.id.horizontal_guideline_background, 4);
      idIndexMap.put(R.id.tv_title, 5);
      idIndexMap.put(R.id.ly_search, 6);
      idIndexMap.put(R.id.image_search, 7);
      idIndexMap.put(R.id.et_search, 8);
      idIndexMap.put(R.id.sort_spinner, 9);
      idIndexMap.put(R.id.vertical_guideline_category, 10);
      idIndexMap.put(R.id.horizontal_guideline_lay_description_top, 11);
      idIndexMap.put(R.id.vertical_guideline_lay_description, 12);
      idIndexMap.put(R.id.ly_search_category, 13);
      idIndexMap.put(R.id.et_search_category, 14);
      idIndexMap.put(R.id.recycler_category, 15);
      idIndexMap.put(R.id.recycler_series, 16);
   }
}
