package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Shared holder with several optional text and image slots; each adapter fills only the ones its
 * layout has.
 */
public final class PortalViewHolder extends ViewHolder {
    public ImageView iconView;
    public TextView secondaryText;
    public TextView nameText;
    public TextView statusText;
    public TextView tertiaryText;
    public TextView playlistText;
    public ImageView badgeView;

    public PortalViewHolder(View view) {
        super(view);
    }
}
