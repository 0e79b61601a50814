/*
 * Drives the catch-up page inside MainActivity on a landscape television screen, with AppDriver
 * starting the app against the panel server and doing the clicks and waits. The page opens from
 * row 5 of the main grid. Its categories come from CategoryFilterCallback kind 0 run over the
 * stored live categories and a chosen channel query, and the page then loads the selected
 * channel's archive into days and programmes. Tests read the page's adapters, selected positions
 * and bound views to check PIN dialogs for locked channels and adult categories, playback by
 * timeshift URL, missing EPG, D-pad focus and a reload from the menu.
 */
package shtv.shadeed.tiviapps.pages.catchup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.media3.common.Player;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import panel.PanelServer;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.CategoryFilterCallback;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.CatchupModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class CatchupTest {
    /**
     * The main screen returned by startToMain; every test reaches the page through it.
     */
    MainActivity main;
    /**
     * Set by open() from the main screen's active page.
     */
    CatchupFragment page;

    @Before
    public void start() throws Exception {
        // Runs the app from start-up to the main screen before each test.
        main = AppDriver.startToMain();
    }

    @After
    public void stop() {
        // Stops what startToMain started, the panel included, so the next test starts fresh.
        AppDriver.stop();
    }

    void open() throws Exception {
        // Row 5 of the main grid opens the catch-up page; settle lets it load before it is read.
        AppDriver.clickRow(main.gridView, 5);
        AppDriver.settle();
        page = (CatchupFragment) main.getActivePage();
    }

    // The catch-up categories as CategoryFilterCallback kind 0 builds them from the stored live categories
    // and the channels its hidden query finds (here the archived ones, or all).
    void openWith(RealmResults channels) throws Exception {
        // Builds the catch-up categories before the page opens, so the page finds them.
        new CategoryFilterCallback(0, main.settings.getLiveCategories()).onChange(channels);
        open();
    }

    RealmResults<EPGChannel> archived() {
        // Channels whose tv_archive field is the string "1"; a live Realm result that changes when
        // those rows change.
        return Realm.getDefaultInstance().where(EPGChannel.class).equalTo("tv_archive", "1").findAll();
    }

    void openOnToday() throws Exception {
        openWith(archived());
        // days is set once the selected channel's EPG has loaded.
        AppDriver.await(() -> page.days != null);
    }

    void pin(DialogFragment dialog, String pin) {
        ((EditText) dialog.getView().findViewById(R.id.et_pass)).setText(pin);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        AppDriver.idle();
    }

    @Test
    public void withTheStandInTheCategoryListStaysEmptyAndSaysSo() throws Exception {
        // Opened without running the filter first, the page finds no catch-up categories, shows a
        // toast and builds no category adapter.
        open();
        assertEquals("No Catch up categories", ShadowToast.getTextOfLatestToast());
        assertNull(page.categoryAdapter);
    }

    @Test
    public void opensOnTodayWithTheProgrammeNowPlayingAndItsInfo() throws Exception {
        openOnToday();
        // One category holding the two archived channels.
        assertEquals(1, page.categoryAdapter.getItemCount());
        assertEquals(2, page.channelAdapter.getItemCount());
        // The selected date's label, in "MMM d, yyyy" form, is today's date.
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date()), ((CatchupModel) page.days.get(page.dateAdapter.selectedPosition)).getName());
        CatchUpEpg now = (CatchUpEpg) page.programs.get(page.programAdapter.selectedPosition);
        assertEquals(1, now.getNow_playing());
        String[] titles = {"Quiz Night", "Cooking Show", "Evening Film", "Late Talk"};
        // Titles repeat every four hours: a programme starting at second 7200 gives 7200 / 3600 %
        // 4 = 2, "Evening Film".
        assertEquals(titles[(int) (now.getStart_timestamp() / 3600 % 4)], page.binding.epgProgramName.getText().toString());
        assertEquals("Replay One", page.binding.epgChannelName.getText().toString());
        // Focus starts on the date list, on the same row the adapter marks as selected.
        assertTrue(page.binding.recyclerDate.hasFocus());
        assertEquals(page.dateAdapter.selectedPosition, page.binding.recyclerDate.getSelectedPosition());
    }

    @Test
    public void aSavedChannelPastTheListFallsBackToTheFirst() throws Exception {
        // Index 5 is past the two channels, so the page starts on channel 0.
        main.settings.saveChannelIndex(5);
        openOnToday();
        assertEquals(0, page.channelPosition);
        assertEquals("Replay One", page.binding.epgChannelName.getText().toString());
    }

    @Test
    public void aChannelClickShowsItsProgrammesAndALongPressMakesItAFavourite() throws Exception {
        openOnToday();
        // Clicking row 1 switches the page to the second channel.
        AppDriver.clickRow(page.binding.recyclerChannel, 1);
        AppDriver.await(() -> "Replay Two".equals(page.binding.epgChannelName.getText().toString()));
        assertEquals(1, page.channelPosition);
        // A long press on row 0 marks the first archived channel favourite in Realm.
        page.binding.recyclerChannel.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Waits for the write, as it does not land at once.
        AppDriver.await(() -> archived().get(0).is_favorite());
    }

    @Test
    public void aDayShowsItsProgrammesAndOneOlderThanTheArchiveIsRefused() throws Exception {
        openOnToday();
        // Day 0, the oldest in the list.
        AppDriver.clickRow(page.binding.recyclerDate, 0);
        AppDriver.settle();
        assertEquals(((CatchupModel) page.days.get(0)).getEpgEvents(), page.programs);
        // Changing the day clears the programme selection.
        assertEquals(-1, page.programAdapter.selectedPosition);
        AppDriver.clickRow(page.binding.recyclerPrograms, 0);
        // A programme of day 0 is refused with a toast, and no player is started.
        assertEquals("This program can not be play", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anArchivedProgrammePlaysByItsTimeshiftUrl() throws Exception {
        openOnToday();
        // Day 1 is whole at any hour (day 0 starts 72 h back, so late in the day it holds one slot).
        AppDriver.clickRow(page.binding.recyclerDate, 1);
        AppDriver.settle();
        // Row 1 of a whole day is a programme inside the archive, so it opens the player.
        AppDriver.clickRow(page.binding.recyclerPrograms, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CatchUpPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The channel's stream id goes to the player as an extra.
        assertEquals("104", intent.getStringExtra("stream_id"));
        CatchUpEpg programme = (CatchUpEpg) page.programs.get(1);
        CatchUpPlayerActivity player = Robolectric.buildActivity(CatchUpPlayerActivity.class, intent).setup().get();
        // The start is the programme's start in seconds, times 1000, in "yyyy-MM-dd:HH-mm" form
        // and the device's time zone.
        String start = new SimpleDateFormat("yyyy-MM-dd:HH-mm").format(new Date(programme.getStart_timestamp() * 1000L));
        // The URL joins the server, "timeshift", user, password, 60, the start and the stream id
        // with ".ts".
        assertEquals(main.settings.getServerUrl() + "/timeshift/demo/demo1234/60/" + start + "/104.ts",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // Waits until the player is ready or has failed, then requires no error.
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY || player.player.getPlayerError() != null);
        assertNull(player.player.getPlayerError());
    }

    @Test
    public void aLockedChannelAsksThePinBeforeItsProgrammesLoad() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        // Locks the first archived channel before the page opens.
        realm.executeTransaction(r -> archived().get(0).setIs_locked(true));
        // The write re-runs the catch-up filter started with the main screen (a live result).
        AppDriver.settle();
        openWith(archived());
        // The lock dialog is shown first, and no EPG is loaded until the PIN is accepted.
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_channel_lock");
        assertNotNull(dialog);
        assertNull(page.epgList);
        // A wrong PIN shows the pin-incorrect word and leaves the dialog open for the next try.
        pin(dialog, "1234");
        assertEquals(page.wordModels.getPin_incorrect(), ShadowToast.getTextOfLatestToast());
        // "0000" is accepted, and the channel's programmes then load.
        pin(dialog, "0000");
        AppDriver.await(() -> page.days != null);
        assertEquals("Replay One", page.binding.epgChannelName.getText().toString());
    }

    @Test
    public void anAdultCategoryAsksThePin() throws Exception {
        // All channels this time, not only the archived ones.
        openWith(Realm.getDefaultInstance().where(EPGChannel.class).findAll());
        AppDriver.await(() -> page.channels.size() == 2);
        // Row 3 is a category that asks for the PIN; the page stays on category 2 until it is
        // accepted.
        AppDriver.clickRow(page.binding.recyclerCategory, 3);
        AppDriver.idle();
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("fragment_lock");
        assertEquals(2, page.categoryPosition);
        pin(dialog, "0000");
        // Once the PIN is accepted the page moves to category 3, which holds no channels.
        AppDriver.await(() -> page.channels.isEmpty());
        assertEquals(3, page.categoryPosition);
    }

    @Test
    public void noEpgSaysSoAndEmptiesTheLists() throws Exception {
        openOnToday();
        // With the panel stopped the next channel's EPG request fails.
        PanelServer.stop();
        AppDriver.clickRow(page.binding.recyclerChannel, 1);
        AppDriver.await(() -> page.days.isEmpty());
        assertEquals(page.wordModels.getNo_epg_avaliable(), ShadowToast.getTextOfLatestToast());
        // The no-EPG word is shown both as a toast and in the description.
        assertEquals(page.wordModels.getNo_epg_avaliable(), page.binding.descriptionText.getText().toString());
        assertEquals(0, page.programAdapter.getItemCount());
    }

    @Test
    public void theDpadMovesAcrossTheFourLists() throws Exception {
        openOnToday();
        // Left moves focus from dates to channels, then to categories.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(page.binding.recyclerChannel.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(page.binding.recyclerCategory.hasFocus());
        // Right twice goes back through channels to dates; once more reaches the programmes.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.binding.recyclerDate.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.binding.recyclerPrograms.hasFocus());
    }

    @Test
    public void aReloadFromTheMenuKeepsThePageAndItsLists() throws Exception {
        openOnToday();
        // Row 7 of the main grid starts a reload, which sets forceReload and clears it when done.
        AppDriver.clickRow(main.gridView, 7);
        AppDriver.await(() -> !shtv.shadeed.tiviapps.base.BaseActivity.forceReload);
        AppDriver.settle();
        // The same page object stays active after the reload, with its title and channels.
        assertTrue(main.getActivePage() == page);
        assertEquals(page.wordModels.getCatch_up(), page.binding.titleText.getText().toString());
        assertEquals(2, page.channelAdapter.getItemCount());
    }

    void key(int code) {
        // Only the key-down event is sent, and the looper is idled so the focus move happens
        // before the test reads it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        AppDriver.idle();
    }
}
