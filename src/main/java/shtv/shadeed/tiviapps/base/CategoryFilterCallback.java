package shtv.shadeed.tiviapps.base;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;

/**
 * Query result handler. Kind 0 (payload: the stored live category list) rebuilds the catch-up
 * categories. The first commit's other kind, a channel-list refresh of ChannelFragment that no
 * line builds, is left out (ChannelFragment's ChannelResultsListener(1, this) is
 * app.livetv.RealmChangeCallback(1, this), aliases A7).
 */
public final class CategoryFilterCallback implements RealmChangeListener {
    public final int kind;
    public final Object payload;

    public CategoryFilterCallback(int kind, Object payload)
    {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onChange(Object arg)
    {
        // Kind 0 keeps the live categories that have EPG channels.
        switch (this.kind) {
            case 0: {
                RealmResults results = (RealmResults) arg;

                MyApp.series = new ArrayList<>();
                HashMap<String, CategoryModel> catMap = new HashMap<>();

                // Only the first channel seen for each category id is kept, so duplicate ids
                // collapse to a single entry.
                for (Object item : results) {
                    EPGChannel channel = (EPGChannel) item;
                    CategoryModel cate = new CategoryModel(channel.getCategory_id(), channel.getCategory_name(), ContentType.LIVE);

                    if (catMap.containsKey(cate.getId())) {
                        continue;
                    }

                    catMap.put(cate.getId(), cate);
                }

                List<CategoryModel> _payload = (List<CategoryModel>) this.payload;
                // The result follows the order of the payload list, not the channel order.
                // Categories with no matching channel are dropped.
                for (CategoryModel cat_m : _payload) {
                    if (!catMap.containsKey(cat_m.getId())) {
                        continue;
                    }

                    MyApp.series.add(cat_m);
                }

                break;
            }
        }
    }
}
