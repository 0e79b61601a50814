/*
 * Feeds one list of MenuItem rows to the side menu in one of two layouts. Mode 0 inflates
 * icon-and-label rows with click and focus handlers; any other mode inflates icon-only rows with
 * clicks alone. MainActivity builds one adapter of each mode over the same items. To restyle, it
 * sets selectedKey and calls notifyDataSetChanged. Binding compares each row's key with
 * selectedKey to brighten or dim the icon. The handlers are tagged 16, 17 or 12 and receive this
 * adapter.
 */
package shtv.shadeed.tiviapps.pages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapters.ClickHandler;
import app.adapters.FocusChangeHandler;

import java.util.List;

import shtv.shadeed.Player8kPrime.R;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MenuAdapter extends Adapter {
    /**
     * Set in onCreateViewHolder from the parent, so updateTextStyle needs a view holder to have
     * been created first.
     */
    public Context context;
    // 0: items with icon and label, otherwise icon-only items
    public final int mode;
    public final MainActivity activity;
    /**
     * Starts at "home", the page MainActivity opens first; openPage overwrites it on each page
     * change.
     */
    public String selectedKey = "home";
    /**
     * Must hold MenuItem entries; other types fail the cast on bind.
     */
    public List items;
    public final ActionDispatcher dispatcher;

    public MenuAdapter(MainActivity activity, List data, ActionDispatcher dispatcher, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = data;
        this.dispatcher = dispatcher;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                context = parent.getContext();
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);

                MenuItemViewHolder holder = new MenuItemViewHolder(itemView);
                holder.icon = itemView.findViewById(R.id.im_icon);
                holder.label = itemView.findViewById(R.id.tv_body);
                return holder;
            }
            default: {
                context = parent.getContext();
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_menu_icon, parent, false);

                IconMenuViewHolder holder = new IconMenuViewHolder(itemView);
                holder.icon = itemView.findViewById(R.id.im_icon);
                return holder;
            }
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
                ImageView icon = viewHolder.icon;

                MenuItem item = (MenuItem) items.get(position);
                // An iconRes of -1 means no icon, so the image is hidden with GONE and takes no
                // space.
                if (item.iconRes != -1) {
                    icon.setImageResource(item.iconRes);
                    boolean isSelected = item.key.equals(selectedKey);
                    // Binding styles only the selected state and always passes isFocused as false.
                    MainActivity.updateMenuIcon(activity, icon, isSelected, false);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }

                TextView label = viewHolder.label;
                View body = viewHolder.itemView;
                label.setText(item.label);
                // Handlers are rebuilt on every bind, so a recycled view carries this position and
                // item rather than the previous row's.
                body.setOnClickListener(new ClickHandler(this, position, item, 16));
                body.setOnFocusChangeListener(new FocusChangeHandler(this, viewHolder, item, position, 12));
                // Every label is bound in the normal style, including the selected row's.
                updateTextStyle(false, viewHolder);
                return;
            }
            default: {
                IconMenuViewHolder viewHolder = (IconMenuViewHolder) holder;
                ImageView icon = viewHolder.icon;

                MenuItem item = (MenuItem) items.get(position);
                if (item.iconRes != -1) {
                    icon.setImageResource(item.iconRes);
                    boolean isSelected = item.key.equals(selectedKey);
                    MainActivity.updateMenuIcon(activity, icon, isSelected, false);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    icon.setVisibility(View.GONE);
                }

                // Icon-only rows register no focus listener.
                viewHolder.itemView.setOnClickListener(new ClickHandler(this, position, item, 17));
                return;
            }
        }
    }

    /**
     * true gives bold white text and false gives normal light_trans_gray. It relies on context
     * having been set in onCreateViewHolder.
     */
    public void updateTextStyle(boolean isSelectedOrFocused, MenuItemViewHolder viewHolder) {
        TextView textView = viewHolder.label;

        if (isSelectedOrFocused) {

            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(context.getResources().getColor(R.color.light_trans_gray));
        }
    }

}
