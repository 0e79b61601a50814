/*
 * Realm change listener whose behaviour depends on an int kind fixed at construction. The payload
 * must match that kind: a list of CategoryModel for kind 0, and a ChannelFragment for any other
 * kind. Kind 0 stays registered and rebuilds MyApp.catchupCategories on every change. The other
 * kind fills the fragment's adapter once and then unregisters every listener on the results.
 */
package shtv.shadeed.tiviapps.base;

import app.adapters.MovieCreditAdapter;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.livetv.ChannelFragment;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;

public final class CategoryFilterCallback implements RealmChangeListener {
    public final int kind;
    /**
     * A payload of the wrong type for kind makes the cast in onChange throw ClassCastException.
     */
    public final Object payload;

    public CategoryFilterCallback(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onChange(Object arg)
    {
        // Kind 0 keeps the live categories that have EPG channels; any other kind refreshes a channel list.
        switch (this.kind) {
            case 0: {
                RealmResults results = (RealmResults) arg;

                MyApp.catchupCategories = new ArrayList<>();
                HashMap<String, CategoryModel> catMap = new HashMap<>();

                // The map holds one entry per category id, built from the first channel seen with
                // that id; later channels with the same id are skipped.
                for (Object item : results) {
                    EPGChannel channel = (EPGChannel) item;
                    CategoryModel category = new CategoryModel(channel.getCategory_id(), channel.getCategory_name(), ContentType.LIVE);

                    if (catMap.containsKey(category.getId())) {
                        continue;
                    }

                    catMap.put(category.getId(), category);
                }

                List<CategoryModel> categories = (List<CategoryModel>) this.payload;
                // The result keeps the payload's order and its own CategoryModel objects, and
                // drops any category with no channel. Example: payload ids [3, 5, 7] with channels
                // in 7, 5, 5 give [5, 7].
                for (CategoryModel category : categories) {
                    if (!catMap.containsKey(category.getId())) {
                        continue;
                    }

                    MyApp.catchupCategories.add(category);
                }

                break;
            }
            default: {
                RealmResults results = (RealmResults) arg;

                ChannelFragment fragment = (ChannelFragment) this.payload;
                MovieCreditAdapter adapter = fragment.channelAdapter;
                int[] positions = fragment.currentPositions;

                adapter.setItemsWithSelection(-1, results);

                // With no rows, the saved channel position positions[1] goes back to 0; TV devices
                // move the selection there, and other devices just scroll.
                if (results.isEmpty()) {
                    positions[1] = 0;
                    if (ApiHelper.isTvDevice(fragment.getContext())) {
                        fragment.channelGrid.setSelectedPosition(positions[1]);
                    } else {
                        fragment.channelGrid.scrollToPosition(positions[1]);
                    }
                }

                // This removes every listener on these results, this one included, so later
                // changes no longer reach the adapter.
                results.removeAllChangeListeners();

                break;
            }
        }
    }
}
