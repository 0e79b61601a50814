/*
 * Shows a single-choice option list in a RecyclerView in one of three forms fixed by viewType:
 * LanguageModel names, plain strings or color swatches. items holds a List for the first two forms
 * and a String array of color codes for the third, and every method casts it that way, so items
 * must match viewType. Binding marks selectedPosition and attaches click and focus listeners that
 * receive this adapter or holder along with the position. The second constructor builds the string
 * form directly from a list, a selection and a Function2.
 */
package app.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.models.LanguageModel;
import util.TextUtils2;

import kotlin.jvm.functions.Function2;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class OptionListAdapter extends Adapter {

    /**
     * Two-argument Kotlin function; within this class only the second constructor assigns it.
     */
    public Function2 listener;

    /**
     * Position shown as checked; a value outside the list checks nothing.
     */
    public int selectedPosition;

    // 0 lists languages, 1 lists plain strings, other values list color codes.
    public final int viewType;
    /**
     * Either a List or a String array, depending on viewType; null gives an item count of 0.
     */
    public Object items;

    public OptionListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                List list = (List) this.items;
                if (list == null) {
                    return 0;
                }
                return list.size();
            case 1:
                List strings = (List) this.items;
                if (strings == null) {
                    return 0;
                }
                return strings.size();
            default:
                // Every viewType other than 0 and 1 counts entries in a color code array.
                String[] colors = (String[]) this.items;
                if (colors == null) {
                    return 0;
                }
                return colors.length;
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0:
                LanguageItemHolder languageItemHolder = (LanguageItemHolder) holder;
                CheckedTextView checkedView = languageItemHolder.nameView;
                View languageRow = languageItemHolder.itemView;
                // The checked state is set on every bind, so a reused row never keeps a stale
                // check.
                checkedView.setText(((LanguageModel) ((List) this.items).get(position)).getName());
                checkedView.setChecked(this.selectedPosition == position);
                languageRow.setOnClickListener(new ItemClickListener(this, position, 2));
                languageRow.setOnFocusChangeListener(new FocusColorListener(1, languageItemHolder));
                // The selected language row also requests focus when bound; both branches then
                // return.
                if (this.selectedPosition == position) {
                    languageRow.requestFocus();
                    return;
                }
                return;
            case 1:
                StringItemHolder stringItemHolder = (StringItemHolder) holder;
                CheckedTextView stringView = stringItemHolder.nameView;
                View stringRow = stringItemHolder.itemView;
                stringView.setText((CharSequence) ((List) this.items).get(position));
                // The selected string row is checked, focused and given the focus background at
                // once, before its focus listener is attached below.
                if (this.selectedPosition == position) {
                    stringView.setChecked(true);
                    stringRow.requestFocus();
                    stringRow.setBackgroundResource(R.drawable.live_item_focus_bg);
                } else {
                    // Unselected rows uncheck and drop a focus background a reused holder kept.
                    stringView.setChecked(false);
                    stringRow.setBackgroundResource(R.color.trans_parent);
                }
                stringRow.setOnClickListener(new ItemClickListener(this, position, 3));
                stringRow.setOnFocusChangeListener(new FocusColorListener(2, stringItemHolder));
                return;
            default:
                ColorItemHolder colorItemHolder = (ColorItemHolder) holder;
                ImageView colorView = colorItemHolder.colorView;
                ImageView checkView = colorItemHolder.checkView;
                // Color.parseColor throws IllegalArgumentException for a code it does not
                // recognise, so every array entry must be a valid color string.
                colorView.setColorFilter(Color.parseColor(((String[]) this.items)[position]));
                View colorRow = colorItemHolder.itemView;
                colorRow.setOnClickListener(new ItemClickListener(this, position, 6));
                // Color rows use AdapterFocusListener because FocusColorListener has no case for
                // ColorItemHolder.
                colorRow.setOnFocusChangeListener(new AdapterFocusListener(this, colorItemHolder, position, 1));
                // The check icon marks only the selected swatch; the else branch hides it on
                // recycled holders.
                if (this.selectedPosition == position) {
                    checkView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    checkView.setVisibility(View.GONE);
                    return;
                }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // Languages and strings share the item_hide_category layout, colors use
        // item_subtitle_color; the holder built here must match the cast in onBindViewHolder for
        // the same viewType.
        switch (this.viewType) {
            case 0:
                View languageRow = TextUtils2.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false);
                LanguageItemHolder languageItemHolder = new LanguageItemHolder(languageRow);
                languageItemHolder.nameView = (CheckedTextView) languageRow.findViewById(R.id.txt_name);
                return languageItemHolder;
            case 1:
                View stringRow = TextUtils2.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false);
                StringItemHolder stringItemHolder = new StringItemHolder(stringRow);
                stringItemHolder.nameView = (CheckedTextView) stringRow.findViewById(R.id.txt_name);
                return stringItemHolder;
            default:
                View colorRow = TextUtils2.inflate(viewGroup, R.layout.item_subtitle_color, viewGroup, false);
                ColorItemHolder colorItemHolder = new ColorItemHolder(colorRow);
                colorItemHolder.colorView = (ImageView) colorRow.findViewById(R.id.image_color);
                colorItemHolder.checkView = (ImageView) colorRow.findViewById(R.id.image_check);
                return colorItemHolder;
        }
    }

    /**
     * Fixes viewType at 1, so each list entry must be a CharSequence, such as a String, or binding
     * fails on the cast.
     */
    public OptionListAdapter(ArrayList items, int selectedPosition, Function2 listener) {
        this.viewType = 1;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }
}
