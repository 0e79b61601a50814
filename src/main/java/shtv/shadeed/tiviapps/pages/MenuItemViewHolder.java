/*
 * Holds an icon-and-label side-menu row. MenuAdapter sets icon and label right after constructing
 * it, and updateTextStyle restyles label.
 */
package shtv.shadeed.tiviapps.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class MenuItemViewHolder extends ViewHolder {

        public ImageView icon;
        public TextView label;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
        }
    }
