/*
 * Drives the series flow on a phone layout. playFirstEpisode walks from the main screen through
 * the series page, a category, a series and its detail page, then builds
 * SeriesMobilePlayerActivity from the intent the episode click started. Tests then call
 * PlayerEventListener callbacks directly, use the episode list that btn_down opens, and run
 * lifecycle calls through Instrumentation. They check episodeIndex, streamUrl, the player field
 * and dialogs found by tag.
 */
package shtv.shadeed.tiviapps.pages.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import app.dialogs.EpisodeListFragment;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.pages.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class SeriesPhoneTest {
    SeriesMobilePlayerActivity player;

    @After
    public void stop() {
        AppDriver.stop();
    }

    // From the main screen: the series page, Drama, Pattern Street, the first episode.
    SeriesMobilePlayerActivity playFirstEpisode() throws Exception {
        MainActivity main = AppDriver.startToMain();
        main.openPage("series", null);
        // A one-element array lets the await lambda store the fragment it finds, because a lambda
        // cannot assign a local variable.
        SeriesFragment[] page = new SeriesFragment[1];
        AppDriver.await(() -> (page[0] = (SeriesFragment) main.getSupportFragmentManager().findFragmentByTag("series")) != null
                && page[0].seriesAdapter != null && page[0].seriesAdapter.getItemCount() > 0);
        // The boolean from clickRow is the wait condition, so each click is retried until its row
        // exists; category row 3 is the one holding Pattern Street.
        AppDriver.await(() -> AppDriver.clickRow(page[0].binding.recyclerCategory, 3));
        // That category lists exactly one series, and row 0 opens it.
        AppDriver.await(() -> page[0].seriesAdapter.getItemCount() == 1 && AppDriver.clickRow(page[0].binding.recyclerSeries, 0));
        // The detail page must list both episodes before the first is clicked.
        AppDriver.await(() -> main.getActivePage() instanceof SeriesDetailFragment
                && ((SeriesDetailFragment) main.getActivePage()).episodeAdapter.getItemCount() == 2
                && AppDriver.clickRow(((SeriesDetailFragment) main.getActivePage()).binding.episodesList, 0));
        // The episode click only queues an intent, so the test checks its target and builds the
        // activity from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SeriesMobilePlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SeriesMobilePlayerActivity.class, intent).setup().get();
    }

    EpisodeListFragment openList() {
        // btn_down opens the episode list dialog, tagged episode_group.
        player.findViewById(R.id.btn_down).performClick();
        AppDriver.idle();
        return (EpisodeListFragment) player.getSupportFragmentManager().findFragmentByTag("episode_group");
    }

    // The user leaves the app (the player stops) and comes back.
    static void leaveAndReturn(Activity activity) {
        // The activity was built without keeping a controller, so the lifecycle runs through
        // Instrumentation in the order pause, stop, restart, start, resume.
        Instrumentation app = ShadowInstrumentation.getInstrumentation();
        app.callActivityOnPause(activity);
        app.callActivityOnStop(activity);
        app.callActivityOnRestart(activity);
        app.callActivityOnStart(activity);
        app.callActivityOnResume(activity);
    }

    static void touch(View view) {
        // A DOWN then an UP at (0, 0), time 0, is for views that respond to touch events rather
        // than to performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppDriver.idle();
    }

    @Test
    public void seriesPageOpensBeforeAnySeriesCategoryIsLoaded() throws Exception {
        MainActivity main = AppDriver.startToMain();
        // Clearing the static category list before the page opens leaves the category adapter with
        // zero rows.
        MyApp.seriesCategories = new java.util.ArrayList();
        main.openPage("series", null);
        AppDriver.idle();
        assertEquals(0, ((SeriesFragment) main.getSupportFragmentManager().findFragmentByTag("series")).categoryAdapter.getItemCount());
    }

    @Test
    public void spentRetriesKeepAnErrorDialogAndTheAudioButtonFindsNoPlayer() throws Exception {
        player = playFirstEpisode();
        PlayerEventListener listener = new PlayerEventListener(player);
        PlaybackException error = new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED);
        // Five errors in a row use up the retries; a sixth, after idling, still leaves an error
        // dialog added and the player null.
        for (int i = 0; i < 5; i++) {
            listener.onPlayerError(error);
        }
        AppDriver.idle();
        listener.onPlayerError(error);
        AppDriver.idle();
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("fragment_error").isAdded());
        assertNull(player.player);
        // The audio click with no player must not throw, and no assertion follows it.
        player.audioButton.performClick();
    }

    @Test
    public void leavingTheAppAndComingBackPlaysOn() throws Exception {
        player = playFirstEpisode();
        leaveAndReturn(player);
        assertNotNull(player.player);
    }

    @Test
    public void episodeListPicksCloseAndSeeAll() throws Exception {
        player = playFirstEpisode();
        AppSettings settings = new AppSettings(player, 0);
        // Stream URLs are built as server URL, /series/, username, password and the episode id
        // plus .mp4: 3011 for the first episode, 3012 for the second.
        String base = settings.getServerUrl() + "/series/" + settings.getUsername() + "/" + settings.getPassword() + "/";
        assertEquals(base + "3011.mp4", player.streamUrl);
        Object first = player.player;
        assertNotNull(first);
        // The episode playing only closes the list.
        EpisodeListFragment list = openList();
        // Row 0 is the episode already playing, so the click closes the list and keeps the same
        // player instance.
        AppDriver.await(() -> AppDriver.clickRow(list.episodeList, 0));
        AppDriver.idle();
        assertNull(player.getSupportFragmentManager().findFragmentByTag("episode_group"));
        assertSame(first, player.player);
        EpisodeListFragment again = openList();
        // Row 1 switches to the second episode's index and URL.
        AppDriver.await(() -> AppDriver.clickRow(again.episodeList, 1));
        AppDriver.idle();
        assertEquals(1, player.episodeIndex);
        assertEquals(base + "3012.mp4", player.streamUrl);
        // The close button dismisses the list, and See all finishes the player activity.
        touch(openList().closeButton);
        assertNull(player.getSupportFragmentManager().findFragmentByTag("episode_group"));
        touch(openList().seeAllText);
        assertTrue(player.isFinishing());
    }

    @Test
    public void endOfAnEpisodePlaysTheNextUntilTheLastAndBackAsksFirst() throws Exception {
        player = playFirstEpisode();
        // STATE_ENDED moves on to the next episode, index 1, and the back button asks through the
        // exit dialog instead of closing.
        new PlayerEventListener(player).onPlaybackStateChanged(Player.STATE_ENDED);
        assertEquals(1, player.episodeIndex);
        player.findViewById(R.id.btn_back).performClick();
        AppDriver.idle();
        assertNotNull(player.getSupportFragmentManager().findFragmentByTag("fragment_exit"));
        // After the season's last episode nothing more plays.
        new PlayerEventListener(player).onPlaybackStateChanged(Player.STATE_ENDED);
        // Index 1 is the season's last episode, so a further end keeps the index and releases the
        // player.
        assertEquals(1, player.episodeIndex);
        assertNull(player.player);
    }
}
