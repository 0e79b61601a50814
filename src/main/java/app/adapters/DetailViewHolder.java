package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holder with poster, logo, icon, badge, title and time views; the code that creates it sets them.
 */
public final class DetailViewHolder extends ViewHolder {
   public ImageView badgeView;
   public ImageView iconView;
   public ImageView logoView;
   public ImageView posterView;
   public TextView timeView;
   public TextView titleView;

   public DetailViewHolder(View view) {
      super(view);
   }
}
