package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * A season tab of the series detail page (MovieCreditAdapter viewType 3): its name and the bar
 * under it; the caller assigns the fields after construction.
 */
public final class LabelHolder extends ViewHolder {
    public TextView labelText;
    public View container;

    public LabelHolder(View view) {
        super(view);
    }
}
