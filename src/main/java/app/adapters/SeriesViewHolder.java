/*
 * Holds a series tile's name and logo views; MultiTypeAdapter type 3 assigns both right after
 * inflating item_home_vod.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class SeriesViewHolder extends ViewHolder {
   public ImageView logoView;
   public TextView nameView;

   public SeriesViewHolder(View view) {
      super(view);
   }
}
