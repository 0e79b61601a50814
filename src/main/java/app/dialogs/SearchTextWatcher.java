/*
 * Forwards edits of a search box to the target fragment, acting only after each change. kind 0
 * filters a ChannelListFragment with every text, including an empty one. Any other kind runs a
 * GlobalSearchFragment search only for non-empty text, so clearing the box keeps the last results.
 * target must match kind, or the cast fails.
 */
package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import search.GlobalSearchFragment;

public final class SearchTextWatcher implements TextWatcher {
    public final int kind;
    public final androidx.fragment.app.Fragment target;

    public SearchTextWatcher(final int kind, androidx.fragment.app.Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int count) {
        // Nothing happens before or during a change, for any kind.
        switch (kind) {
            default:
                return;

        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (kind) {
            default:
                return;

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                ((ChannelListFragment) target).filter(editable.toString());

                break;
            default:
                if (!editable.toString().isEmpty()) {
                    ((GlobalSearchFragment) target).search(editable.toString());
                }
                break;
        }
    }
}
