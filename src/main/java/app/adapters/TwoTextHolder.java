package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holder of an EPG row (item_epg): the time in timeText and the programme name in nameText,
 * set by the adapter that creates it.
 */
public final class TwoTextHolder extends ViewHolder {
   public TextView timeText;
   public TextView nameText;

   public TwoTextHolder(View view) {
      super(view);
   }
}
