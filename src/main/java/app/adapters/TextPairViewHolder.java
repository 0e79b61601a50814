package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holder for a title with a count, whose fields are set by the code that creates it.
 */
public final class TextPairViewHolder extends ViewHolder {
   public TextView countView;
   public TextView titleView;

   public TextPairViewHolder(View view) {
      super(view);
   }
}
