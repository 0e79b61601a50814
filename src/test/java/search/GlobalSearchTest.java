/*
 * Exercises the global search page of the running app under Robolectric on a TV screen: each test
 * opens it from menu row 0, types a query through type(), which waits until the live, movie and
 * series searches have all reported loaded, and then checks the three result rows or what a click
 * on a result opens. names() flattens any result list to display names so the rows can be compared
 * with plain string lists. The tests cover matching, the omission of adult items, a late refresh
 * overwriting the rows, navigation to live TV, movie and series pages with focus returned on back,
 * the PIN prompt for an adult category, a search started from a movie page, and D-pad moves
 * between the field and the rows.
 */
package search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.DialogFragment;

import app.livetv.ChannelFragment;
import app.movies.MovieInfoFragment;
import app.movies.SearchResultCallback;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesDetailFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class GlobalSearchTest {
    MainActivity main;
    GlobalSearchFragment page;

    @Before
    public void start() throws Exception {
        main = AppDriver.startToMain();
        // No wait is needed before this click because startToMain already settled the main screen,
        // so row 0 is laid out.
        AppDriver.clickRow(main.gridView, 0);
        AppDriver.settle();
        page = (GlobalSearchFragment) main.getActivePage();
    }

    @After
    public void stop() {
        AppDriver.stop();
    }

    void type(String text) throws Exception {
        page.binding.etSearch.setText(text);
        // The three searches finish separately; waiting for all three loaded flags stops asserts
        // from reading a half-filled page.
        AppDriver.await(() -> page.liveLoaded && page.movieLoaded && page.seriesLoaded);
        // Once loaded, the adapters and visibility still update through posted work, so the looper
        // keeps running a little longer.
        AppDriver.settle();
    }

    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Anything that is neither a channel nor a movie is cast to a series, so a list of any
            // other type throws ClassCastException.
            names.add(item instanceof EPGChannel ? ((EPGChannel) item).getName()
                    : item instanceof MovieModel ? ((MovieModel) item).getName() : ((SeriesModel) item).getName());
        }
        return names;
    }

    @Test
    public void opensFromTheMenuWithItsFieldAndNoBackButton() {
        assertEquals("search", main.currentPage);
        // Opened from the menu, the page has no back button; the search-key path below is the
        // other way in.
        assertEquals(View.GONE, page.binding.btnBack.getVisibility());
        assertEquals(page.wordModels.getSearch(), page.binding.titleText.getText().toString());
    }

    @Test
    public void findsChannelsMoviesAndSeriesByName() throws Exception {
        // Matching ignores case and looks inside words: ONE finds News One and Replay One, and
        // also Tone Runner and Tone Town through Tone.
        type("ONE");
        assertEquals(List.of("News One", "Replay One"), names((List<?>) page.liveAdapter.dataList));
        assertEquals(List.of("Tone Runner"), names((List<?>) page.movieAdapter.dataList));
        assertEquals(List.of("Tone Town"), names((List<?>) page.seriesAdapter.dataList));
    }

    @Test
    public void adultChannelsAndMoviesAreLeftOutAndNothingFoundSaysSo() throws Exception {
        // These queries match only adult channels and movies, so every result is dropped and the
        // no-result toast appears.
        type("night");
        assertEquals(page.wordModels.getNo_result(), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next assert see a toast from the second search, not the
        // first.
        ShadowToast.reset();
        type("after");
        assertEquals(page.wordModels.getNo_result(), ShadowToast.getTextOfLatestToast());
        // The movie row is hidden when it has no results.
        assertEquals(View.GONE, page.binding.recyclerVod.getVisibility());
    }

    @Test
    public void theLastSearchAloneFillsTheRows() throws Exception {
        type("one");
        type("zzz");
        // An empty committed transaction fires Realm change listeners, giving any refresh left
        // from the first query the chance to refill the rows.
        Realm.getDefaultInstance().executeTransaction(r -> { });
        AppDriver.settle();
        assertEquals(0, page.liveAdapter.getItemCount());
        // With no results, the search field is the one focusable view left.
        assertEquals(1, page.focusableViews.size());
    }

    @Test
    public void aChannelPlaysInLiveTvFullScreen() throws Exception {
        type("replay two");
        // Clicking a channel leaves search for live TV, opened full screen.
        AppDriver.clickRow(page.binding.recyclerChannels, 0);
        AppDriver.settle();
        ChannelFragment live = (ChannelFragment) main.getActivePage();
        assertEquals("live_tv", main.currentPage);
        assertTrue(live.getArguments().getBoolean("is_full"));
        // Playing from search also stores the channel's index, its category position and the
        // recent-channel entry, as live TV would.
        assertEquals(1, main.settings.getSavedChannelIndex());
        // The stored category position indexes the shared live category list; the default of -1
        // would throw rather than match.
        assertEquals("3", ((CategoryModel) MyApp.liveCategories.get(((android.content.SharedPreferences) main.settings.preferences)
                .getInt("category_pos" + main.settings.getKeySuffix(), -1))).getId());
        assertTrue(main.settings.getRecentChannels().contains("Replay Two"));
    }

    @Test
    public void aMovieOpensItsPageAndBackReturnsToTheResults() throws Exception {
        type("tone");
        // The first movie takes focus before the click so that there is a focused row to restore
        // on return.
        page.binding.recyclerVod.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        AppDriver.clickRow(page.binding.recyclerVod, 0);
        AppDriver.settle();
        assertTrue(main.getActivePage() instanceof MovieInfoFragment);
        assertFalse(main.isDataLoaded);
        main.getSupportFragmentManager().popBackStack();
        // Back rebuilds the page's binding and results, so the wait covers the page, its binding
        // and the single movie.
        AppDriver.await(() -> main.getActivePage() == page && page.binding != null && page.movieAdapter.getItemCount() == 1);
        // The focus is restored after a delay, so the looper is advanced past it before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(page.binding.recyclerVod.findViewHolderForAdapterPosition(0).itemView.hasFocus());
    }

    @Test
    public void aMovieOfASecondAdultCategoryAsksThePin() throws Exception {
        // The test adds this category id to the adult set so that the found movie needs the PIN.
        CategoryHelper.adultMovieCategoryIds.add("13");
        type("behind");
        AppDriver.clickRow(page.binding.recyclerVod, 0);
        AppDriver.idle();
        // The lock dialog is a child of the search page; 0000 unlocks it and the movie page opens.
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_lock");
        assertNotNull(dialog);
        ((EditText) dialog.getView().findViewById(R.id.et_pass)).setText("0000");
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        AppDriver.settle();
        assertTrue(main.getActivePage() instanceof MovieInfoFragment);
    }

    @Test
    public void aSeriesOpensItsDetailPage() throws Exception {
        type("tone town");
        AppDriver.clickRow(page.binding.recyclerSeries, 0);
        AppDriver.settle();
        assertTrue(main.getActivePage() instanceof SeriesDetailFragment);
    }

    @Test
    public void theMoviePagesSearchResultSearchesAtOnceAndBackLeavesIt() throws Exception {
        type("tone");
        AppDriver.clickRow(page.binding.recyclerVod, 0);
        AppDriver.settle();
        // A result code of -1 with a search_key extra is the movie page's search result; handing
        // it over opens a new search page for that key.
        new SearchResultCallback((MovieInfoFragment) main.getActivePage(), 2)
                .onActivityResult(new ActivityResult(-1, new Intent().putExtra("search_key", "Runner")));
        AppDriver.settle();
        GlobalSearchFragment search = (GlobalSearchFragment) main.getActivePage();
        AppDriver.await(() -> search.movieLoaded);
        assertEquals(List.of("Tone Runner"), names((List<?>) search.movieAdapter.dataList));
        // A search started this way searches at once and keeps hasSearchKey set.
        assertTrue(search.hasSearchKey);
        // Back from this search page leaves it and empties the activity's back stack.
        main.onBackPressed();
        AppDriver.settle();
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theDpadMovesBetweenTheFieldAndTheRows() throws Exception {
        type("one");
        page.binding.etSearch.requestFocus();
        // Down from the field moves to the channel row, and a second down moves to the movie row.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(page.binding.recyclerChannels.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(page.binding.recyclerVod.hasFocus());
        // Two ups retrace the same path back to the search field.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(page.binding.etSearch.hasFocus());
    }
}
