/*
 * Checks the category filtering whose results the pages read from MyApp's static lists. The movie
 * and series tests save categories per content type through AppSettings, let CategoryHelper drop
 * the hidden ids, and read MyApp.movieCategories and MyApp.seriesCategories back. The catch-up
 * test writes channels to Realm, then feeds a CategoryFilterCallback their query result to build
 * MyApp.catchupCategories. The adult test adds to CategoryHelper's static ignoredIds and asks
 * isHidden by id, then again with the playlist flag set in the preferences.
 */
package shtv.shadeed.tiviapps.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;

@RunWith(RobolectricTestRunner.class)
public class CategoryHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds categories of one type in the order the ids are given, named "Category <id>", so the
     * assertions only need to compare ids.
     */
    private List<CategoryModel> categories(ContentType type, String... ids) {
        List<CategoryModel> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new CategoryModel(id, "Category " + id, type));
        }
        return list;
    }

    /**
     * Keeps the order of the list, so an assertion on the result also checks the order the helper
     * produced.
     */
    private List<String> ids(List<CategoryModel> list) {
        List<String> ids = new ArrayList<>();
        for (CategoryModel category : list) {
            ids.add(category.getId());
        }
        return ids;
    }

    @Test
    public void eachTypeKeepsItsOwnListWithoutTheHiddenIds() {
        AppSettings settings = new AppSettings(context, 0);
        settings.saveMovieCategories(categories(ContentType.VOD, "all_id", "10", "11", "12"));
        settings.saveSeriesCategories(categories(ContentType.SERIES, "all_id", "20", "21"));

        // The hidden ids are "11" and "ALL_ID"; the movie list is expected to lose both "11" and
        // "all_id" and keep "10" and "12" in saved order.
        CategoryHelper.refreshVodCategories(context, Arrays.asList("11", "ALL_ID"));
        // With a null hidden list every saved series id is kept, "all_id" included.
        CategoryHelper.refreshSeriesCategories(context, null);

        // The movies page reads MyApp.movieCategories, the series page MyApp.seriesCategories.
        assertEquals(Arrays.asList("10", "12"), ids(MyApp.movieCategories));
        assertEquals(Arrays.asList("all_id", "20", "21"), ids(MyApp.seriesCategories));
    }

    @Test
    public void catchUpKeepsTheLiveCategoriesThatHaveChannels() {
        Realm realm = Realm.getDefaultInstance();
        // Three channels: two in category 3 and one in category 1, none in category 2.
        EPGChannel[] channels = new Gson().fromJson("[{\"name\":\"A\",\"category_id\":\"3\"},"
                + "{\"name\":\"B\",\"category_id\":\"1\"},{\"name\":\"C\",\"category_id\":\"3\"}]", EPGChannel[].class);
        // Kind 0 replaces the channel table with these three rows.
        realm.executeTransaction(new InsertTransaction(0, Arrays.asList(channels)));

        // Categories 1, 2 and 3 go in; only those with at least one channel come out, in category
        // order, and category 3 appears once although two channels carry it.
        new CategoryFilterCallback(0, categories(ContentType.LIVE, "1", "2", "3"))
                .onChange(realm.where(EPGChannel.class).findAll());

        assertEquals(Arrays.asList("1", "3"), ids(MyApp.catchupCategories));
    }

    @Test
    public void adultCategoriesHideByIdOrByNameForAPlaylist() {
        AppSettings settings = new AppSettings(context, 0);
        // ignoredIds is static, so this id stays in the set for the checks below.
        CategoryHelper.ignoredIds.add("66");
        assertTrue(CategoryHelper.isHidden(settings, "66", "Anything"));
        // "67" is not in the set, and without the playlist flag the name is not used, so this
        // category shows.
        assertFalse(CategoryHelper.isHidden(settings, "67", "Anything"));

        // A playlist has names only: the ids are not consulted. The hidden words are "" with the
        // stand-in decoders, so every name matches.
        ((SharedPreferences) settings.preferences).edit().putBoolean("is_m3u", true).commit();
        assertTrue(CategoryHelper.isHidden(settings, "67", "Anything"));
    }
}
