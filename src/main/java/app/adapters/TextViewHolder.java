package app.adapters;

import android.view.View;
import android.widget.TextView;

import recycler.RecyclerHolder;

/**
 * Holder for a row with a single title, filled in by the adapter that creates it.
 */
public final class TextViewHolder extends RecyclerHolder {
   public TextView titleView;

   public TextViewHolder(View view) {
      super(view);
   }
}
