/*
 * Holds an icon-only side-menu row; MenuAdapter fills in icon right after constructing it.
 */
package shtv.shadeed.tiviapps.pages;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class IconMenuViewHolder extends ViewHolder {

    public ImageView icon;

    public IconMenuViewHolder(View itemView) {
            super(itemView);
        }
    }
