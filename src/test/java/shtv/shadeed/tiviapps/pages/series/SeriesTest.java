/*
 * Robolectric tests that drive the TV-layout series page of MainActivity, then its detail page and
 * SeriesPlayerActivity. Before each test, the main screen is opened, the fifth row of its menu
 * grid is clicked, and the test waits until the fragment tagged "series" has a non-empty grid.
 * Small helpers read the grid's first name, wait for a given count and first name, open the detail
 * page, and build the player from the Intent that an episode click records. The player tests then
 * call its listeners and buttons directly and check streamUrl, episodeIndex, player and the
 * dialogs found by tag against the content AppDriver.startToMain loads.
 */
package shtv.shadeed.tiviapps.pages.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.dialogs.ExitConfirmDialog;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.SeriesModel;
import shtv.shadeed.tiviapps.pages.MainActivity;

/**
 * These qualifiers give a 960x540 dp landscape television configuration, so the TV layouts are the
 * ones inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SeriesTest {
    MainActivity main;
    SeriesFragment page;
    SeriesDetailFragment detail;
    AppSettings settings;

    @Before
    public void open() throws Exception {
        main = AppDriver.startToMain();
        // Gives the tests the same settings the app reads, for building expected stream URLs and
        // for seeding resume entries before a page opens.
        settings = new AppSettings(main, 0);
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 4));
        // The assignment inside the condition keeps the fragment once it is found, and the
        // condition only holds after the grid has items, so every test starts from a filled grid.
        AppDriver.await(() -> (page = (SeriesFragment) main.getSupportFragmentManager().findFragmentByTag("series")) != null
                && page.seriesAdapter != null && page.seriesAdapter.getItemCount() > 0);
    }

    @After
    public void stop() {
        AppDriver.stop();
    }

    String first() {
        // Casts the adapter's first item to SeriesModel, so it must only be called on a non-empty
        // grid.
        return ((SeriesModel) page.seriesAdapter.collection.get(0)).getName();
    }

    void awaitGrid(int count, String first) throws Exception {
        // The count is compared first and && short-circuits, so first() is only reached when the
        // grid holds the expected number of items.
        AppDriver.await(() -> page.seriesAdapter.getItemCount() == count && first().equals(first));
    }

    // Opens the detail page of the grid's first series (Pattern Street once "Drama" is picked).
    void openDetail() throws Exception {
        AppDriver.await(() -> AppDriver.clickRow(page.binding.recyclerCategory, 3));
        awaitGrid(1, "Pattern Street");
        AppDriver.await(() -> AppDriver.clickRow(page.binding.recyclerSeries, 0));
        AppDriver.await(() -> main.getActivePage() instanceof SeriesDetailFragment
                && (detail = (SeriesDetailFragment) main.getActivePage()).seriesInfo != null);
    }

    /**
     * Robolectric records a started activity instead of launching it, so the Intent is taken from
     * main's shadow, checked to name SeriesPlayerActivity, and used to build the player and take
     * it through setup.
     */
    SeriesPlayerActivity play(int episode) throws Exception {
        AppDriver.await(() -> AppDriver.clickRow(detail.binding.episodesList, episode));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SeriesPlayerActivity.class, intent).setup().get();
    }

    /**
     * For example, id "3012" gives the server URL followed by "/series/", the username, "/", the
     * password, "/3012.mp4".
     */
    String url(String id) {
        return settings.getServerUrl() + "/series/" + settings.getUsername() + "/" + settings.getPassword() + "/" + id + ".mp4";
    }

    @Test
    public void opensWithCategoriesAndTheFirstFilledCategoryInTheStoredOrder() {
        assertEquals(6, page.categoryAdapter.getItemCount());
        // selectedIndices[0] indexes filteredCategories, and in the stored order the "all_id"
        // entry is selected; its grid holds three series, led by Late Shift.
        assertEquals("all_id", ((CategoryModel) page.filteredCategories.get(page.selectedIndices[0])).getId());
        assertEquals(3, page.binding.recyclerSeries.getAdapter().getItemCount());
        assertEquals("Late Shift", first());
    }

    @Test
    public void categoryClickAndSeriesSearchRequeryTheGrid() throws Exception {
        AppDriver.await(() -> AppDriver.clickRow(page.binding.recyclerCategory, 4));
        awaitGrid(1, "Tone Town");
        AppDriver.await(() -> AppDriver.clickRow(page.binding.recyclerCategory, 1));
        // Padded, upper-case text still finds Pattern Street, so the grid's search is expected to
        // ignore surrounding spaces and letter case.
        page.binding.etSearch.setText("  STREET ");
        awaitGrid(1, "Pattern Street");
    }

    @Test
    public void categorySearchFiltersAndLeavesNoSelectionUntilOneIsPicked() throws Exception {
        // "dra" leaves only the Drama row, and the selection is cleared to -1 rather than moved to
        // that row.
        page.binding.etSearchCategory.setText("dra");
        assertEquals(1, page.categoryAdapter.getItemCount());
        assertEquals(-1, page.selectedIndices[0]);
        // The list's first row (Drama) takes the selection when the list moves to it.
        page.binding.etSearch.setText("street");
        awaitGrid(1, "Pattern Street");
        // Tone Town is outside Drama, so this query empties the grid.
        page.binding.etSearch.setText("tone");
        AppDriver.await(() -> page.seriesAdapter.getItemCount() == 0);
    }

    @Test
    public void searchFieldsFocusTellTheMainScreen() {
        // The listeners are called directly: focus on the category search sets isDataLoaded to
        // true, and focus on the series search sets it back to false.
        page.binding.etSearchCategory.getOnFocusChangeListener().onFocusChange(page.binding.etSearchCategory, true);
        assertTrue(main.isDataLoaded);
        page.binding.etSearch.getOnFocusChangeListener().onFocusChange(page.binding.etSearch, true);
        assertFalse(main.isDataLoaded);
    }

    @Test
    public void sortIsSavedAndAppliedOnlyWhenChanged() throws Exception {
        // Picking position 2 stores 2 under "series_order" (read with a default of 1) and puts
        // Tone Town first; returning to 1 restores Late Shift first.
        page.binding.sortSpinner.setSelection(2);
        AppDriver.idle();
        assertEquals(2, ((SharedPreferences) settings.preferences).getInt("series_order", 1));
        awaitGrid(3, "Tone Town");
        page.binding.sortSpinner.setSelection(1);
        awaitGrid(3, "Late Shift");
    }

    @Test
    public void longClickInTheGridMakesAFavouriteShownUnderFavorites() throws Exception {
        // Position 1 of the default order is Pattern Street, so after the long click the
        // favourites row (category 2) shows just that series.
        AppDriver.await(() -> page.binding.recyclerSeries.findViewHolderForAdapterPosition(1) != null);
        page.binding.recyclerSeries.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppDriver.await(() -> AppDriver.clickRow(page.binding.recyclerCategory, 2));
        awaitGrid(1, "Pattern Street");
    }

    @Test
    public void keysMoveBetweenTheGridAndTheSearchAndFocusIsRestored() throws Exception {
        AppDriver.await(() -> page.binding.recyclerSeries.findViewHolderForAdapterPosition(1) != null);
        // Focusing the second card records column 1 in columnIndex and position 1 in
        // focusIndices[1]; DPAD_UP from the top row then moves focus to the search field, while
        // isItemSelected stays true.
        page.binding.recyclerSeries.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        assertEquals(1, page.columnIndex);
        assertEquals(1, page.focusIndices[1]);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(page.binding.etSearch.hasFocus());
        assertTrue(page.isItemSelected());
    }

    @Test
    public void detailPageShowsSeasonsAndEpisodesWithSavedProgress() throws Exception {
        ResumeModel resume = new ResumeModel();
        // Resume entries are keyed by series name, season name and episode title joined with no
        // separator; this one gives 40 to the second episode, hence progress values [0, 40].
        resume.setName("Pattern StreetSeason 1Static");
        resume.setPro(40);
        List<ResumeModel> list = new ArrayList<>();
        list.add(resume);
        settings.saveResumeList(list);
        openDetail();
        assertEquals(2, detail.seasonAdapter.getItemCount());
        assertEquals(2, detail.episodeAdapter.getItemCount());
        assertEquals(List.of(0, 40), detail.episodeAdapter.progressValues);
        // Picking the second season swaps the episode list, so its first title becomes "Return"
        // and the season adapter marks row 1.
        AppDriver.await(() -> AppDriver.clickRow(detail.binding.seasonsList, 1));
        assertEquals("Return", detail.episodeAdapter.items.get(0).getTitle());
        assertEquals(1, detail.seasonAdapter.selectedPosition);
        // Back returns to the grid.
        main.getSupportFragmentManager().popBackStack();
        AppDriver.await(() -> main.getActivePage() == page);
    }

    @Test
    public void detailPageOfASeriesThePanelDoesNotKnowShowsNoSeasons() throws Exception {
        // The detail page is placed in the frame directly with the unknown id "999", so no grid
        // click is involved; the page still gets seriesInfo but no seasons or episodes.
        main.getSupportFragmentManager().beginTransaction().replace(shtv.shadeed.Player8kPrime.R.id.frameLayout,
                SeriesDetailFragment.newInstance("Nobody", "999", "", main)).commit();
        AppDriver.await(() -> main.getActivePage() instanceof SeriesDetailFragment
                && (detail = (SeriesDetailFragment) main.getActivePage()).seriesInfo != null);
        assertEquals(0, detail.seasonAdapter.getItemCount());
        assertEquals(0, detail.episodeAdapter.getItemCount());
        assertFalse(detail.isItemSelected());
    }

    @Test
    public void episodeClickPlaysTheEpisodeUrlAndKeepsTheSeriesRecent() throws Exception {
        openDetail();
        SeriesPlayerActivity player = play(1);
        // Episode index 1 of season 1 is "Static", whose stream id is 3012.
        assertEquals(url("3012"), player.streamUrl);
        assertEquals("Static", player.episodeNameView.getText().toString());
        assertNotNull(player.player);
        // The stats of the stream reach the info sheet.
        new SeriesPlayerEventListener(player).onVideoSizeChanged(null, new androidx.media3.common.VideoSize(1280, 720));
        player.infoButton.performClick();
        AppDriver.idle();
        assertTrue(player.infoFragment.resolutionView.getText().toString().contains("1280x720"));
        // A drag on the seek bar leaves the progress updates running.
        SeriesPhoneTest.touch(player.seekBar);
        // The handler must still hold the progress task after the touch.
        assertTrue(player.handler.hasCallbacks(player.task));
        // Leaving the app and coming back plays on.
        SeriesPhoneTest.leaveAndReturn(player);
        assertNotNull(player.player);
        // The series opened here becomes the only SeriesModel stored with is_recent set.
        AppDriver.await(() -> ((io.realm.Realm) AppSettings.getInstance(main).realm).where(SeriesModel.class)
                .equalTo("is_recent", true).count() == 1);
    }

    @Test
    public void nextAndPreviousStopAtTheSeasonEnds() throws Exception {
        openDetail();
        SeriesPlayerActivity player = play(0);
        // Season 1 holds two episodes: previous at index 0 stays at 0, next and previous move
        // between 3011 and 3012, and a next past the last episode finishes the activity and
        // releases the player.
        player.previousButton.performClick();
        assertEquals(0, player.episodeIndex);
        player.nextButton.performClick();
        assertEquals(url("3012"), player.streamUrl);
        player.previousButton.performClick();
        assertEquals(url("3011"), player.streamUrl);
        player.nextButton.performClick();
        player.nextButton.performClick();
        assertTrue(player.isFinishing());
        assertNull(player.player);
    }

    @Test
    public void episodeStripClickAndTheEndOfAnEpisodePlayTheirEpisode() throws Exception {
        openDetail();
        SeriesPlayerActivity player = play(1);
        // A click on the player's own episode strip switches to that episode; an STATE_ENDED
        // report then advances to the following one.
        AppDriver.await(() -> AppDriver.clickRow(player.episodeList, 0));
        assertEquals(0, player.episodeIndex);
        assertEquals(url("3011"), player.streamUrl);
        new SeriesPlayerStateListener(player).onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(1, player.episodeIndex);
        assertEquals(url("3012"), player.streamUrl);
    }

    @Test
    public void errorsAreRetriedFourTimesThenTheErrorDialogShowsAndStays() throws Exception {
        openDetail();
        SeriesPlayerActivity player = play(0);
        SeriesPlayerStateListener listener = new SeriesPlayerStateListener(player);
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        // Each of the first four errors keeps a player, since the error is retried; the fifth
        // shows the "fragment_error" dialog and releases the player.
        for (int i = 0; i < 4; i++) {
            listener.onPlayerError(error);
            assertNotNull(player.player);
        }
        listener.onPlayerError(error);
        AppDriver.idle();
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("fragment_error"));
        assertNull(player.player);
        // A further failure leaves an error dialog up, and the audio button finds no player.
        listener.onPlayerError(error);
        AppDriver.idle();
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("fragment_error").isAdded());
        // The test passes only if this click returns without throwing.
        player.audioButton.performClick();
    }

    @Test
    public void savedPositionAsksToResumeAndLeavingEarlyDropsIt() throws Exception {
        ResumeModel resume = new ResumeModel();
        resume.setName("Pattern StreetSeason 1Pilot");
        // A saved position for the first episode makes the player ask with the "fragment_resume"
        // dialog before creating any player.
        resume.setLast_position(300_000);
        List<ResumeModel> list = new ArrayList<>();
        list.add(resume);
        settings.saveResumeList(list);
        openDetail();
        SeriesPlayerActivity player = play(0);
        AppDriver.idle();
        ExitConfirmDialog dialog = (ExitConfirmDialog) player.getSupportFragmentManager().findFragmentByTag("fragment_resume");
        assertNull(player.player);
        // Leaving the app and coming back leaves the prompt waiting.
        SeriesPhoneTest.leaveAndReturn(player);
        assertNull(player.player);
        // Accepting creates the player and carries the saved 300000 into resumePosition.
        dialog.okButton.performClick();
        assertNotNull(player.player);
        assertEquals(300_000, player.resumePosition);
        // Released before two minutes of play: the old entry goes and none is written.
        player.releasePlayer();
        assertTrue(settings.getResumeList().isEmpty());
    }

    @Test
    public void declinedResumeStartsTheEpisodeOnceFromItsStart() throws Exception {
        ResumeModel resume = new ResumeModel();
        resume.setName("Pattern StreetSeason 1Static");
        resume.setLast_position(300_000);
        // The saved position belongs to "Static", the second episode, which play(1) opens.
        settings.saveResumeList(new ArrayList<>(List.of(resume)));
        openDetail();
        SeriesPlayerActivity player = play(1);
        AppDriver.idle();
        ((ExitConfirmDialog) player.getSupportFragmentManager().findFragmentByTag("fragment_resume")).cancelButton.performClick();
        // Cancelling starts playback at once; after the looper idles, the same player instance
        // must remain and the prompt must be gone, so the episode is not started a second time.
        Object started = player.player;
        AppDriver.idle();
        assertNotNull(started);
        assertSame(started, player.player);
        assertNull(player.getSupportFragmentManager().findFragmentByTag("fragment_resume"));
    }

    @Test
    public void hiddenCategoriesRefreshThePage() throws Exception {
        // Hiding category "22" and posting the "refresh" result makes the page reload its
        // categories, dropping the count from six to five.
        shtv.shadeed.tiviapps.base.CategoryHelper.refreshSeriesCategories(main, List.of("22"));
        main.getSupportFragmentManager().setFragmentResult("refresh", new android.os.Bundle());
        AppDriver.idle();
        assertEquals(5, page.categoryAdapter.getItemCount());
    }
}
