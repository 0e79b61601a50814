/*
 * Drives the splash screen against a panel URL that cannot be reached and checks that the
 * no-connection dialog appears with its label taken from the loaded words. It then points the URL
 * at a local PanelServer and presses retry, expecting the dialog to be gone and the app to go on
 * to the playlist screen.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.pages.SplashActivity;
import shtv.shadeed.tiviapps.pages.playlist.PlaylistActivity;

import panel.PanelServer;

/**
 * The qualifiers run the app on a 960 by 540 dp landscape television screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class NoConnectionTest {

    @After
    public void stop() {
        AppDriver.stop();
    }

    @Test
    public void unreachablePanelOffersRetryWhichGoesOnOnceItAnswers() throws Exception {
        // Port 0 lets the system pick a free port, and the returned address is used later for the
        // retry URL.
        InetSocketAddress address = PanelServer.start(0);
        SharedPreferences store = (SharedPreferences) new AppSettings(RuntimeEnvironment.getApplication(), 0).preferences;
        // Nothing is expected to answer on port 1 of the loopback address. commit writes the URL
        // before the splash screen reads it.
        store.edit().putString("app_panel_url", "http://127.0.0.1:1/app/info").commit();
        AppDriver driver = new AppDriver();
        driver.activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FragmentActivity splash = (FragmentActivity) driver.activity;
        AppDriver.await(() -> splash.getSupportFragmentManager().findFragmentByTag("fragment_no_connection") != null);
        NoConnectionFragment dialog = (NoConnectionFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("fragment_no_connection");
        AppDriver.await(() -> dialog.getView() != null);
        assertEquals(dialog.words.getNo_connection(), dialog.noConnectionLabel.getText().toString());
        // Stored before the click so that the retry's request goes to the running server.
        store.edit().putString("app_panel_url", "http://" + address.getHostString() + ":" + address.getPort() + "/app/info").commit();
        dialog.getView().findViewById(R.id.btn_retry).performClick();
        AppDriver.idle();
        assertFalse(dialog.isAdded());
        driver.follow(PlaylistActivity.class);
    }
}
