package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Holder for a date with a weekday, whose fields are set by the code that creates it.
 */
public final class TextPairViewHolder extends ViewHolder {
   public TextView dayView;
   public TextView dateView;

   public TextPairViewHolder(View view) {
      super(view);
   }
}
