/*
 * Holds the views of a catch-up programme row: start and end times, duration, programme text, live
 * label, and catch-up and clock icons; fields stay null until assigned.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PortalViewHolder extends ViewHolder {
    public ImageView catchUpIcon;
    public TextView startTimeText;
    public TextView durationText;
    public TextView liveText;
    public TextView endTimeText;
    public TextView programText;
    public ImageView clockIcon;

    public PortalViewHolder(View view) {
        super(view);
    }
}
