/*
 * Lists portal URL entries, each showing its name, its URL and a connected label that is visible
 * only on the row at focusedPosition. Binding also requests focus for that row, or for row 0 while
 * focusedPosition is negative. Each bind attaches new click and focus listeners carrying the row
 * position.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import util.TextUtils2;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.AppInfoModel;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class PortalAdapter extends RecyclerView.Adapter {
    /**
     * Index of the row marked as connected; a negative value marks none and sends focus to row 0.
     */
    public int focusedPosition;
    /**
     * Must hold AppInfoModel.UrlModel entries and must not be null, since getItemCount calls size
     * on it.
     */
    public List items;
    public String connectedText;
    public ActionDispatcher listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        TextViewHolder2 viewHolder = (TextViewHolder2) holder;
        viewHolder.nameText.setText(((AppInfoModel.UrlModel) items.get(position)).getName());
        viewHolder.urlText.setText(((AppInfoModel.UrlModel) items.get(position)).getUrl());
        viewHolder.connectedText.setText(connectedText);

        if (focusedPosition < 0 && position == 0) {
            viewHolder.itemView.requestFocus();
        }
        if (focusedPosition == position) {
            viewHolder.connectedText.setVisibility(View.VISIBLE);
            viewHolder.itemView.requestFocus();
        } else {
            viewHolder.connectedText.setVisibility(View.GONE);
        }
        // New listeners on each bind keep the stored position current after a row is recycled.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 4));
        viewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, position, 0));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = TextUtils2.inflate(viewGroup, R.layout.portal_item, viewGroup, false);
        TextViewHolder2 holder = new TextViewHolder2(row);
        holder.nameText = (TextView) row.findViewById(R.id.txt_name);
        holder.connectedText = (TextView) row.findViewById(R.id.txt_connected);
        holder.urlText = (TextView) row.findViewById(R.id.txt_playlist);
        return holder;
    }
}
