package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * An episode card of the TV series player's strip: title, still and play icon; the caller assigns
 * the fields after construction.
 */
public final class CardHolder extends ViewHolder {
    public TextView title;
    public ImageView image;
    public ImageView play;

    public CardHolder(View view) {
        super(view);
    }
}
