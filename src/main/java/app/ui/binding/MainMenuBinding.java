/*
 * Binds the main menu layout: the one-argument constructor gathers the views into a 27-slot array
 * by idIndexMap and passes twenty-one of them to MainMenuBindingBase. It then clears the root's
 * tag, registers the binding on the root view and sets one pending bit before requestRebind().
 * Because executeBindings() only clears dirtyFlags, the scheduled pass sets no view values and
 * just brings hasPendingBindings() back to false.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import shtv.shadeed.Player8kPrime.R;

public final class MainMenuBinding extends MainMenuBindingBase {


   public MainMenuBinding(View view) {
      // 27 slots cover the root at index 0 and idIndexMap's indexes 1 to 26.
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 27, idIndexMap));
   }

   private MainMenuBinding(View view, Object[] bindings) {
      // The order follows MainMenuBindingBase's parameters, not slot order: slot 24 (im_account)
      // goes first as imAccount and slot 6 (txt_vod) goes last as txtVod. A cast throws
      // ClassCastException if the layout has another widget type at that id.
      super(view, (ImageView) bindings[24], (ImageView) bindings[26], (ImageView) bindings[25], (ImageView) bindings[23], (TextView) bindings[21], (TextView) bindings[19], (LinearLayout) bindings[9], (LinearLayout) bindings[3], (LinearLayout) bindings[11], (LinearLayout) bindings[7], (LinearLayout) bindings[13], (LinearLayout) bindings[5], (TextClock) bindings[2], (TextView) bindings[22], (TextView) bindings[20], (TextView) bindings[10], (TextView) bindings[4], (TextView) bindings[12], (TextView) bindings[8], (TextView) bindings[14], (TextView) bindings[6]);
      // layout views that have no field of their own
      Guideline guideline1 = (Guideline) bindings[15];
      Guideline guideline2 = (Guideline) bindings[16];
      Guideline guideline3 = (Guideline) bindings[17];
      Guideline guideline4 = (Guideline) bindings[18];
      ImageView imageView = (ImageView) bindings[1];
      ((ConstraintLayout) bindings[0]).setTag(null);
      setRootTag(view);
      synchronized (this) {
         // One pending bit, so the requestRebind() call that follows sees work to do.
         dirtyFlags = 1;
      }
      requestRebind();
   }

   @Override
   public final void executeBindings() {
      synchronized (this) {
         // Applies nothing to the views; clearing the bit is the whole pass.
         dirtyFlags = 0L;
      }
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         return dirtyFlags != 0L;
      }
   }

   /**
    * Declared below the constructor, but a field initializer runs before the constructor body, so
    * -1 is replaced by 1 before requestRebind() is reached.
    */
   public long dirtyFlags = -1L;

   /**
    * Ids to slot indexes 1 to 26; each index must match the cast that reads it in the private
    * constructor.
    */
   public static final SparseIntArray idIndexMap = new SparseIntArray();

   static {
      idIndexMap.put(R.id.imageView, 1);
      idIndexMap.put(R.id.textClock, 2);
      idIndexMap.put(R.id.ly_live, 3);
      idIndexMap.put(R.id.txt_live, 4);
      idIndexMap.put(R.id.ly_vod, 5);
      idIndexMap.put(R.id.txt_vod, 6);
      idIndexMap.put(R.id.ly_series, 7);
      idIndexMap.put(R.id.txt_series, 8);
      idIndexMap.put(R.id.ly_catch_up, 9);
      idIndexMap.put(R.id.txt_catch_up, 10);
      idIndexMap.put(R.id.ly_playlists, 11);
      idIndexMap.put(R.id.txt_playlists, 12);
      idIndexMap.put(R.id.ly_settings, 13);
      idIndexMap.put(R.id.txt_settings, 14);
      idIndexMap.put(R.id.guideline1, 15);
      idIndexMap.put(R.id.guideline2, 16);
      idIndexMap.put(R.id.guideline3, 17);
      idIndexMap.put(R.id.guideline4, 18);
      idIndexMap.put(R.id.lbl_username, 19);
      idIndexMap.put(R.id.tv_username, 20);
      idIndexMap.put(R.id.lbl_expired_date, 21);
      idIndexMap.put(R.id.tv_expired_date, 22);
      idIndexMap.put(R.id.im_search, 23);
      idIndexMap.put(R.id.im_account, 24);
      idIndexMap.put(R.id.im_reload, 25);
      idIndexMap.put(R.id.im_exit, 26);
   }
}
