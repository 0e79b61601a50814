/*
 * RecyclerView holder for a color swatch row; OptionListAdapter fills both image fields right
 * after constructing it.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ColorItemHolder extends ViewHolder {

    public ImageView colorView;

    public ImageView checkView;

    public ColorItemHolder(View view) {
        super(view);
    }
}
