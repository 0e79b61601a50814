package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holder with logo, favourite, archive, lock, title and number views; the code that creates it sets them.
 */
public final class DetailViewHolder extends ViewHolder {
   public ImageView lockIcon;
   public ImageView catchUpIcon;
   public ImageView favoriteIcon;
   public ImageView channelImage;
   public TextView numberText;
   public TextView titleView;

   public DetailViewHolder(View view) {
      super(view);
   }
}
