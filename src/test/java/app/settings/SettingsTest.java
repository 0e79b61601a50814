/*
 * Drives the settings page of the running app under Robolectric on a TV-sized landscape screen:
 * each test starts at the main screen, opens the settings row, clicks a tile, works the dialog it
 * opens and checks what reaches the preferences, the category lists or the page itself. The
 * helpers chain in a fixed order: open() clicks a tile and hands its tag to shown(), which polls
 * the main looper until the dialog has a view, and click() performs a view click and then drains
 * the looper so the asserts see its effects. The page's own AppSettings is held in prefs and its
 * raw store is read through store(), so the asserts see exactly what the dialogs wrote. The
 * account and purchase tests reach dialogs that the main activity hosts, and the update tests
 * depend on the panel server that AppDriver starts in-process.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowToast;

import app.dialogs.AccountFragment;
import app.dialogs.AppUpdateFragment;
import app.dialogs.HideCategoriesDialog;
import app.dialogs.HideCategoriesFragment;
import app.dialogs.SubtitleColorFragment;
import app.dialogs.HomeCategoryDialog;
import app.dialogs.LanguageDialog;
import app.dialogs.ParentPasswordFragment;
import app.dialogs.SubtitleStyleDialog;
import app.dialogs.ExternalPlayerFragment;
import app.dialogs.OptionsDialog;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.MenuItem;
import utils.CollectionUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SettingsTest {
    MainActivity main;
    SettingsFragment page;
    AppSettings prefs;

    @Before
    public void openSettings() throws Exception {
        main = AppDriver.startToMain();
        // Menu row 6 is the settings entry; the language test later checks the same menu item by
        // its label.
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 6));
        // The page is swapped in asynchronously, so this waits for both the fragment type and its
        // inflated view before the cast and the binding reads below.
        AppDriver.await(() -> main.getActivePage() instanceof SettingsFragment && main.getActivePage().getView() != null);
        page = (SettingsFragment) main.getActivePage();
        // Reusing the page's own settings object lets asserts read the same state the page writes,
        // not a second copy.
        prefs = page.prefs;
    }

    @After
    public void stop() {
        AppDriver.stop();
    }

    SharedPreferences store() {
        // Gives raw key access, for the keys the tests check directly and for which AppSettings
        // has no getter in use here.
        return (SharedPreferences) prefs.preferences;
    }

    /** Clicks the settings tile with this label and returns the dialog it opened under tag. */
    <T extends Fragment> T open(String label, String tag) throws Exception {
        clickTile(label);
        // Tile dialogs are children of the settings page, so they are looked up in its child
        // manager rather than the activity's.
        return shown(page.getChildFragmentManager(), tag);
    }

    /** The dialog under tag once its view is there: a tile's, or one the main screen opened. */
    static <T extends Fragment> T shown(FragmentManager manager, String tag) throws Exception {
        // Committing a dialog only schedules it on the looper; returning before its view exists
        // would make findViewById in click() fail with a null view.
        AppDriver.await(() -> {
            Fragment dialog = manager.findFragmentByTag(tag);
            return dialog != null && dialog.getView() != null;
        });
        // The cast is unchecked, so a wrong T surfaces only as a ClassCastException where the
        // caller assigns the result.
        @SuppressWarnings("unchecked")
        T dialog = (T) manager.findFragmentByTag(tag);
        return dialog;
    }

    void clickTile(String label) throws Exception {
        AppDriver.clickTile(page, label);
    }

    static void click(Fragment dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Draining the looper runs the listener's posted work, such as writes and dismissals,
        // before the caller asserts.
        AppDriver.idle();
    }

    static void clickRow(RecyclerView list, int position) throws Exception {
        // The row's view holder can be missing until layout runs; AppDriver.clickRow returns false
        // then, so this retries until the click lands.
        AppDriver.await(() -> AppDriver.clickRow(list, position));
    }

    static boolean closed(DialogFragment dialog) {
        // A dismissal is itself a fragment transaction; isAdded only turns false after the looper
        // has run it.
        AppDriver.idle();
        return !dialog.isAdded();
    }

    @Test
    public void showsVersionDeviceKeyAndTheTiles() {
        // Version text is the version name followed by the code in brackets.
        assertEquals("1.22 (3)", page.binding.versionText.getText().toString());
        assertTrue(page.binding.infoText.getText().toString().endsWith(": " + prefs.getAppInfo().getDevice_key()));
        // the panel offers 1.23, so "update now" is listed; the licence is refused, so "add playlist" too
        assertEquals(24, page.items.size());
        // Checks that the adapter shows every item the page built, with none filtered out.
        assertEquals(page.items.size(), page.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void hideLiveTileTogglesAndRelabels() throws Exception {
        // A single click both stores the flag and rebuilds the item list, swapping the hide label
        // for the show label.
        clickTile(page.wordModels.getHide_live());
        assertTrue(store().getBoolean("hide_live", false));
        assertTrue(page.items.stream().anyMatch(i -> i.label.equals(page.wordModels.getShow_live())));
    }

    @Test
    public void twoChoiceOptionWritesTheChosenTimeFormat() throws Exception {
        OptionsDialog dialog = open(page.wordModels.getTime_format(), "fragment_options");
        // The positive button carries the 24h choice.
        assertEquals("24h", dialog.positiveButton.getText().toString());
        // In this two-choice dialog the second button is an option rather than a dismiss: it
        // stores index 1 and closes the dialog.
        click(dialog, R.id.btn_cancel);
        assertEquals(1, store().getInt("time_format", 0));
        assertTrue(closed(dialog));
    }

    @Test
    public void listOptionWritesTheChosenExternalPlayer() throws Exception {
        ExternalPlayerFragment dialog = open(page.wordModels.getExternal_player(), "fragment_external_player");
        // Row 1 is only selected here; nothing is stored until OK is pressed.
        clickRow(dialog.optionList, 1);
        click(dialog, R.id.btn_ok);
        assertEquals(1, store().getInt("external_player", 0));
        assertTrue(closed(dialog));
    }

    @Test
    public void hiddenVodCategoryIsSavedAndLeavesTheMovieList() throws Exception {
        HideCategoriesDialog dialog = open(page.wordModels.getHide_vod_category(), "fragment_hide_category");
        // The id is read before the click so the test can still name the category after it leaves
        // the list.
        String id = dialog.categoryIds[0];
        clickRow(dialog.recyclerView, 0);
        click(dialog, R.id.btn_ok);
        // Hidden ids are kept as quoted strings inside one stored text value under a key ending in
        // the settings' key suffix, so a quoted match avoids one id matching inside a longer one.
        assertTrue(store().getString("invisible_vod_categories" + prefs.getKeySuffix(), "").contains("\"" + id + "\""));
        // Hiding removes the category from the shared movie list itself, not just from a view of
        // it.
        for (Object category : MyApp.movieCategories) {
            assertFalse(id.equals(((CategoryModel) category).getId()));
        }
        assertTrue(closed(dialog));
    }

    @Test
    public void hiddenSeriesCategoryLeavesTheSeriesListNotTheMovieList() throws Exception {
        HideCategoriesDialog dialog = open(page.wordModels.getHide_series_category(), "fragment_hide_category");
        String id = dialog.categoryIds[0];
        // The movie count is taken first to prove that hiding a series category leaves the movie
        // list untouched.
        int movies = MyApp.movieCategories.size();
        clickRow(dialog.recyclerView, 0);
        click(dialog, R.id.btn_ok);
        assertEquals(movies, MyApp.movieCategories.size());
        assertTrue(prefs.getHiddenSeriesIds().contains(id));
        for (Object category : MyApp.seriesCategories) {
            assertFalse(id.equals(((CategoryModel) category).getId()));
        }
    }

    @Test
    public void homeCategoryPositionIsSaved() throws Exception {
        HomeCategoryDialog dialog = open(page.wordModels.getHomeVod(), "fragment_home_category");
        // On opening, the stored home position, 1 here, comes up checked.
        assertTrue(dialog.checkedStates[1]);
        clickRow(dialog.recyclerView, 2);
        clickRow(dialog.recyclerView, 2);
        // a re-click keeps the row checked; the stored row 1 was unchecked
        assertTrue(dialog.checkedStates[2]);
        assertFalse(dialog.checkedStates[1]);
        click(dialog, R.id.btn_ok);
        // The default of -1 makes a missing key fail the assert instead of matching a real row.
        assertEquals(2, store().getInt("home_vod_category" + prefs.getKeySuffix(), -1));
        assertTrue(closed(dialog));
    }

    @Test
    public void languageSwitchRelabelsMenuAndPage() throws Exception {
        LanguageDialog dialog = open(page.wordModels.getChange_language(), "fragment_language");
        // Row 1 is the language whose code is fr, as the stored value below shows.
        clickRow(dialog.recyclerView, 1);
        click(dialog, R.id.btn_ok);
        // Relabelling the page and the menu is posted work, so one looper pass is not enough.
        AppDriver.settle();
        assertEquals("fr", store().getString("language_code", ""));
        assertEquals("Réglages", page.binding.titleText.getText().toString());
        // Menu item 6 is the settings entry that setUp clicked, so its label must follow the new
        // language too.
        assertEquals("Réglages", ((MenuItem) main.menuAdapter.items.get(6)).label);
        assertTrue(closed(dialog));
    }

    /**
     * Fills the current, new and confirm fields and presses OK, returning the still-open dialog so
     * the caller can read field errors.
     */
    ParentPasswordFragment pin(String current, String fresh, String confirm) throws Exception {
        ParentPasswordFragment dialog = open(page.wordModels.getParent_control(), "fragment_parent");
        dialog.passwordField.setText(current);
        dialog.newPasswordField.setText(fresh);
        dialog.confirmPasswordField.setText(confirm);
        click(dialog, R.id.btn_ok);
        return dialog;
    }

    @Test
    public void pinChangeGoesToTheHiddenAddressAndFailsThere() throws Exception {
        // 0000 passes the local checks, as pinChecks shows, so the change is sent on and fails
        // there.
        ParentPasswordFragment dialog = pin("0000", "1234", "1234");
        AppDriver.settle();
        // On that failure the dialog stays open, the stored PIN keeps its old value and no field
        // shows an error, so it differs from the local checks.
        assertFalse(closed(dialog));
        assertEquals("0000", prefs.getParentalPin());
        assertNull(dialog.passwordField.getError());
        assertNull(dialog.confirmPasswordField.getError());
    }

    @Test
    public void pinChecks() throws Exception {
        // The checks run in this order: an empty current PIN, a three-digit new PIN where four
        // digits pass, a wrong current PIN, then a confirmation that differs.
        ParentPasswordFragment dialog = pin("", "1234", "1234");
        assertEquals(page.wordModels.getParent_pass_cant_empty(), String.valueOf(dialog.passwordField.getError()));
        // Each dialog is dismissed before the next pin() call so that the tag lookup finds the new
        // dialog, not the old one.
        dialog.dismiss();
        dialog = pin("0000", "123", "123");
        assertEquals(page.wordModels.getNew_pass_length(), String.valueOf(dialog.newPasswordField.getError()));
        dialog.dismiss();
        dialog = pin("9999", "1234", "1234");
        assertEquals(page.wordModels.getPass_incorrect(), String.valueOf(dialog.passwordField.getError()));
        dialog.dismiss();
        dialog = pin("0000", "1234", "4321");
        assertEquals(page.wordModels.getConfirm_pass_not_matched(), String.valueOf(dialog.confirmPasswordField.getError()));
    }

    /** Presses minus 300 times, then plus 300 times: the sizes where each stops. */
    String[] subtitleLimits() throws Exception {
        SubtitleStyleDialog dialog = open(page.wordModels.getSubtitle_settings(), "fragment_subtitle");
        // 300 presses are far more than either range needs, for example (60 - 15) / 5 = 9 steps on
        // TV, so the value is sure to rest at the limit.
        for (int i = 0; i < 300; i++) dialog.minusButton.performClick();
        String low = dialog.sizeValueText.getText().toString();
        for (int i = 0; i < 300; i++) dialog.plusButton.performClick();
        String high = dialog.sizeValueText.getText().toString();
        click(dialog, R.id.btn_ok);
        // The size shown carries a pt suffix; the stored size is a bare number, so it is returned
        // as text for comparison.
        return new String[]{low, high, String.valueOf(prefs.getSubtitleSize())};
    }

    @Test
    public void subtitleSizeStepsBy5WithinTvLimits() throws Exception {
        String[] sizes = subtitleLimits();
        assertEquals("15pt", sizes[0]);
        assertEquals("60pt", sizes[1]);
        // The stored value is the upper limit because the plus presses came last before OK.
        assertEquals("60", sizes[2]);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void subtitleSizeStepsBy2WithinPhoneLimits() throws Exception {
        String[] sizes = subtitleLimits();
        assertEquals("6pt", sizes[0]);
        assertEquals("48pt", sizes[1]);
        assertEquals("48", sizes[2]);
    }

    @Test
    public void subtitleColourPickerWritesTheChosenColourBack() throws Exception {
        SubtitleStyleDialog style = open(page.wordModels.getSubtitle_settings(), "fragment_subtitle");
        // The text colour row opens the picker as a child of the style dialog, so the lookup uses
        // that dialog's child manager.
        click(style, R.id.ly_text_color);
        AppDriver.await(() -> style.getChildFragmentManager().findFragmentByTag("fragment_subtitle_color") != null);
        SubtitleColorFragment picker = (SubtitleColorFragment) style.getChildFragmentManager().findFragmentByTag("fragment_subtitle_color");
        clickRow(picker.colorGrid, 3);
        click(picker, R.id.btn_ok);
        // The picker's OK only hands the colour back to the style dialog; the preference changes
        // only after the style dialog's own OK below.
        assertEquals(picker.textColors[3], style.textColor);
        click(style, R.id.btn_ok);
        assertEquals(picker.textColors[3], prefs.getSubtitleTextColor());
    }

    @Test
    public void clearHistoryRemovesTheCheckedChannelsAndCloses() throws Exception {
        // A is added after B, and clearing row 0 below leaves only B, so the most recent channel
        // lists first.
        AppSettings.getInstance(main).updateRecentChannel("B", true, null);
        AppSettings.getInstance(main).updateRecentChannel("A", true, null);
        // The recent-channel updates finish through posted work, which must land before the dialog
        // reads the list.
        AppDriver.settle();
        HideCategoriesFragment dialog = open(page.wordModels.getClear_history_channels(), "fragment_clear_history");
        clickRow(dialog.recycler, 0);
        click(dialog, R.id.btn_ok);
        AppDriver.settle();
        assertEquals(java.util.Arrays.asList("B"), prefs.getRecentChannels());
        assertTrue(closed(dialog));
    }

    @Test
    public void clearHistoryWithNothingListedCloses() throws Exception {
        HideCategoriesFragment dialog = open(page.wordModels.getClear_history_movies(), "fragment_clear_history");
        // No movie has been watched in this run, so the list is empty; OK must still close the
        // dialog.
        assertEquals(0, dialog.names.length);
        click(dialog, R.id.btn_ok);
        assertTrue(closed(dialog));
    }

    @Test
    public void updateDownloadsThePanelsApkAndAsksToInstall() throws Exception {
        clickTile(page.wordModels.getUpdate_now());
        // A one-slot array lets the waiting lambda hand the captured intent back out.
        android.content.Intent[] install = new android.content.Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept here rather than
        // read twice.
        AppDriver.await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(android.content.Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        java.io.File apk = new java.io.File(main.getExternalFilesDir(null), "com.example.player.apk");
        // Equal lengths show the whole file the panel serves at the APK URL was written before the
        // install was asked for.
        assertEquals(new java.net.URL(prefs.getAppInfo().getApk_url()).openConnection().getContentLength(), apk.length());
    }

    @Test
    public void updateWithoutThePanelSaysItFailed() throws Exception {
        // Stopping shuts the panel server, along with the started activities, so the download has
        // no server to reach.
        AppDriver.stop();
        clickTile(page.wordModels.getUpdate_now());
        AppDriver.await(() -> page.wordModels.getUpdate_failed().equals(ShadowToast.getTextOfLatestToast()));
        // No install intent may follow a failed download.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void keysStayOnTheFirstRowAndLeftBringsTheMenu() throws Exception {
        RecyclerView tiles = page.binding.recyclerView;
        // Tile 1's view holder must exist before it can take focus.
        AppDriver.await(() -> tiles.findViewHolderForAdapterPosition(1) != null);
        tiles.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        assertEquals(1, page.selectedIndex);
        // Focus on tile 1 leaves main.isDataLoaded false; moving focus to tile 0 is what sets it.
        assertFalse(main.isDataLoaded);
        tiles.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        assertTrue(main.isDataLoaded);
        // Up, left and right are each consumed, as the true results show, and none of them swaps
        // the active page.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertSame(page, main.getActivePage());
    }

    @Test
    public void theAccountRowShowsThePanelAccountAndTheRefusedLicenceOverThePage() throws Exception {
        // Menu row 8 opens the account dialog in the activity's own manager, which is why shown()
        // gets that manager instead of the page's.
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 8));
        AccountFragment account = shown(main.getSupportFragmentManager(), "fragment_account");
        // The expected values come from the panel's player_api answer for the same username and
        // password, fetched directly.
        JsonObject panel = JsonParser.parseString(new String(new URL(prefs.getServerUrl() + "/player_api.php?username=" + prefs.getUsername()
                + "&password=" + prefs.getPassword()).openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("user_info");
        assertEquals(panel.get("username").getAsString(), account.usernameValue.getText().toString());
        // The expiry date from the panel passes through the same date formatting before
        // comparison.
        assertEquals(CollectionUtils.formatDate(panel.get("exp_date").getAsString()), account.playlistExpireValue.getText().toString());
        // The account dialog opens over settings; the current page and the active page stay as
        // they were.
        assertEquals("settings", main.currentPage);
        assertSame(page, main.getActivePage());
        assertEquals(page.wordModels.getFree_trial(), account.stateValue.getText().toString());
        assertEquals(prefs.getAppInfo().getExpiredDate(), account.expireValue.getText().toString());
        assertEquals(prefs.getAppInfo().getDevice_key(), account.deviceKeyValue.getText().toString());
        assertEquals(prefs.getDeviceId(), account.macValue.getText().toString());
        // The pay button is gone while the licence state shows the free-trial word.
        assertEquals(android.view.View.GONE, account.payButton.getVisibility());
        // Clicking the dialog's click area dismisses it.
        account.clickArea.performClick();
        assertTrue(closed(account));
    }

    // The main screen opened it at its start: the stand-in's licence is refused and its version newer.
    AppUpdateFragment billingDialog() throws Exception {
        return shown(main.getSupportFragmentManager(), "fragment_app_update");
    }

    @Test
    public void purchaseThroughTheStoreEndsUnpaid() throws Exception {
        AppUpdateFragment dialog = billingDialog();
        // The first label ends with the free-trial word, the state the refused licence gives.
        assertTrue(dialog.labelOne.getText().toString().endsWith(page.wordModels.getFree_trial()));
        assertEquals(android.view.View.VISIBLE, dialog.secondaryButton.getVisibility());
        // With no test purchase set, the billing flow ends with the cancel toast; the step stays 0
        // and the stored trial flag stays 0.
        dialog.primaryButton.performClick();
        AppDriver.settle();
        assertEquals("Purchase canceled by user", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dialog.step);
        assertEquals(0, prefs.getAppInfo().getIs_trial());
        dialog.closeButton.performClick();
        assertTrue(closed(dialog));
    }

    @Test
    public void onlyTheTestsPurchaseIsAcknowledgedAndTheLicenceIsAskedAgain() throws Exception {
        // Supplies one purchase in the purchased state, not yet acknowledged, for the flow to
        // find.
        BillingClient.setPurchaseForTest(new Purchase("{\"purchaseState\":1,\"purchaseToken\":\"t\",\"acknowledged\":false}", ""));
        try {
            AppUpdateFragment dialog = billingDialog();
            dialog.primaryButton.performClick();
            AppDriver.settle();
            // success asks the app panel again, at its hidden address: no answer, a retry offered
            assertEquals(1, dialog.step);
            assertEquals(1, dialog.retryCount);
            assertEquals(android.view.View.VISIBLE, dialog.retryButton.getVisibility());
            assertTrue(dialog.labelOne.getText().toString().endsWith(page.wordModels.getFree_trial()));
        } finally {
            // The test purchase is static state, so it is cleared in finally, even when an assert
            // fails, to keep later tests on the default cancel path.
            BillingClient.setPurchaseForTest(null);
        }
    }
}
