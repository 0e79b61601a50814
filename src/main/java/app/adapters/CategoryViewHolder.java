/*
 * Looks up a category row's name and count text views once at construction, so CategoryAdapter's
 * bind code can set text and colours without searching the view again.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import shtv.shadeed.Player8kPrime.R;

public final class CategoryViewHolder extends ViewHolder {
   public final TextView countView;
   public final TextView nameView;

   public CategoryViewHolder(View view) {
      super(view);
      this.nameView = (TextView) view.findViewById(R.id.txt_name);
      this.countView = (TextView) view.findViewById(R.id.txt_count);
   }
}
