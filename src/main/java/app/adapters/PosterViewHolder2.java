package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import w3.w0_2;

/**
 * Holds an image and a title; the caller assigns the fields after construction.
 */
public final class PosterViewHolder2 extends w0_2 {
    public ImageView poster;
    public TextView title;

    public PosterViewHolder2(View view) {
        super(view);
    }
}
