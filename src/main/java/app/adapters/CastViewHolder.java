/*
 * Holds a cast row's image and name views; MultiTypeAdapter type 0 assigns both right after
 * construction.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class CastViewHolder extends ViewHolder {
   public ImageView imageView;
   public TextView nameView;

   public CastViewHolder(View view) {
      super(view);
   }
}
