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

/**
 * One adapter for three option lists; viewType fixes both the holder class and the expected type
 * of items.
 */
public final class OptionListAdapter extends Adapter {

    public Function2 listener;

    public int selectedPosition;

    // 0 lists languages, 1 lists plain strings, other values list color codes.
    public final int viewType;
    /**
     * A List for view types 0 and 1 and a String array otherwise; a mismatch fails with a
     * ClassCastException.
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
                List list2 = (List) this.items;
                if (list2 == null) {
                    return 0;
                }
                return list2.size();
            default:
                String[] strArr = (String[]) this.items;
                if (strArr == null) {
                    return 0;
                }
                return strArr.length;
        }
    }

    @Override
    public final void onBindViewHolder(ViewHolder recyclerHolder, int position) {
        switch (this.viewType) {
            case 0:
                LanguageItemHolder languageItemHolder = (LanguageItemHolder) recyclerHolder;
                CheckedTextView checkedView = languageItemHolder.nameView;
                View view = languageItemHolder.itemView;
                checkedView.setText(((LanguageModel) ((List) this.items).get(position)).getName());
                // The check mark tracks selectedPosition, so changing it needs a rebind to move
                // the check.
                checkedView.setChecked(this.selectedPosition == position);
                view.setOnClickListener(new ItemClickListener(this, position, 2));
                view.setOnFocusChangeListener(new FocusColorListener(1, languageItemHolder));
                // Only the selected language row takes focus; other rows keep whatever focus they
                // had.
                if (this.selectedPosition == position) {
                    view.requestFocus();
                    return;
                }
                return;
            case 1:
                StringItemHolder stringItemHolder = (StringItemHolder) recyclerHolder;
                CheckedTextView checkedView2 = stringItemHolder.nameView;
                View view2 = stringItemHolder.itemView;
                checkedView2.setText((CharSequence) ((List) this.items).get(position));
                if (this.selectedPosition == position) {
                    checkedView2.setChecked(true);
                    view2.requestFocus();
                    // The focus background is set here as well as in the focus listener so the
                    // selected row looks focused right away.
                    view2.setBackgroundResource(R.drawable.live_item_focus_bg);
                } else {
                    // Unselected rows uncheck and drop a focus background a reused holder kept.
                    checkedView2.setChecked(false);
                    view2.setBackgroundResource(R.color.trans_parent);
                }
                view2.setOnClickListener(new ItemClickListener(this, position, 3));
                view2.setOnFocusChangeListener(new FocusColorListener(2, stringItemHolder));
                return;
            default:
                ColorItemHolder colorItemHolder = (ColorItemHolder) recyclerHolder;
                ImageView imageView = colorItemHolder.colorView;
                ImageView imageView2 = colorItemHolder.checkView;
                // Each entry must be a color string that Color.parseColor accepts, or binding
                // throws IllegalArgumentException.
                imageView.setColorFilter(Color.parseColor(((String[]) this.items)[position]));
                View view3 = colorItemHolder.itemView;
                view3.setOnClickListener(new ItemClickListener(this, position, 6));
                view3.setOnFocusChangeListener(new AdapterFocusListener(this, colorItemHolder, position, 1));
                // The check icon is shown or hidden on every bind so reused holders never show a
                // stale check.
                if (this.selectedPosition == position) {
                    imageView2.setVisibility(View.VISIBLE);
                    return;
                } else {
                    imageView2.setVisibility(View.GONE);
                    return;
                }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        switch (this.viewType) {
            case 0:
                View inflate = TextUtils2.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false);
                LanguageItemHolder languageItemHolder = new LanguageItemHolder(inflate);
                languageItemHolder.nameView = (CheckedTextView) inflate.findViewById(R.id.txt_name);
                return languageItemHolder;
            case 1:
                View inflate2 = TextUtils2.inflate(viewGroup, R.layout.item_hide_category, viewGroup, false);
                StringItemHolder stringItemHolder = new StringItemHolder(inflate2);
                stringItemHolder.nameView = (CheckedTextView) inflate2.findViewById(R.id.txt_name);
                return stringItemHolder;
            default:
                View inflate3 = TextUtils2.inflate(viewGroup, R.layout.item_subtitle_color, viewGroup, false);
                ColorItemHolder colorItemHolder = new ColorItemHolder(inflate3);
                colorItemHolder.colorView = (ImageView) inflate3.findViewById(R.id.image_color);
                colorItemHolder.checkView = (ImageView) inflate3.findViewById(R.id.image_check);
                return colorItemHolder;
        }
    }

    /**
     * Shortcut for a plain string list that is ready to bind as soon as it is built.
     */
    public OptionListAdapter(ArrayList arrayList, int selectedPosition, Function2 optionSelectListener) {
        this.viewType = 1;
        this.items = arrayList;
        this.selectedPosition = selectedPosition;
        this.listener = optionSelectListener;
    }
}
