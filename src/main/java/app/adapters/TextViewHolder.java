/*
 * Holds one title view, which EpgAdapter type 0 assigns after construction and fills with a label.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class TextViewHolder extends ViewHolder {
   public TextView titleView;

   public TextViewHolder(View view) {
      super(view);
   }
}
