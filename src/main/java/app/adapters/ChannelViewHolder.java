/*
 * Holds a live channel tile's name and logo views; MultiTypeAdapter type 2 assigns both right
 * after construction.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ChannelViewHolder extends ViewHolder {
   public ImageView imageView;
   public TextView nameView;

   public ChannelViewHolder(View view) {
      super(view);
   }
}
