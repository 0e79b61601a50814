/*
 * Robolectric tests drive the app from its main screen into the live TV page and check playback,
 * zapping, locks, favourites, search, audio tracks and the EPG. They run on a landscape television
 * configuration unless a test overrides it with portrait phone qualifiers. Most tests call open,
 * which clicks the main grid's row at index 2 and waits for a ChannelFragment that has a player.
 * The assertions then read the fragment's own fields, such as currentChannel, currentPositions,
 * channels and streamUrl. Queued work is run through AppDriver.idle or settle, and timed work
 * through the shadow main looper clock, so the order of input, pumping and assertion matters.
 */
package app.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.ChannelListFragment;
import app.dialogs.PinLockFragment;
import app.dialogs.TrackSelectionFragment;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.MainActivity;

/**
 * Live TV opened from the main menu's live_tv row (categories: 0 resume, 1 all, 2 favourites,
 * 3 locked, 4 News, 5 Sports, 6 Replay TV, 7 Adult XXX; channels 101-106 of the panel stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class LiveTvTest {

    /**
     * The activity under test, assigned by open or by the test itself; key dispatches to it, so it
     * must be set before key is called.
     */
    MainActivity main;

    @After
    public void stop() {
        // JUnit runs this after every test, even a failed one, so the driver is always stopped
        // before the next test starts the app.
        AppDriver.stop();
    }

    /**
     * Starts at the main activity, clicks the live TV row and waits until the active page is the
     * requested subclass with a non-null player, so no test reads playback state from a page
     * without a player.
     */
    ChannelFragment open(Class<? extends ChannelFragment> type) throws Exception {
        main = AppDriver.startToMain();
        // clickRow returns whether the click landed, so await keeps retrying until the grid has
        // bound that row.
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> type.isInstance(main.getActivePage()) && ((ChannelFragment) main.getActivePage()).player != null);
        // Lets pending work after the player appears run before the caller inspects the page.
        AppDriver.settle();
        return (ChannelFragment) main.getActivePage();
    }

    static SharedPreferences prefs() {
        // Builds a fresh AppSettings on the application context with 0 as its second argument;
        // this works before the app starts, so a test can write a preference the page reads on
        // opening.
        return (SharedPreferences) new AppSettings(RuntimeEnvironment.getApplication(), 0).preferences;
    }

    static String playing(ChannelFragment live) {
        // The stream id of the playing channel, compared against the ids "101" to "106" from the
        // class comment.
        return live.currentChannel.getStream_id();
    }

    static Fragment dialog(ChannelFragment live, String tag) {
        // Idles first because fragment transactions are applied asynchronously, so a dialog shown
        // a moment ago would otherwise not be found by its tag yet.
        AppDriver.idle();
        return live.getChildFragmentManager().findFragmentByTag(tag);
    }

    void key(int code) {
        // Only ACTION_DOWN is sent; the idle afterwards lets whatever the key queued run before
        // the next assertion.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        AppDriver.idle();
    }

    static void runFor(long millis) {
        // Advances the main looper's clock and runs every delayed task due within that time, e.g.
        // 7000 ms for the info panel to hide or 3000 ms for a typed number to take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static long count(ChannelFragment live, int category) {
        // Counts the channels stored in the category at that index, with an empty search text,
        // false, and the page's current filter flag; index 0 is resume, 2 favourites and 3 locked.
        return AppSettings.getInstance(live.getContext()).countChannels((CategoryModel) live.categories.get(category), "", false, live.helper.isFilterEnabled());
    }

    static void typePin(ChannelFragment live, String tag, String pin) {
        // Types the PIN into the dialog with that tag, presses OK and idles so the accept or
        // refuse result is applied before the caller asserts.
        PinLockFragment lock = (PinLockFragment) dialog(live, tag);
        lock.passwordField.setText(pin);
        lock.okButton.performClick();
        AppDriver.idle();
    }

    @Test
    public void tvOpensFromTheMenuPlaysTheFirstChannelOfAllAndShowsItsEpg() throws Exception {
        // By default the page opens on the category with id "all_id", holding six channels, and
        // plays the first one, 101.
        ChannelFragment live = open(LiveTvFragment.class);
        assertEquals("all_id", ((CategoryModel) live.categories.get(live.currentPositions[0])).getId());
        assertEquals(6, live.channels.size());
        assertEquals("101", playing(live));
        // The expected URL is the server URL, then "/live/demo/demo1234/", then the stream id with
        // ".ts"; the player's media item must carry the same URI.
        String url = live.helper.getServerUrl() + "/live/demo/demo1234/101.ts";
        assertEquals(url, live.streamUrl);
        assertEquals(url, live.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // The programme list fills after the page opens, so the current title is only checked once
        // the adapter has items.
        AppDriver.await(() -> live.programAdapter.getItemCount() > 0);
        assertFalse(live.currentProgramTitle.getText().toString().isEmpty());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void phoneOpensTheLivePlayerAndPlays() throws Exception {
        // Under the phone qualifiers, the live row opens LivePlayerFragment rather than
        // LiveTvFragment.
        ChannelFragment live = open(LivePlayerFragment.class);
        assertEquals("101", playing(live));
        assertTrue(live.streamUrl.endsWith("/live/demo/demo1234/101.ts"));
        // One click on the resolution button switches to RESIZE_MODE_FIT; the play button then
        // pauses, leaving playWhenReady false.
        live.getView().findViewById(R.id.btn_resolution).performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, live.playerView.getResizeMode());
        live.getView().findViewById(R.id.btn_play).performClick();
        assertFalse(live.player.getPlayWhenReady());
        // Next steps from 101 to 102; the idle applies the channel change before the check.
        live.getView().findViewById(R.id.btn_next).performClick();
        AppDriver.idle();
        assertEquals("102", playing(live));
    }

    @Test
    public void channelRowsPlayOnClickAndALongPressMakesAFavourite() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Clicking row 2, which is not the playing row, plays 103 but stays out of full screen;
        // clicking the playing row enters full screen, as the zapping test shows.
        AppDriver.clickRow(live.channelGrid, 2);
        AppDriver.idle();
        assertEquals("103", playing(live));
        assertFalse(live.fullScreen);
        // A long press on row 1 marks 102 as favourite, and the favourites category (index 2) then
        // counts exactly one channel.
        live.channelGrid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        AppDriver.settle();
        assertTrue(((EPGChannel) live.channels.get(1)).is_favorite());
        assertEquals(1, count(live, 2));
    }

    @Test
    public void theChannelSearchFieldFiltersTheList() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // The text "news" leaves two of the six channels in the list.
        live.channelSearch.setText("news");
        AppDriver.settle();
        assertEquals(2, live.channels.size());
    }

    @Test
    public void hidingACategoryInSettingsReloadsTheLiveLists() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // What the hide-categories dialog's OK does for live categories.
        java.util.List<String> hidden = java.util.List.of("1");
        // Hides the category with id "1", then sends the "refresh" fragment result with type 0 and
        // refresh true to make the open page reload.
        shtv.shadeed.tiviapps.base.CategoryHelper.refreshLiveCategories(main, hidden);
        android.os.Bundle refresh = new android.os.Bundle();
        refresh.putInt("type", 0);
        refresh.putBoolean("refresh", true);
        main.getSupportFragmentManager().setFragmentResult("refresh", refresh);
        AppDriver.settle();
        // Eight categories (indices 0-7) become seven, and index 4 now holds the category whose id
        // is "2".
        assertEquals(7, live.categoryAdapter.getItemCount());
        assertEquals("2", ((CategoryModel) live.categories.get(4)).getId());
    }

    @Test
    public void noSubtitleTrackGivesAToast() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // The test stream has no subtitle track, so the subtitle button only shows the no-subtitle
        // toast.
        live.rootLayout.findViewById(R.id.image_subtitle).performClick();
        assertEquals(live.wordModels.getNo_subtitle(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingReleasesThePlayerAndReturningPlaysTheLastChannel() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Plays 103 before leaving, so the return can show that the last channel is remembered.
        AppDriver.clickRow(live.channelGrid, 2);
        main.openPage("home", null);
        AppDriver.settle();
        // Opening the home page releases the player and sets the old fragment's player field to
        // null.
        assertNull(live.player);
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> main.getActivePage() instanceof LiveTvFragment && ((ChannelFragment) main.getActivePage()).player != null);
        // The page opened again, a new active page, resumes channel 103.
        assertEquals("103", playing((ChannelFragment) main.getActivePage()));
    }

    @Test
    public void lockedCategoryAsksThePinAndRefusesAWrongOne() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Category index 3 is the locked one; clicking it opens the PIN dialog tagged
        // "fragment_lock" rather than switching category.
        AppDriver.clickRow(live.categoryGrid, 3);
        assertNotNull(dialog(live, "fragment_lock"));
        typePin(live, "fragment_lock", "1234");
        // A wrong PIN toasts, keeps the dialog and leaves the selection at index 1; "0000" closes
        // the dialog and selects index 3.
        assertEquals(live.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog(live, "fragment_lock"));
        assertEquals(1, live.currentPositions[0]);
        typePin(live, "fragment_lock", "0000");
        assertNull(dialog(live, "fragment_lock"));
        assertEquals(3, live.currentPositions[0]);
    }

    @Test
    public void favouriteToggleShowsInTheFavouritesCategory() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Favourites the playing channel 101, which the favourites category then lists alone as
        // "News One".
        live.favoriteButtonIcon.performClick();
        AppDriver.settle();
        assertEquals(live.wordModels.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        assertTrue(live.currentChannel.is_favorite());
        AppDriver.clickRow(live.categoryGrid, 2);
        AppDriver.await(() -> live.channels.size() == 1);
        assertEquals("News One", ((EPGChannel) live.channels.get(0)).getName());
        // A second click on the same button removes the favourite and shows the removal toast.
        live.favoriteButtonIcon.performClick();
        AppDriver.settle();
        assertEquals(live.wordModels.getChannel_removed_from_fav(), ShadowToast.getTextOfLatestToast());
        assertFalse(live.currentChannel.is_favorite());
    }

    @Test
    public void zappingWrapsBothWaysAndAHiddenChannelAsksThePin() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Clicking the playing row 0 enters full screen, where D-pad keys zap.
        AppDriver.clickRow(live.channelGrid, 0);
        AppDriver.idle();
        assertTrue(live.fullScreen);
        // Left from the first channel wraps to 106, which asks for its PIN first; 101 keeps
        // playing until the PIN is accepted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertNotNull(dialog(live, "fragment_channel_lock"));
        assertEquals("101", playing(live));
        typePin(live, "fragment_channel_lock", "0000");
        assertEquals("106", playing(live));
        // Right from the last channel wraps back to 101 and resets the channel position to 0.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("101", playing(live));
        assertEquals(0, live.currentPositions[1]);
        // Zapping shows the info panel, and 7000 ms on the shadow clock is enough for it to hide.
        assertEquals(View.VISIBLE, live.infoPanel.getVisibility());
        runFor(7000);
        assertEquals(View.GONE, live.infoPanel.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertFalse(live.fullScreen);
    }

    @Test
    public void numberKeysJumpToThatChannelNumber() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // The typed digit shows at once; after 3000 ms the page plays channel number 3, whose
        // stream id is 103.
        key(KeyEvent.KEYCODE_3);
        assertEquals("3", live.typedNumberLabel.getText().toString());
        runFor(3000);
        assertEquals("103", playing(live));
    }

    @Test
    public void epgPageListsThePlayingChannelsProgrammesAndBackClosesIt() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // The EPG button opens a child fragment in childFrameLayout whose first programme row is
        // the current programme; Back removes that fragment.
        live.rootLayout.findViewById(R.id.image_epg).performClick();
        AppDriver.settle();
        RecyclerView programs = live.getChildFragmentManager().findFragmentById(R.id.childFrameLayout).getView().findViewById(R.id.recycler_programs);
        AppDriver.await(() -> programs.findViewHolderForAdapterPosition(1) != null);
        TextView now = programs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_name);
        assertEquals(live.currentProgramTitle.getText().toString(), now.getText().toString());
        key(KeyEvent.KEYCODE_BACK);
        assertNull(live.getChildFragmentManager().findFragmentById(R.id.childFrameLayout));
    }

    @Test
    public void audioPickerListsTheTracksAndAppliesThePick() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Tracks are known only once the player is ready, so the test waits for STATE_READY before
        // opening the picker.
        AppDriver.await(() -> live.player.getPlaybackState() == Player.STATE_READY);
        live.rootLayout.findViewById(R.id.image_audio).performClick();
        // The audio picker uses the "fragment_subtitle" tag; it lists two tracks, and picking row
        // 1 adds one override, stores index 1 and closes the dialog.
        TrackSelectionFragment picker = (TrackSelectionFragment) dialog(live, "fragment_subtitle");
        assertEquals(2, picker.trackList.getAdapter().getItemCount());
        assertTrue(AppDriver.clickRow(picker.trackList, 1));
        assertEquals(1, live.player.getTrackSelectionParameters().overrides.size());
        assertEquals(1, live.audioTrackIndex);
        assertNull(dialog(live, "fragment_subtitle"));
    }

    @Test
    public void lockingFillsTheLockedCategoryAndUnlockingAsksThePin() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // Locking the playing channel puts it in the locked category (count 1); unlocking goes
        // through the "fragment_channel_lock" PIN and empties that category again.
        live.lockButton.performClick();
        AppDriver.settle();
        assertEquals(live.wordModels.getChannel_locked(), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(live, 3));
        live.lockButton.performClick();
        typePin(live, "fragment_channel_lock", "0000");
        AppDriver.settle();
        assertEquals(live.wordModels.getChannel_unlocked(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(live, 3));
    }

    @Test
    public void aChannelWatchedTwentySecondsIsStoredAsRecent() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // The resume category starts empty; after 21000 ms of playing, the channel is stored
        // there.
        assertEquals(0, count(live, 0));
        runFor(21000);
        AppDriver.settle();
        assertEquals(1, count(live, 0));
    }

    @Test
    public void channelSearchFindsByNameAndPlaysThePick() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // The search dialog opens under "fragment_search"; the text "city" leaves one match, and
        // picking it plays 102.
        live.rootLayout.findViewById(R.id.image_search).performClick();
        ChannelListFragment search = (ChannelListFragment) dialog(live, "fragment_search");
        ((EditText) search.getView().findViewById(R.id.et_search)).setText("city");
        AppDriver.settle();
        assertEquals(1, search.adapter.getItemCount());
        AppDriver.await(() -> AppDriver.clickRow(search.channelList, 0));
        AppDriver.settle();
        assertEquals("102", playing(live));
    }

    @Test
    public void emptySavedCategoryJumpsToTheNextOneWithChannels() throws Exception {
        main = AppDriver.startToMain();
        // Saves category index 2 (favourites, empty at start) before the page opens.
        new AppSettings(main, 0).saveCategoryIndex(2);
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> main.getActivePage() instanceof LiveTvFragment && ((LiveTvFragment) main.getActivePage()).player != null);
        ChannelFragment live = (ChannelFragment) main.getActivePage();
        // The page skips the empty saved category, ends on the one with id "1" and plays 101.
        assertEquals("1", ((CategoryModel) live.categories.get(live.currentPositions[0])).getId());
        assertEquals("101", playing(live));
    }

    @Test
    public void aStreamThatFailsIsRetriedFourTimesThenThePlaceholderShows() throws Exception {
        // Committed before startToMain so that the page builds the URL with the "mkv" extension.
        prefs().edit().putString("live_stream_format", "mkv").commit();
        main = AppDriver.startToMain();
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> main.getActivePage() instanceof LiveTvFragment && ((LiveTvFragment) main.getActivePage()).streamUrl != null);
        ChannelFragment live = (ChannelFragment) main.getActivePage();
        assertTrue(live.streamUrl.endsWith("/101.mkv"));
        // The player's retry delays run on the shadow clock: let it run on.
        AppDriver.await(() -> {
            runFor(500);
            return live.placeholderImage.getVisibility() == View.VISIBLE;
        });
        assertEquals(4, live.retryCount);
        assertNull(live.player);
    }

    @Test
    public void anotherCategoryOpensAtItsTopAndThePlayingOneAtThePlayingRow() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        // With 103 playing (row 2), switching to category index 4, which holds two channels, opens
        // at row 0.
        AppDriver.clickRow(live.channelGrid, 2);
        AppDriver.clickRow(live.categoryGrid, 4);
        AppDriver.await(() -> live.channels.size() == 2);
        assertEquals(0, live.currentPositions[1]);
        assertEquals(0, live.channelGrid.getSelectedPosition());
        // Going back to category index 1, which holds six channels, puts the position back on row
        // 2, the playing channel.
        AppDriver.clickRow(live.categoryGrid, 1);
        AppDriver.await(() -> live.channels.size() == 6);
        assertEquals(2, live.currentPositions[1]);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void zappingWhileTheRestoredLockedChannelWasNotUnlockedPlaysTheNext() throws Exception {
        // On a phone, locks the playing channel 101, leaves and returns, so the restored channel
        // asks for its PIN.
        ChannelFragment live = open(LivePlayerFragment.class);
        live.lockButton.performClick();
        AppDriver.settle();
        main.openPage("home", null);
        AppDriver.settle();
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> main.getActivePage() instanceof LivePlayerFragment && dialog((ChannelFragment) main.getActivePage(), "fragment_channel_lock") != null);
        ChannelFragment back = (ChannelFragment) main.getActivePage();
        ((DialogFragment) dialog(back, "fragment_channel_lock")).dismiss();
        back.getView().findViewById(R.id.btn_next).performClick();
        AppDriver.idle();
        assertEquals("102", playing(back));
    }

    @Test
    public void theFavouriteKeyTogglesThePlayingChannelInFullScreenAndTheHighlightedRowInTheList() throws Exception {
        ChannelFragment live = open(LiveTvFragment.class);
        AppDriver.clickRow(live.channelGrid, 0);
        // In full screen, the yellow key favourites the playing channel.
        key(KeyEvent.KEYCODE_PROG_YELLOW);
        AppDriver.settle();
        assertEquals(live.wordModels.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        assertTrue(live.currentChannel.is_favorite());
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_BACK);
        // Back in the list, with row 2 highlighted, F5 favourites that row, and its favourite icon
        // becomes visible.
        live.channelGrid.setSelectedPosition(2);
        AppDriver.settle();
        key(KeyEvent.KEYCODE_F5);
        AppDriver.settle();
        assertEquals(live.wordModels.getChannel_added_to_fav(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, live.channelGrid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_fav).getVisibility());
    }

    @Test
    public void aPlaylistsAdultFavouritePickedInTheSearchAsksThePin() throws Exception {
        AppDriver driver = AppDriver.start();
        // Connects with argument 2 and follows to MainActivity, the same start as startToMain but
        // under a different connection.
        driver.connect(2);
        main = driver.follow(MainActivity.class);
        AppDriver.settle();
        // Marks "Night XXX" as favourite directly in Realm, so the favourites category holds only
        // that channel.
        io.realm.Realm.getDefaultInstance().executeTransaction(r -> r.where(EPGChannel.class).equalTo("name", "Night XXX").findFirst().setIs_favorite(true));
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> main.getActivePage() instanceof LiveTvFragment && ((ChannelFragment) main.getActivePage()).player != null);
        ChannelFragment live = (ChannelFragment) main.getActivePage();
        AppDriver.clickRow(live.categoryGrid, 2);
        AppDriver.await(() -> live.channels.size() == 1);
        live.rootLayout.findViewById(R.id.image_search).performClick();
        ChannelListFragment search = (ChannelListFragment) dialog(live, "fragment_search");
        // Picking it in the search keeps the search dialog open and shows the channel PIN dialog
        // inside the search fragment.
        AppDriver.await(() -> AppDriver.clickRow(search.channelList, 0));
        assertNotNull(dialog(live, "fragment_search"));
        assertNotNull(search.getChildFragmentManager().findFragmentByTag("fragment_channel_lock"));
    }
}
