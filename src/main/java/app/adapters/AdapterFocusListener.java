package app.adapters;

import android.view.View;

import shtv.shadeed.Player8kPrime.R;

/**
 * Focus of a colour in the subtitle colour grid (kind 1): the focused colour gets the focus
 * background, and its position goes to the adapter's listener with a false flag, which records it
 * as the focused index without choosing it (CallbackDispatcher 8).
 */
public final class AdapterFocusListener implements View.OnFocusChangeListener {
    public final OptionListAdapter adapter;
    public final ColorItemHolder holder;
    public final int position;
    public final int kind;

    public AdapterFocusListener(OptionListAdapter adapter, ColorItemHolder holder, int position, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            holder.itemView.setBackgroundResource(R.drawable.live_item_focus_bg);
            adapter.listener.invoke(position, Boolean.FALSE);
        } else {
            holder.itemView.setBackgroundResource(R.color.trans_parent);
        }
    }
}
