package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.RecyclerHolder;

/**
 * Holder for a poster tile showing a logo image and a name label.
 */
public final class SeriesViewHolder extends RecyclerHolder {
   public ImageView logoView;
   public TextView nameView;

   public SeriesViewHolder(View view) {
      super(view);
   }
}
