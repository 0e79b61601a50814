/*
 * Renders CategoryModel entries as item_live_category rows showing a name and a title count. Each
 * bind asks AppSettings for the category's movie or series query, chosen by movies, and shows its
 * count. It then attaches fresh focus and click handlers and colours the row from selectedIndex.
 * selectedIndex is read only at bind time, so a new selection shows once rows are rebound.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.List;

import kotlin.jvm.functions.Function3;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import util.TextUtils2;

/**
 * The category list of the movie and series pages: name, number of titles, and the selected row
 * highlighted. Focus (FocusChangeHandler kind 9) and click (ClickHandler kind 11) report the row to
 * listener as (category, position, isClick).
 */
public final class LiveCategoryAdapter extends Adapter {
    public final Context context;
    public List items;
    /**
     * Position of the highlighted row; a value outside the list highlights nothing.
     */
    public int selectedIndex;
    /**
     * The categories are matched by name (playlist source) instead of by id.
     */
    public final boolean nameMode;
    /**
     * true: movie categories, false: series categories (what the counts are taken from).
     */
    public final boolean movies;
    public final Function3 listener;

    public LiveCategoryAdapter(Context context, List items, int selectedIndex, boolean nameMode, boolean movies, Function3 listener) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.nameMode = nameMode;
        this.movies = movies;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        // A null list gives zero rows rather than a crash.
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
        CategoryModel category = (CategoryModel) this.items.get(position);
        TextView nameText = categoryHolder.nameView;
        TextView countText = categoryHolder.countView;
        View itemView = categoryHolder.itemView;
        nameText.setText(category.getName());
        AppSettings database = AppSettings.getInstance(context);
        // The count is worked out again on every bind from the per-category query, with nameMode
        // passed through to decide how the category is matched.
        long count = movies
                ? database.queryMovies(category, "", nameMode, 0).count()
                : database.querySeries(category, "", nameMode, 0).count();
        countText.setText(String.valueOf(count));
        itemView.setOnFocusChangeListener(new FocusChangeHandler(this, categoryHolder, category, position, 9));
        itemView.setOnClickListener(new ClickHandler(this, position, category, 11));
        // Only the selected row looks at focus. With selectedIndex 0, row 0 gets the
        // selected-focus background when focused and the plain selected one otherwise. Every other
        // row gets dim text and a transparent background whatever its focus.
        if (this.selectedIndex == position) {
            nameText.setTextColor(context.getResources().getColor(R.color.white));
            countText.setTextColor(context.getResources().getColor(R.color.white));
            itemView.setBackgroundResource(itemView.hasFocus() ? R.drawable.live_item_selected_focus_bg : R.drawable.live_item_selected_bg);
        } else {
            nameText.setTextColor(context.getResources().getColor(R.color.white_60));
            countText.setTextColor(context.getResources().getColor(R.color.white_60));
            itemView.setBackgroundResource(R.color.trans_parent);
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(TextUtils2.inflate(parent, R.layout.item_live_category, parent, false));
    }
}
