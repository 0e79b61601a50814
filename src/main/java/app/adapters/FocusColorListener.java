/*
 * Swaps a list row's background as it gains or loses focus: the focus drawable while focused, the
 * transparent color resource otherwise. The type given at construction decides which holder class
 * the target is cast to: 0 for CheckedItemHolder, 1 for LanguageItemHolder and 2 for
 * StringItemHolder.
 */
package app.adapters;

import android.view.View;

import shtv.shadeed.Player8kPrime.R;

public final class FocusColorListener implements View.OnFocusChangeListener {
    // Selects how the target object reacts to the focus change.
    public final int type;
    /**
     * Holder whose itemView receives the background; its class must match type, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public FocusColorListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A type other than 0, 1 or 2 leaves the view unchanged.
        switch (this.type) {
            case 0:
                CheckedItemHolder checkedItemHolder = (CheckedItemHolder) this.target;
                if (hasFocus) {
                    // Each case sets a background in both directions, so a row that loses focus
                    // never keeps the focus drawable.
                    checkedItemHolder.itemView.setBackgroundResource(R.drawable.live_item_focus_bg);
                    return;
                } else {
                    checkedItemHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
            case 1:
                LanguageItemHolder languageItemHolder = (LanguageItemHolder) this.target;
                if (hasFocus) {
                    languageItemHolder.itemView.setBackgroundResource(R.drawable.live_item_focus_bg);
                    return;
                } else {
                    languageItemHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
            case 2:
                StringItemHolder stringItemHolder = (StringItemHolder) this.target;
                if (hasFocus) {
                    stringItemHolder.itemView.setBackgroundResource(R.drawable.live_item_focus_bg);
                    return;
                } else {
                    stringItemHolder.itemView.setBackgroundResource(R.color.trans_parent);
                    return;
                }
        }
    }
}
