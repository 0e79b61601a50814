package shtv.shadeed.tiviapps.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.ExitConfirmDialog;
import app.dialogs.NoConnectionFragment;
import app.dialogs.PortalActionsFragment;
import app.livetv.LiveTvFragment;
import app.movies.MoviesFragment;
import app.settings.SettingsFragment;

import panel.PanelServer;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class StartTest {

    @After
    public void stop() {
        // Runs after every test to stop what AppDriver started.
        AppDriver.stop();
    }

    private static SharedPreferences preferences() {
        // A fresh AppSettings reads the same preferences the screens use.
        return (SharedPreferences) new AppSettings(RuntimeEnvironment.getApplication(), 0).preferences;
    }

    private static float menuEdge(MainActivity main) {
        // Where the menu ends: 0.3 when it is in, 0 when it is out.
        return ((ConstraintLayout.LayoutParams) main.findViewById(R.id.guideline14).getLayoutParams()).guidePercent;
    }

    private static void press(MainActivity main, int keyCode) {
        // Down and up make one full press; idling then runs the work the press posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        AppDriver.idle();
    }

    @Test
    public void startsThroughThePortalScreenToTheMainScreenWithItsMenuAndAPage() throws Exception {
        MainActivity main = AppDriver.startToMain();
        // Ten menu rows; row 3 opens the films page.
        assertEquals(10, main.menuAdapter.getItemCount());
        View films = main.gridView.findViewHolderForAdapterPosition(3).itemView;
        films.requestFocus();
        TextView label = films.findViewById(R.id.tv_body);
        // The focused row's label turns bold.
        assertEquals(Typeface.BOLD, label.getTypeface().getStyle());

        films.performClick();
        AppDriver.settle();
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(page instanceof MoviesFragment);
        assertTrue(page.getView().isShown());
        assertEquals("films", main.currentPage);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheCodesMessage() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.connect(0);
        driver.follow(MainActivity.class);
        // The portal's password is changed in the kept settings; the portal screen opens again.
        preferences().edit().putString("app_info", preferences().getString("app_info", "")
                .replace("password=demo1234", "password=wrong")).commit();
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        // The driver is pointed at the new screen so connect acts on it.
        driver.activity = playlist;
        driver.connect(0);
        // Waits for loading to end before the toast is read.
        AppDriver.await(() -> !playlist.loading);
        assertEquals(playlist.wordModels.getUser_incorrect(), ShadowToast.getTextOfLatestToast());
        // After the refusal no screen is started.
        assertNull(shadowOf(playlist).getNextStartedActivity());
        // Started again, the app comes back to the portal screen.
        driver.activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(driver.follow(PlaylistActivity.class));
    }

    @Test
    public void anUnreachablePanelShowsNoConnectionAndRetryGoesOn() throws Exception {
        AppDriver driver = new AppDriver();
        InetSocketAddress address = PanelServer.start(0);
        int closed;
        // Opens a socket only to learn a free port, then closes it, so nothing listens there and
        // the request fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        preferences().edit().putString("app_panel_url", "http://127.0.0.1:" + closed + "/app/info").commit();
        driver.activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FragmentActivity splash = (FragmentActivity) driver.activity;
        // The dialog is added by its tag once the request fails; idling lets it show.
        AppDriver.await(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_no_connection") != null);
        AppDriver.idle();
        NoConnectionFragment dialog = (NoConnectionFragment) splash.getSupportFragmentManager().findFragmentByTag("fragment_no_connection");
        assertTrue(dialog.getDialog().isShowing());

        // The URL points at the running panel before the retry, so the retry reaches it.
        preferences().edit().putString("app_panel_url", "http://" + address.getHostString() + ":" + address.getPort() + "/app/info").commit();
        dialog.retryButton.performClick();
        assertNotNull(driver.follow(PlaylistActivity.class));
    }

    @Test
    public void theMenuOpensAndClosesBackGoesToThePageFirstAndExitAsks() throws Exception {
        MainActivity main = AppDriver.startToMain();
        assertEquals(0.3f, menuEdge(main), 0.001f);
        // Row 2 opens the live page; the menu slides out and the overlay shows.
        AppDriver.clickRow(main.gridView, 2);
        AppDriver.settle();
        assertEquals(0f, menuEdge(main), 0.001f);
        assertEquals(View.VISIBLE, main.overlayLayout.getVisibility());

        // The live page takes BACK first: a channel played full screen goes back (its info
        // overlay first) to the list, and the menu stays out.
        LiveTvFragment live = (LiveTvFragment) main.getActivePage();
        // Clicks the first channel until the page goes full screen; "&& false" keeps the condition
        // false until fullScreen is true.
        AppDriver.await(() -> live.fullScreen || AppDriver.clickRow(live.channelGrid, 0) && false);
        // BACK is pressed until full screen ends, since the info overlay takes the first press.
        AppDriver.await(() -> {
            press(main, KeyEvent.KEYCODE_BACK);
            return !live.fullScreen;
        });
        assertEquals(0f, menuEdge(main), 0.001f);

        // Then BACK brings the menu in with the page's row focused, and once more asks to exit.
        press(main, KeyEvent.KEYCODE_BACK);
        assertEquals(0.3f, menuEdge(main), 0.001f);
        // The overlay hides while the menu is in.
        assertEquals(View.INVISIBLE, main.overlayLayout.getVisibility());
        assertTrue(main.gridView.findViewHolderForAdapterPosition(2).itemView.hasFocus());
        press(main, KeyEvent.KEYCODE_BACK);
        ExitConfirmDialog exit = (ExitConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("fragment_exit");
        assertTrue(((DialogFragment) exit).getDialog().isShowing());
        exit.okButton.performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aChosenPortalStartsOnTheMainScreenAndThePortalScreenMarksAndDeletes() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.connect(0);
        driver.follow(MainActivity.class);
        // Started again while the portal's data is fresh, the splash opens the main screen.
        driver.activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash starts a screen, then checks it is the main one.
        AppDriver.await(() -> shadowOf(driver.activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(driver.activity).getNextStartedActivity().getComponent().getClassName());

        // The portal screen marks the connected portal; Delete takes the other one off the list.
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        AppDriver.idle();
        // Row 0 is the connected portal, row 1 the other one.
        assertEquals(View.VISIBLE, playlist.gridView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_connected).getVisibility());
        assertEquals(View.GONE, playlist.gridView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_connected).getVisibility());
        AppDriver.clickRow(playlist.gridView, 1);
        AppDriver.await(() -> {
            PortalActionsFragment actions = (PortalActionsFragment) playlist.getSupportFragmentManager().findFragmentByTag("fragment_connect");
            // Row 2 of the actions list is Delete.
            return actions != null && actions.recyclerView != null && AppDriver.clickRow(actions.recyclerView, 2);
        });
        AppDriver.idle();
        // Both the list on screen and the stored app info drop to two portals.
        assertEquals(2, playlist.gridView.getAdapter().getItemCount());
        assertEquals(2, new AppSettings(RuntimeEnvironment.getApplication(), 0).getAppInfo().getUrls().size());
    }

    @Test
    public void aPlaylistPortalConnectedAfterAPanelOfTheSameSizePlaysFromThePlaylistsUrls() throws Exception {
        // The panel portal first; its list has as many channels and movies as the playlist.
        AppDriver driver = AppDriver.start();
        driver.connect(0);
        MainActivity panel = driver.follow(MainActivity.class);
        // Row 6 opens the settings page.
        AppDriver.await(() -> AppDriver.clickRow(panel.gridView, 6));
        AppDriver.await(() -> panel.getActivePage() instanceof SettingsFragment && panel.getActivePage().getView() != null);
        AppDriver.clickTile((SettingsFragment) panel.getActivePage(), panel.wordModels.getChange_playlist());
        driver.connect(2);
        MainActivity main = driver.follow(MainActivity.class);
        AppDriver.await(() -> AppDriver.clickRow(main.gridView, 2));
        AppDriver.await(() -> main.getActivePage() instanceof LiveTvFragment && ((LiveTvFragment) main.getActivePage()).player != null);
        LiveTvFragment live = (LiveTvFragment) main.getActivePage();
        // Reads the playlist the server returns, to compare with what the player got.
        String m3u = new String(new URL(live.helper.getServerUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(live.helper.isDirectMode());
        // In M3U, lines starting with "#" are tags, so the first other line is the first entry's
        // URL.
        assertEquals(m3u.lines().filter(line -> !line.startsWith("#")).findFirst().get(),
                live.player.getCurrentMediaItem().localConfiguration.uri.toString());
    }

    @Test
    public void editShowsTheChosenPortalsAddressAndItsSaveFailsAtTheHiddenAddress() throws Exception {
        AppDriver driver = AppDriver.start();
        PlaylistActivity playlist = driver.follow(PlaylistActivity.class);
        // Row 1 is the other portal; row 1 of its actions list is Edit.
        AppDriver.await(() -> AppDriver.clickRow(playlist.gridView, 1));
        AppDriver.await(() -> {
            PortalActionsFragment actions = (PortalActionsFragment) playlist.getSupportFragmentManager().findFragmentByTag("fragment_connect");
            return actions != null && actions.recyclerView != null && AppDriver.clickRow(actions.recyclerView, 1);
        });
        AppDriver.await(() -> playlist.dnsForm != null && playlist.dnsForm.getView() != null);
        // The form shows the panel address the driver used.
        assertEquals(driver.panel, playlist.dnsForm.dnsPrimaryField.getText().toString());
        playlist.dnsForm.saveButton.performClick();
        // Waits until the form is enabled again after the save attempt.
        AppDriver.await(() -> playlist.dnsForm.enabled);
        assertEquals(playlist.wordModels.getNo_connection(), playlist.dnsForm.dnsStatusLabel.getText().toString());
    }

    @Test
    public void leftBringsTheMenuInRightTakesItOutAndTheIconStripOpensPages() throws Exception {
        MainActivity main = AppDriver.startToMain();
        AppDriver.clickRow(main.gridView, 6);
        AppDriver.settle();
        assertEquals(0f, menuEdge(main), 0.001f);
        // LEFT on the settings page's first column brings the menu in at the page's row.
        press(main, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0.3f, menuEdge(main), 0.001f);
        assertTrue(main.gridView.findViewHolderForAdapterPosition(6).itemView.hasFocus());
        press(main, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(0f, menuEdge(main), 0.001f);

        // The icon strip is the second list; its row 3 opens films and marks that key selected.
        AppDriver.clickRow(main.recyclerView, 3);
        AppDriver.settle();
        assertTrue(main.getActivePage() instanceof MoviesFragment);
        assertEquals("films", main.secondaryAdapter.selectedKey);
    }

    @Test
    public void reloadDownloadsThePortalsContentAgain() throws Exception {
        MainActivity main = AppDriver.startToMain();
        // Held across the reload: replacing the table must make this row invalid.
        EPGChannel before = main.realm.where(EPGChannel.class).findFirst();
        AppDriver.clickRow(main.gridView, 7);
        // Row 7 reloads, and the loading view shows at once.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_view).getVisibility());
        AppDriver.await(() -> main.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertFalse(before.isValid());
        assertFalse(main.realm.where(EPGChannel.class).findAll().isEmpty());
    }
}
