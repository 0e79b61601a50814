/*
 * Robolectric tests for the movies page reached from the main grid's row at index 3, plus its
 * detail page, the handoff to an external player and the credits screen. The @Before method opens
 * the page and waits for posters, so each test starts on the "All" category. Helpers read the
 * page's own fields (categories, selectedIndices, movieAdapter.collection, binding) and pump the
 * looper with AppDriver.settle after each input. Navigation out of the page is checked through the
 * shadow activity's next started intent. The credits screen is the exception: the test builds it
 * from that intent itself. The PIN dialog is looked up by its "fragment_lock" tag in the page's
 * child fragment manager.
 */
package app.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.PinLockFragment;
import io.realm.Realm;
import search.GlobalSearchFragment;
import panel.PanelServer;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.movie.MovieCreditActivity;
import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

/** The movies page opened from the main menu's films row, its detail page and credits screen (M1-M19). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MoviesTest {
    /**
     * The main activity of the running test, set in open.
     */
    MainActivity main;
    /**
     * The movies page under test; sortIsSavedAndApplied replaces it when the page is opened again.
     */
    MoviesFragment page;

    @Before
    public void open() throws Exception {
        // Runs before each test: opens the films row and waits until the page is active and its
        // poster adapter has items.
        main = AppDriver.startToMain();
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 3));
        AppDriver.await(() -> main.getActivePage() instanceof MoviesFragment);
        page = (MoviesFragment) main.getActivePage();
        AppDriver.await(() -> page.movieAdapter.getItemCount() > 0);
    }

    @After
    public void stop() {
        AppDriver.stop();
    }

    private String category() {
        // Name of the category at the first selected index, the one whose posters are shown.
        return ((CategoryModel) page.categories.get(page.selectedIndices[0])).getName();
    }

    private String grid() {
        // Joins the poster names with a trailing '|' each, so an empty grid gives "" and one
        // poster gives "Name|".
        StringBuilder names = new StringBuilder();
        for (Object movie : page.movieAdapter.collection) {
            names.append(((MovieModel) movie).getName()).append('|');
        }
        return names.toString();
    }

    private void click(RecyclerView list, int position) throws Exception {
        // Retried until the list has bound the row; settle then runs what the click started.
        AppDriver.await(() -> AppDriver.clickRow(list, position));
        AppDriver.settle();
    }

    private void type(TextView field, String text) throws Exception {
        // Setting the text fires the page's text listeners; settle lets the query they start
        // complete.
        field.setText(text);
        AppDriver.settle();
    }

    private PinLockFragment pin() {
        // Returns null while no PIN dialog is shown, which tests use to check that none was asked.
        return (PinLockFragment) page.getChildFragmentManager().findFragmentByTag("fragment_lock");
    }

    private void enterPin(String text) throws Exception {
        // Types the PIN and presses OK; settle applies the accept or refuse result.
        pin().passwordField.setText(text);
        pin().okButton.performClick();
        AppDriver.settle();
    }

    /** Clicks a poster of the "All" category (A-Z) and waits for the detail page with its info. */
    private MovieInfoFragment detail(int position) throws Exception {
        // Position 0 under "All" is an adult movie that asks for a PIN first, so callers pass 2.
        click(page.binding.recyclerMovie, position);
        AppDriver.await(() -> main.getActivePage() instanceof MovieInfoFragment);
        return (MovieInfoFragment) main.getActivePage();
    }

    private MovieInfoFragment detailWithInfo(int position) throws Exception {
        MovieInfoFragment info = detail(position);
        // The panel info arrives after the detail page shows, so this waits for movieInfo as well.
        AppDriver.await(() -> info.movieInfo != null);
        return info;
    }

    /**
     * Writes an int straight into the page's preferences with commit, which writes synchronously,
     * before the next click reads it.
     */
    private void setPrefs(String key, int value) {
        ((SharedPreferences) page.helper.preferences).edit().putInt(key, value).commit();
    }

    // M1
    @Test
    public void opensWithTheCategoriesAndThePostersOfTheFirstFilledCategory() {
        // Seven categories with "Action" at index 3; "All" is selected and lists five movies in
        // A-Z order.
        assertEquals(7, page.categories.size());
        assertEquals("Action", ((CategoryModel) page.categories.get(3)).getName());
        assertEquals("All", category());
        assertEquals("After Hours|Behind the Bars|The Test Pattern|Three Seconds|Tone Runner|", grid());
        // Idling lets the RecyclerView bind its rows before a row is read.
        AppDriver.idle();
        assertEquals("Behind the Bars", ((TextView) page.binding.recyclerMovie.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(3, page.binding.sortSpinner.getAdapter().getCount());
    }

    // M2, M3: the category search filters the list and shows the first match's movies; a title
    // search then narrows them
    @Test
    public void categorySearchThenTitleSearch() throws Exception {
        page.binding.etSearchCategory.requestFocus();
        // "COM" in upper case still matches "Comedy" alone, which becomes selected and shows its
        // only movie.
        type(page.binding.etSearchCategory, "COM");
        assertEquals(1, page.categories.size());
        assertEquals("Comedy", category());
        assertEquals("Three Seconds|", grid());
        page.binding.etSearch.requestFocus();
        type(page.binding.etSearch, "zzz");
        assertEquals("", grid());
        // no category matches: a title search then has no category to load
        type(page.binding.etSearchCategory, "zzz");
        type(page.binding.etSearch, "tone");
        assertTrue(page.categories.isEmpty());
    }

    // M3
    @Test
    public void titleSearchRequeriesTheGrid() throws Exception {
        // Surrounding spaces and case do not stop " TONE " from matching "Tone Runner"; an empty
        // query brings back all five.
        type(page.binding.etSearch, " TONE ");
        assertEquals("Tone Runner|", grid());
        type(page.binding.etSearch, "");
        assertEquals(5, page.movieAdapter.getItemCount());
    }

    // M4: the order is saved and applied, and the next opening of the page keeps it
    @Test
    public void sortIsSavedAndApplied() throws Exception {
        // Spinner position 2 is stored as vod_order 2 (read with default 1) and gives Z-A order.
        page.binding.sortSpinner.setSelection(2);
        AppDriver.settle();
        assertEquals(2, ((SharedPreferences) page.helper.preferences).getInt("vod_order", 1));
        assertEquals("Tone Runner|Three Seconds|The Test Pattern|Behind the Bars|After Hours|", grid());
        // Opening the films page again creates a new page instance, which restores the spinner at
        // 2 and the same order.
        main.openPage("films", null);
        AppDriver.await(() -> main.getActivePage() != page && main.getActivePage() instanceof MoviesFragment);
        page = (MoviesFragment) main.getActivePage();
        AppDriver.await(() -> page.movieAdapter.getItemCount() > 0);
        assertEquals(2, page.binding.sortSpinner.getSelectedItemPosition());
        assertTrue(grid().startsWith("Tone Runner|"));
    }

    // M5: focus loads a category, but not the adult one; its click asks the PIN: a wrong or empty
    // one is refused, the right one opens it
    @Test
    public void adultCategoryOpensOnlyWithTheRightPin() throws Exception {
        // Focusing row 5 loads Documentary; focusing the adult row 6 neither loads it nor asks for
        // a PIN.
        page.binding.recyclerCategory.findViewHolderForAdapterPosition(5).itemView.requestFocus();
        AppDriver.settle();
        assertEquals("Documentary", category());
        page.binding.recyclerCategory.findViewHolderForAdapterPosition(6).itemView.requestFocus();
        AppDriver.settle();
        assertEquals("Documentary", category());
        assertNull(pin());
        // Only a click on the adult row asks for the PIN, and Documentary stays selected
        // meanwhile.
        click(page.binding.recyclerCategory, 6);
        assertNotNull(pin());
        assertEquals("Documentary", category());
        // An empty PIN gives the put-PIN toast and a wrong one the incorrect-PIN toast; both leave
        // Documentary's single movie in the grid.
        enterPin("");
        assertEquals(page.wordModels.getPut_pin_code(), ShadowToast.getTextOfLatestToast());
        enterPin("1234");
        assertEquals(page.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertEquals("Behind the Bars|", grid());
        // The right PIN opens "Adult XXX" with its only movie.
        enterPin("0000");
        assertEquals("Adult XXX", category());
        assertEquals("After Hours|", grid());
    }

    // M6: an adult movie under "All" asks the PIN before its page
    @Test
    public void adultMovieAsksThePinBeforeItsPage() throws Exception {
        // Poster 0 under "All" is the adult movie: the PIN dialog shows and the detail page waits
        // until "0000" is entered.
        click(page.binding.recyclerMovie, 0);
        assertNotNull(pin());
        assertFalse(main.getActivePage() instanceof MovieInfoFragment);
        enterPin("0000");
        AppDriver.await(() -> main.getActivePage() instanceof MovieInfoFragment);
    }

    // M6 (resume category): a movie there plays at once in the TV player
    @Test
    public void resumeCategoryPlaysAtOnce() throws Exception {
        Realm realm = (Realm) AppSettings.getInstance(main).realm;
        // Marks "Three Seconds" as recent directly in Realm, so the resume category at index 0
        // lists only it.
        realm.executeTransaction(r -> r.where(MovieModel.class).equalTo("name", "Three Seconds").findFirst().setIs_recent(true));
        click(page.binding.recyclerCategory, 0);
        assertEquals("Three Seconds|", grid());
        // A poster in the resume category skips the detail page and starts MoviePlayerActivity
        // with stream id 203 and the movie's category, Comedy.
        click(page.binding.recyclerMovie, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("203", intent.getStringExtra("stream_id"));
        assertEquals("Comedy", intent.getStringExtra("category_name"));
    }

    // M7, M13: VLC gets the URL the code builds; without VLC the install dialog sends to the store
    @Test
    public void externalPlayerGetsTheBuiltUrlOrTheInstallQuestion() throws Exception {
        // External player setting 1 selects VLC; since VLC is not installed yet, Play shows an
        // install question whose positive button opens the VLC store page.
        setPrefs("external_player", 1);
        MovieInfoFragment info = detailWithInfo(2);
        info.binding.btnPlay.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("market://details?id=org.videolan.vlc", shadowOf(main).getNextStartedActivity().getDataString());

        // With the package installed, Play sends the stream to VLC at server URL + "/movie/" +
        // user + "/" + password + "/201.mp4".
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        shadowOf(main.getPackageManager()).installPackage(vlc);
        info.binding.btnPlay.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("org.videolan.vlc", intent.getPackage());
        assertEquals(page.helper.getServerUrl() + "/movie/" + page.helper.getUsername() + "/"
                + page.helper.getPassword() + "/201.mp4", intent.getDataString());
    }

    // M8: D-pad between the lists and the fields
    @Test
    public void dpadMovesBetweenTheListsAndTheFields() throws Exception {
        // Right moves from the categories to the posters, Up from the posters to the title search,
        // and Left to the category search.
        page.binding.recyclerCategory.requestFocus();
        AppDriver.settle();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(page.binding.recyclerMovie.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(page.binding.etSearch.hasFocus());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(page.binding.etSearchCategory.hasFocus());
    }

    // M9: settings hid a category: the page rebuilds its list
    @Test
    public void settingsRefreshRebuildsTheCategories() throws Exception {
        // Hides the category with id "13" and sends the "refresh" result with an empty bundle;
        // seven categories become six.
        shtv.shadeed.tiviapps.base.CategoryHelper.refreshVodCategories(main, java.util.Arrays.asList("13"));
        main.getSupportFragmentManager().setFragmentResult("refresh", new android.os.Bundle());
        AppDriver.settle();
        assertEquals(6, page.categories.size());
    }

    // M10: a long press on a poster toggles its favourite; the favourites category shows it
    @Test
    public void longPressMakesAFavourite() throws Exception {
        // Position 2 may not be bound at once, so the test waits for its holder before the long
        // press.
        AppDriver.await(() -> page.binding.recyclerMovie.findViewHolderForAdapterPosition(2) != null);
        page.binding.recyclerMovie.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        AppDriver.settle();
        // The favourites category (index 2) then lists "The Test Pattern" alone, and the saved
        // favourites contain it.
        click(page.binding.recyclerCategory, 2);
        assertEquals("The Test Pattern|", grid());
        assertTrue(page.helper.getFavorites().contains("The Test Pattern"));
    }

    // M11, M12, M19: the detail page reads get_vod_info; the menu stays out while it shows
    @Test
    public void detailPageShowsTheInfoFromThePanel() throws Exception {
        // Description, genre, director, two cast members and one poster URL come from the panel's
        // info, and the main menu is locked while the page shows.
        MovieInfoFragment info = detailWithInfo(2);
        AppDriver.settle();
        assertEquals("Colour bars race against the clock.", info.binding.description.getText().toString());
        assertEquals("Action", info.binding.genre.getText().toString());
        assertEquals("Ed Grid", info.binding.director.getText().toString());
        assertEquals(2, info.adapter.getItemCount());
        assertEquals(1, info.posterUrls.size());
        assertTrue(main.isMenuLocked);
    }

    // M11 error path: no info from the panel blanks the fields and hides the cast row
    @Test
    public void detailPageWithoutInfoBlanksItsFields() throws Exception {
        // With the panel stopped, no info arrives; the cast row hides, the fields are blank and
        // Trailer only shows the no-trailer toast.
        PanelServer.stop();
        MovieInfoFragment info = detail(2);
        AppDriver.await(() -> info.binding.recyclerCast.getVisibility() == View.GONE);
        assertNull(info.movieInfo);
        assertEquals("", info.binding.description.getText().toString());
        info.binding.btnTrailer.performClick();
        assertEquals(info.wordModels.getNo_trailer(), ShadowToast.getTextOfLatestToast());
    }

    // M13
    @Test
    public void playStartsTheTvPlayerWithTheMovie() throws Exception {
        MovieInfoFragment info = detailWithInfo(2);
        // Play on the TV layout starts MoviePlayerActivity with the name, stream id, category and
        // description as string extras.
        info.binding.btnPlay.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoviePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("The Test Pattern", intent.getStringExtra("name"));
        assertEquals("201", intent.getStringExtra("stream_id"));
        assertEquals("Action", intent.getStringExtra("category_name"));
        assertEquals("Colour bars race against the clock.", intent.getStringExtra("description"));
    }

    // M6, M13 on a phone: the detail page's Play starts the mobile player
    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void phonePlaysInTheMobilePlayer() throws Exception {
        // Under the phone qualifiers, Play starts MovieMobilePlayerActivity instead.
        detailWithInfo(2).binding.btnPlay.performClick();
        assertEquals(MovieMobilePlayerActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // M15: the heart saves the favourite; it is refused for an adult category
    @Test
    public void heartSavesTheFavouriteButNotForAdultMovies() throws Exception {
        MovieInfoFragment info = detailWithInfo(2);
        // The heart sets favorite and saves the title; Back then returns to the same page
        // instance.
        info.binding.imLogo.performClick();
        AppDriver.settle();
        assertTrue(info.favorite);
        assertTrue(page.helper.getFavorites().contains("The Test Pattern"));
        info.binding.btnBack.performClick();
        AppDriver.await(() -> main.getActivePage() == page);

        // The adult movie at position 0 needs the PIN to open, and its heart is refused with a
        // toast and nothing saved.
        click(page.binding.recyclerMovie, 0);
        enterPin("0000");
        AppDriver.await(() -> main.getActivePage() instanceof MovieInfoFragment);
        MovieInfoFragment adult = (MovieInfoFragment) main.getActivePage();
        adult.binding.imLogo.performClick();
        AppDriver.settle();
        assertEquals(adult.wordModels.getCant_add_this_movie(), ShadowToast.getTextOfLatestToast());
        assertFalse(page.helper.getFavorites().contains("After Hours"));
    }

    // M8, M16, M19: Back returns to the grid, frees the menu and gives the poster its focus back
    @Test
    public void backReturnsToTheGridWithFocusOnThePoster() throws Exception {
        AppDriver.await(() -> page.binding.recyclerMovie.findViewHolderForAdapterPosition(2) != null);
        // Focuses poster 2 before opening it so the test can check that focus comes back after
        // Back.
        page.binding.recyclerMovie.findViewHolderForAdapterPosition(2).itemView.requestFocus();
        detail(2);
        // Back returns to the page, unlocks the menu and keeps all five posters; focus is restored
        // after a 200 ms clock advance.
        main.onBackPressed();
        AppDriver.await(() -> main.getActivePage() == page);
        assertFalse(main.isMenuLocked);
        assertEquals(5, page.movieAdapter.getItemCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(page.binding.recyclerMovie.findViewHolderForAdapterPosition(2).itemView.hasFocus());
    }

    // M17, M18: a cast member opens the credits screen; its search result opens the search page
    @Test
    public void castMemberOpensTheCreditsScreenAndItsSearchOpensSearch() throws Exception {
        MovieInfoFragment info = detailWithInfo(2);
        AppDriver.settle();
        // Cast row 1 starts the credits screen; the test builds it from that intent and checks the
        // member's name.
        click(info.binding.recyclerCast, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        MovieCreditActivity credits = Robolectric.buildActivity(MovieCreditActivity.class, intent).setup().get();
        assertEquals("Tom Tone", ((TextView) credits.findViewById(R.id.txt_name)).getText().toString());
        // Returning RESULT_OK with search_key "Tone" makes the main activity open the global
        // search page.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("search_key", "Tone"));
        AppDriver.settle();
        assertTrue(main.getActivePage() instanceof GlobalSearchFragment);
    }
}
