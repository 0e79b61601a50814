/*
 * Drives the phone-layout movie player under Robolectric the way a user reaches it. Each test
 * boots the app to its main screen through AppDriver and may write a saved position into the Realm
 * record for stream 201. It then builds MovieMobilePlayerActivity from the same extras the detail
 * page sends. Tests act through button clicks, SeekBar callbacks and dialog buttons, each followed
 * by AppDriver.idle. They assert on the activity's fields, stored favourites and positions, toasts
 * and dialogs found by tag, and the @After hook calls AppDriver.stop after each test.
 */
package shtv.shadeed.tiviapps.pages.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;

import io.realm.Realm;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.ExitDialogFragment;
import app.dialogs.MovieInfoFragment;
import app.movies.MobilePlayerErrorListener;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.pages.MainActivity;

/**
 * Runs in a 411dp-wide portrait configuration, so resource lookups resolve as on a phone held
 * upright.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port")
public class MovieMobilePlayerTest {
    MainActivity main;
    /**
     * Kept so tests can drive pause, stop, restart and resume after open; the failing-stream test
     * builds its activity directly and never sets it.
     */
    ActivityController<MovieMobilePlayerActivity> controller;
    MovieMobilePlayerActivity player;

    @After
    public void stop() {
        AppDriver.stop();
    }

    /** The app to its main screen, then the phone player as the detail page's Play starts it. */
    void open(String category, long savedTime) throws Exception {
        // The saved time is written after the app is up, because AppSettings needs main as its
        // context, and before the player is built, because the resume test shows the player
        // checking it during setup.
        main = AppDriver.startToMain();
        // Zero means no saved position, so the record is left as it is and playback starts without
        // the resume prompt.
        if (savedTime != 0) {
            ((Realm) AppSettings.getInstance(main).realm).executeTransaction(r -> movie(r).setTime(savedTime));
        }
        // Stream id 201 is the key that open, movie and getMovieById all use; category_name is the
        // only extra these tests vary, and it decides whether the favourite button may store the
        // movie.
        Intent intent = new Intent(main, MovieMobilePlayerActivity.class).putExtra("name", "The Test Pattern")
                .putExtra("stream_id", "201").putExtra("description", "Colour bars").putExtra("category_name", category)
                .putExtra("tmdb_id", "");
        // setup() runs create, start and resume, so afterwards the player is either playing or,
        // with a saved time, waiting on the resume dialog.
        controller = Robolectric.buildActivity(MovieMobilePlayerActivity.class, intent).setup();
        player = controller.get();
        AppDriver.idle();
    }

    /**
     * Returns the first MovieModel with stream_id 201 from the Realm it is given, here the one
     * inside the caller's transaction.
     */
    MovieModel movie(Realm realm) {
        return realm.where(MovieModel.class).equalTo("stream_id", "201").findFirst();
    }

    DialogFragment dialog(String tag) {
        // Idles first so fragment transactions committed by the previous click are applied before
        // the lookup; the result is null when no fragment has that tag.
        AppDriver.idle();
        return (DialogFragment) player.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void click(View view) {
        view.performClick();
        AppDriver.idle();
    }

    @Test
    public void playsTheMovieUrlAndTheFavouriteButtonStoresTheMovie() throws Exception {
        open("Action", 0);
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString()
                .endsWith("/movie/demo/demo1234/201.mp4"));
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        assertFalse(player.isFavorite);
        // The first click adds and the second removes; each waits for its toast before reading the
        // stored flag back through AppSettings.
        click(player.favoriteButton);
        AppDriver.await(() -> player.words.getMovie_is_added_to_fav().equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppSettings.getInstance(main).getMovieById("201").isIs_favorite());
        click(player.favoriteButton);
        AppDriver.await(() -> player.words.getMovie_is_removed_from_fav().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppSettings.getInstance(main).getMovieById("201").isIs_favorite());
    }

    @Test
    public void adultCategoryMovieCannotBeAFavourite() throws Exception {
        open("Adult XXX", 0);
        // For the adult category the click only shows the cannot-add toast, and isFavorite stays
        // false.
        click(player.favoriteButton);
        assertEquals(player.words.getCant_add_this_movie(), ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFavorite);
    }

    @Test
    public void savedPositionAsksToResumeThenLeavingAfterAShortWatchClearsIt() throws Exception {
        open("Action", 2000);
        // With 2000 ms saved, no player exists until the resume dialog is answered.
        assertNull(player.player);
        click(dialog("fragment_resume").requireView().findViewById(R.id.btn_ok));
        // A 200 ms tolerance allows for playback moving on after the seek.
        assertEquals(2000, player.player.getCurrentPosition(), 200);
        // Stopping releases the player; because only about two seconds were watched, the stored
        // time is reset to 0 rather than kept.
        controller.pause().stop();
        assertNull(player.player);
        AppDriver.await(() -> AppSettings.getInstance(main).getMovieById("201").getTime() == 0);
    }

    @Test
    public void backFromAnotherScreenPlaysOnFromWhereItStopped() throws Exception {
        open("Action", 0);
        // The position outlives the released player, and restart then resume rebuilds it at about
        // 1500 ms with playback on.
        player.player.seekTo(1500);
        controller.pause().stop();
        assertNull(player.player);
        controller.restart().resume();
        assertEquals(1500, player.player.getCurrentPosition(), 200);
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void tapsHideAndShowTheControlsAndPipButtonEntersPictureInPicture() throws Exception {
        open("Action", 0);
        // A tap on clickView hides the controls, and a tap on the video surface shows them again.
        click(player.clickView);
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        click(player.playerView.getVideoSurfaceView());
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        click(player.findViewById(R.id.btn_pip));
        // pipActive is a static flag on PlayerActivity, so it is read from the class, not from
        // this activity.
        assertTrue(PlayerActivity.pipActive);
    }

    @Test
    public void buttonsPauseResizeShowInfoAndBackAsksToStopPlayback() throws Exception {
        open("Action", 0);
        // Waits for STATE_READY so the duration and seek results are those of prepared media.
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        click(player.resolutionButton);
        // The resize button toggles between FILL and FIT.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());
        click(player.resolutionButton);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, player.playerView.getResizeMode());
        // Pausing first keeps playback from moving the position between the seek clicks and their
        // checks.
        click(player.playButton);
        assertFalse(player.player.getPlayWhenReady());
        click(player.forwardButton);
        // On this short clip forward lands 10 ms before the duration and rewind lands at 1 ms, not
        // at 0.
        assertEquals(player.player.getDuration() - 10, player.player.getCurrentPosition());
        click(player.rewindButton);
        assertEquals(1, player.player.getCurrentPosition());
        click(player.infoButton);
        assertEquals("The Test Pattern", ((MovieInfoFragment) dialog("fragment_info")).nameView.getText().toString());
        click(player.infoButton);
        assertNull(dialog("fragment_info"));
        click(player.subtitleButton);
        assertEquals(player.words.getNo_subtitle(), ShadowToast.getTextOfLatestToast());
        // The back key is consumed, returning true, yet opens no exit dialog here; only the back
        // button does, and its OK finishes the activity.
        assertTrue(player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(dialog("fragment_exit"));
        click(player.backButton);
        click(dialog("fragment_exit").requireView().findViewById(R.id.btn_ok));
        assertTrue(player.isFinishing());
    }

    @Test
    public void volumeBarSetsTheVolumeAndBrightnessBarAsksForTheGrantOnceThenSetsIt() throws Exception {
        open("Action", 0);
        AudioManager audio = player.getSystemService(AudioManager.class);
        // With fromUser true, 50 is taken as a percentage of the music stream's maximum with
        // integer division: a maximum of 15 gives 50 * 15 / 100 = 7.
        player.onProgressChanged(player.volumeSeekBar, 50, true);
        assertEquals(50 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // 23 is the write-settings app op.
        shadowOf(player.getSystemService(AppOpsManager.class)).setMode(23, Process.myUid(), player.getPackageName(), AppOpsManager.MODE_ERRORED);
        // While the write-settings grant is refused, the first brightness change opens the system
        // grant screen and the second one, at 120, opens nothing more, so exactly one intent is
        // queued.
        player.onProgressChanged(player.brightnessSeekBar, 100, true);
        player.onProgressChanged(player.brightnessSeekBar, 120, true);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
        assertNull(shadowOf(player).getNextStartedActivity());
        shadowOf(player.getSystemService(AppOpsManager.class)).setMode(23, Process.myUid(), player.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once allowed, 51 sets both the window brightness, 0.2 being 51 / 255, and the system
        // setting to 51.
        player.onProgressChanged(player.brightnessSeekBar, 51, true);
        assertEquals(0.2f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(51, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void playsToTheEndThenSaysSoAndCloses() throws Exception {
        open("Action", 0);
        AppDriver.await(() -> {
            // Each check moves the main looper 500 ms on, so the wait itself plays the clip to its
            // end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return player.isFinishing();
        });
        assertEquals(player.words.getMovie_ended(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingStreamRestartsFourTimesThenShowsTheErrorDialog() throws Exception {
        // Built without open so server_url can first be pointed at a missing file, making every
        // load fail.
        main = AppDriver.startToMain();
        ((SharedPreferences) new AppSettings(main, 0).preferences).edit().putString("server_url", "file:///none").commit();
        player = Robolectric.buildActivity(MovieMobilePlayerActivity.class, new Intent(main, MovieMobilePlayerActivity.class)
                .putExtra("name", "The Test Pattern").putExtra("stream_id", "201").putExtra("category_name", "Action")
                .putExtra("tmdb_id", "")).setup().get();
        AppDriver.await(() -> {
            // Stepping the clock on each check lets the player's scheduled restarts run until the
            // error dialog appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return dialog("fragment_error") != null;
        });
        // After the retries the player is released.
        assertNull(player.player);
        // A further failure leaves an error dialog up, and the audio button finds no player.
        new MobilePlayerErrorListener(player).onPlayerError(new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        // With no player, the audio button must not throw and the error dialog stays added.
        click(player.audioButton);
        assertTrue(dialog("fragment_error").isAdded());
        // The error dialog's exit button finishes the activity.
        click(((ExitDialogFragment) dialog("fragment_error")).exitButton);
        assertTrue(player.isFinishing());
    }
}
