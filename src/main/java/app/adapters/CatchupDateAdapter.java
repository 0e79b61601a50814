/*
 * Turns a list of CatchupModel days into item_catchup_date rows and keeps each row's look in step
 * with selection and focus. onCreateViewHolder inflates a row and fills the holder's two text
 * fields; onBindViewHolder writes the date and weekday, attaches fresh click and focus handlers
 * carrying the position and the day, then calls updateBackground. selectedPosition is the shared
 * state that updateBackground compares against, so a change shows only on rows that are rebound or
 * redrawn.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.CatchupModel;
import shtv.shadeed.tiviapps.pages.catchup.CatchUpClickHandler;
import util.TextUtils2;

/**
 * The catch-up page's day list: one row a day (date and weekday). A click selects the day
 * (ClickHandler kind 1) and focus reports it (FocusChangeHandler kind 1); both hand the day to the
 * listener. The selected row keeps its highlight without focus.
 */
public final class CatchupDateAdapter extends Adapter {
    public ArrayList items;
    /**
     * -1 matches no position, so every row draws as unselected until this is set.
     */
    public int selectedPosition = -1;
    public final Function3 listener;

    public CatchupDateAdapter(ArrayList items, CatchUpClickHandler listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        ArrayList list = this.items;
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TextPairViewHolder dayHolder = (TextPairViewHolder) holder;
        // Items are untyped; an element that is not a CatchupModel fails this cast when it is
        // bound.
        CatchupModel day = (CatchupModel) this.items.get(position);
        dayHolder.dateView.setText(day.getName());
        dayHolder.dayView.setText(day.getDayofweek());
        View itemView = dayHolder.itemView;
        itemView.setOnClickListener(new ClickHandler(this, position, day, 1));
        itemView.setOnFocusChangeListener(new FocusChangeHandler(this, dayHolder, position, day, 1));
        // Reading the current focus lets a recycled row that already holds focus keep its focused
        // look.
        updateBackground(dayHolder, position, itemView.hasFocus());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = TextUtils2.inflate(parent, R.layout.item_catchup_date, parent, false);
        TextPairViewHolder holder = new TextPairViewHolder(view);
        holder.dateView = view.findViewById(R.id.txt_date);
        holder.dayView = view.findViewById(R.id.txt_day);
        return holder;
    }

    /**
     * The row's background and text colour from whether it is the selected day and has focus.
     */
    public void updateBackground(TextPairViewHolder holder, int position, boolean hasFocus) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        // E.g. with selectedPosition 2, row 2 with focus gets white text and the selected-focus
        // background, while row 3 without focus gets white_60 text and a transparent background.
        if (this.selectedPosition == position) {
            holder.dateView.setTextColor(context.getResources().getColor(R.color.white));
            holder.dayView.setTextColor(context.getResources().getColor(R.color.white));
            itemView.setBackgroundResource(hasFocus ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_selected_bg);
        } else {
            holder.dateView.setTextColor(context.getResources().getColor(hasFocus ? R.color.white : R.color.white_60));
            holder.dayView.setTextColor(context.getResources().getColor(hasFocus ? R.color.white : R.color.white_60));
            itemView.setBackgroundResource(hasFocus ? R.drawable.live_item_focus_bg : R.color.trans_parent);
        }
    }
}
