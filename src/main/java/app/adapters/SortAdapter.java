/*
 * ListView adapter that shows each entry of a list as text in a freshly inflated item_sort row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import shtv.shadeed.Player8kPrime.R;

public final class SortAdapter extends BaseAdapter {
    public final Context context;

    public final List items;

    public SortAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty.
        List list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are the positions themselves, so an id follows the position, not the entry,
        // when the list changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Each call inflates a new item_sort row; entries must be CharSequence values, or the cast
        // below throws ClassCastException.
        View row = LayoutInflater.from(this.context).inflate(R.layout.item_sort, viewGroup, false);
        ((TextView) row.findViewById(R.id.txt_name)).setText((CharSequence) this.items.get(position));
        return row;
    }
}
