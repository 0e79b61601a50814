/*
 * Binds live TV category rows: each row shows its name and a channel count, and the row at
 * selectedPosition is drawn white with a selected background while the others are dimmed. Counts
 * come from AppSettings. Categories that sit just after the fixed ones are custom lists, counted
 * through their stored channel ids; all others are counted with queryCategory. Focus and click
 * handling goes to FocusChangeHandler and ClickHandler, which receive this adapter, so a selection
 * change shows once the affected rows are rebound.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.functions.Function3;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import util.TextUtils2;

public final class CategoryAdapter extends Adapter {
   public final AppSettings channelHelper;
   public final Context context;
   public List items;
   public final Function3 listener;
   public final boolean showCounts;
   public int selectedPosition;

   public CategoryAdapter(
      Context context, List<CategoryModel> items, boolean showCounts, int selectedPosition, Function3 listener
   ) {
      this.context = context;
      this.items = items;
      this.listener = listener;
      this.showCounts = showCounts;
      this.selectedPosition = selectedPosition;
      // Own AppSettings instance, used only to read the custom categories and their channel lists;
      // the counting itself goes through AppSettings.getInstance.
      this.channelHelper = new AppSettings(context, 0);
   }

   @Override
   public final int getItemCount() {
      List list = this.items;
      // A null list counts as empty, so RecyclerView never calls onBindViewHolder, which indexes
      // items without a null check.
      return list == null ? 0 : list.size();
   }

   @Override
   public final void onBindViewHolder(ViewHolder holder, int position) {
      final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
      final CategoryModel model = (CategoryModel) this.items.get(position);
      TextView nameText = categoryHolder.nameView;
      View itemView = categoryHolder.itemView;
      final TextView countText = categoryHolder.countView;
      nameText.setText(model.getName());
      int offset = MyApp.fixedLiveCategoryCount;
      Context context = this.context;

      long finalCount;
      // Positions following the fixed categories are counted from the panel keys
      if (position > offset - 1) {
         AppSettings helper = this.channelHelper;
         // Custom categories occupy positions offset to offset+size-1: with three fixed categories
         // and two custom ones, positions 3 and 4 map to custom entries 0 and 1, while position 5
         // falls through to queryCategory.
         if (position < helper.getCustomCategories().size() + offset) {
            if (!helper.getCustomCategories().isEmpty()) {
               List list = helper.getCustomChannels((String) helper.getCustomCategories().get(position - offset));
               finalCount = AppSettings.getInstance(context).buildIdsQuery("", list).count();
            } else {
               finalCount = 10L;
            }
         } else {
            finalCount = AppSettings.getInstance(context).queryCategory(
               model, "", showCounts, false, false)
               .count();
         }
      } else {
         finalCount = AppSettings.getInstance(context).queryCategory(
            model, "", showCounts, false, false)
            .count();
      }

      // The count view is made visible for every row, whatever showCounts is; showCounts only goes
      // into queryCategory.
      countText.setText(String.valueOf(finalCount));
      countText.setVisibility(View.VISIBLE);

      itemView.setOnFocusChangeListener(
        new FocusChangeHandler(this, categoryHolder, model, position, 5)
      );
      itemView.setOnClickListener(new ClickHandler(this, position, model, 7));
      // Both branches set the colours and background, because a recycled holder keeps whatever its
      // previous row set.
      if (this.selectedPosition == position) {
         nameText.setTextColor(context.getResources().getColor(R.color.white));
         countText.setTextColor(context.getResources().getColor(R.color.white));
         itemView.setBackgroundResource(
            itemView.hasFocus() ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_selected_bg
         );
      } else {
         nameText.setTextColor(context.getResources().getColor(R.color.white_60));
         countText.setTextColor(context.getResources().getColor(R.color.white_60));
         itemView.setBackgroundResource(R.color.trans_parent);
      }
   }

   @Override
   public final ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      return new CategoryViewHolder(
         TextUtils2.inflate(group, R.layout.item_live_category, group, false)
      );
   }
}
