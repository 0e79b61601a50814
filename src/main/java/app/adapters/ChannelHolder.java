package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import shtv.shadeed.Player8kPrime.R;

/**
 * A poster card of item_home_vod (movie results, credits): its title and poster, looked up once
 * here.
 */
public final class ChannelHolder extends ViewHolder {
    public final TextView nameText;
    public final ImageView logoImage;

    public ChannelHolder(View view) {
        super(view);
        this.nameText = (TextView) view.findViewById(R.id.txt_name);
        this.logoImage = (ImageView) view.findViewById(R.id.image_logo);
    }
}
