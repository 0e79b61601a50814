/*
 * Holds the search screen's six views as final public fields: the two search boxes, the category
 * and movie grids, the sort spinner and the title. The one constructor stores them after
 * registering the root with ViewDataBinding, passing no binding component and no observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import shtv.shadeed.tiviapps.base.view.CustomSpinner;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;

public abstract class SearchBindingBase extends androidx.databinding.ViewDataBinding {
   public final EditText etSearch;
   public final EditText etSearchCategory;

   public final LiveVerticalGridView recyclerCategory;
   public final LiveVerticalGridView recyclerMovie;
   public final CustomSpinner sortSpinner;
   public final TextView tvTitle;

   public static final int DEFAULT_INDEX = 0;

   /**
    * The last argument is stored as tvTitle; callers must keep this parameter order.
    */
   public SearchBindingBase(View view, EditText etSearch, EditText etSearchCategory, LiveVerticalGridView recyclerCategory, LiveVerticalGridView recyclerMovie, CustomSpinner sortSpinner, TextView textView) {
      super(null, view, 0);
      this.etSearch = etSearch;
      this.etSearchCategory = etSearchCategory;
      this.recyclerCategory = recyclerCategory;
      this.recyclerMovie = recyclerMovie;
      this.sortSpinner = sortSpinner;
      this.tvTitle = textView;
   }
}
