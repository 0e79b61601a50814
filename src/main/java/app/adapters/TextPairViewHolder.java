package app.adapters;

import android.view.View;
import android.widget.TextView;

import recycler.RecyclerHolder;

/**
 * Holder for a title with a count, whose fields are set by the code that creates it.
 */
public final class TextPairViewHolder extends RecyclerHolder {
   public TextView countView;
   public TextView titleView;

   public TextPairViewHolder(View view) {
      super(view);
   }
}
