/*
 * Filters lists as the user types. Kind 0 searches channels: in a custom category it searches that
 * category's channels through AppSettings and shows the hits when RealmChangeCallback fires; in
 * any other category it reloads through BackgroundTask kind 4. Other kinds filter the category
 * list and move to its first entry. Empty text does nothing, so clearing the field leaves the last
 * filtered state.
 */
package app.livetv;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.CategoryAdapter;

import java.util.List;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.EPGChannel;

public final class SearchTextWatcher implements TextWatcher {
    public final ChannelFragment fragment;
    public final int kind;

    public SearchTextWatcher(ChannelFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Only afterTextChanged acts; this and onTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ChannelFragment fragment = this.fragment;
        switch (kind) {
            case 0 -> {
                if (!s.toString().isEmpty()) {
                    String keyword = s.toString();
                    int[] positions = fragment.currentPositions;
                    int position = positions[0];
                    int maxLoads = MyApp.fixedLiveCategoryCount;
                    // Custom categories follow the fixed ones. With fixedLiveCategoryCount 5 and
                    // three custom categories, positions 5 to 7 are custom, and position 6 maps to
                    // custom index 1.
                    if (position > maxLoads - 1 && position < fragment.helper.getCustomCategories().size() + maxLoads) {
                        if (!fragment.helper.getCustomCategories().isEmpty()) {
                            String selectedCategory = (String) fragment.helper.getCustomCategories().get(positions[0] - maxLoads);
                            List<EPGChannel> categoryChannels = fragment.helper.getCustomChannels(selectedCategory);
                            // This replaces fragment.channels at once, but the adapter updates
                            // only when the listener added next fires.
                            fragment.channels = AppSettings.getInstance(fragment.requireContext()).searchChannels(keyword, categoryChannels);
                            fragment.channels.addChangeListener(new RealmChangeCallback(1, fragment));
                        }
                    } else {
                        // Any other category goes through loadChannels, whose task then shows
                        // fragment.channels with no selection and scrolls to the top.
                        fragment.loadChannels(new BackgroundTask(fragment, 4));
                    }
                }
            }
            default -> {
                if (!s.toString().isEmpty()) {
                    int[] positions = fragment.currentPositions;
                    // filterCategories replaces the categories list, so the adapter is pointed at
                    // it before notifyDataSetChanged.
                    fragment.filterCategories();
                    CategoryAdapter categoryAdapter = fragment.categoryAdapter;
                    categoryAdapter.items = fragment.categories;
                    categoryAdapter.notifyDataSetChanged();
                    if (!fragment.categories.isEmpty()) {
                        // The selection jumps to the first category; an empty result leaves
                        // currentPositions[0] unchanged.
                        positions[0] = 0;
                        if (ApiHelper.isTvDevice(fragment.requireContext())) {
                            fragment.categoryGrid.setSelectedPosition(fragment.currentPositions[0]);
                        } else {
                            fragment.categoryGrid.scrollToPosition(fragment.currentPositions[0]);
                        }
                    }
                }
            }
        }
    }

    private void ignoreThirdChange(int start, int before, int count, CharSequence s) {
    }

    private void ignoreFourthChange(int start, int before, int count, CharSequence s) {
    }

    private void ignoreSecondChange(int start, int before, int count, CharSequence s) {
    }

    private void ignoreFirstChange(int start, int count, int after, CharSequence s) {
    }
}
