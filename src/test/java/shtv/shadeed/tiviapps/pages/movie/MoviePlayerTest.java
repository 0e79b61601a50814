/*
 * Drives the television-layout movie player, MoviePlayerActivity, under Robolectric. open boots
 * the app to its main screen, may store a saved position for stream 201 in Realm, and builds the
 * activity from the detail page's extras with a chosen tmdb id. Tests act through remote keys sent
 * with dispatchKeyEvent, button clicks and dialog buttons, each followed by AppDriver.idle, and
 * step the main looper with advance where the player's timers matter. Assertions read the
 * activity's fields and dialogs found by tag, where the subtitle and audio pickers share the tag
 * fragment_subtitle.
 */
package shtv.shadeed.tiviapps.pages.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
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

import app.dialogs.AudioTrackFragment;
import app.dialogs.ExitDialogFragment;
import app.dialogs.MovieInfoFragment;
import app.dialogs.TrackSelectionFragment;
import app.movies.MoviePlayerErrorListener;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.AppDriver;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.pages.MainActivity;

/**
 * A 960dp by 540dp landscape television configuration, so resource lookups resolve as on a TV.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MoviePlayerTest {
    MainActivity main;
    /**
     * Kept for the lifecycle steps and for recreate in the track picker test.
     */
    ActivityController<MoviePlayerActivity> controller;
    MoviePlayerActivity player;

    @After
    public void stop() {
        AppDriver.stop();
    }

    /** The app to its main screen, then the player as the detail page's Play starts it. */
    MoviePlayerActivity open(String tmdbId, long savedTime) throws Exception {
        main = AppDriver.startToMain();
        // Zero skips the Realm write, so no resume prompt appears.
        if (savedTime != 0) {
            ((Realm) AppSettings.getInstance(main).realm).executeTransaction(r -> r.where(MovieModel.class)
                    .equalTo("stream_id", "201").findFirst().setTime(savedTime));
        }
        // tmdb_id is the extra tests vary: most pass an empty one, while the online-subtitle test
        // passes a number and then has to wait for the no-subtitle toast instead of seeing it at
        // once.
        Intent intent = new Intent(main, MoviePlayerActivity.class).putExtra("name", "The Test Pattern")
                .putExtra("stream_id", "201").putExtra("description", "Colour bars").putExtra("category_name", "Action")
                .putExtra("tmdb_id", tmdbId);
        // setup() runs create, start and resume; with a saved time the player stays null until the
        // resume prompt is answered.
        controller = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        player = controller.get();
        AppDriver.idle();
        return player;
    }

    DialogFragment dialog(String tag) {
        // Idles first so pending fragment transactions are applied; returns null when nothing has
        // that tag.
        AppDriver.idle();
        return (DialogFragment) player.getSupportFragmentManager().findFragmentByTag(tag);
    }

    void key(int code) {
        // Only ACTION_DOWN is sent, with no ACTION_UP, so every key test relies on the activity
        // acting on the down event.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        AppDriver.idle();
    }

    void click(DialogFragment dialog, int id) {
        // requireView throws if the dialog has no view yet, which would fail the calling test at
        // once.
        dialog.requireView().findViewById(id).performClick();
        AppDriver.idle();
    }

    /** Moves the clock on (the playback thread and the hide countdown run on it). */
    boolean advance(long ms) {
        // idleFor runs every main-looper task due within ms, delayed ones included, so timers such
        // as the ten-second hide fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Returns true so it can be chained with && inside an await condition, moving the clock on
        // each check.
        return true;
    }

    long storedTime() {
        // Reads the position back through AppSettings for stream 201, as the app stores it.
        return AppSettings.getInstance(main).getMovieById("201").getTime();
    }

    @Test
    public void playsTheMovieUrlWithControlsForTenSeconds() throws Exception {
        open("", 0);
        assertTrue(player.player.getCurrentMediaItem().localConfiguration.uri.toString()
                .endsWith("/movie/demo/demo1234/201.mp4"));
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        // Pausing keeps the short clip, which lasts a few seconds, from reaching its end during
        // the 11 s advance, because reaching the end closes the activity.
        player.player.pause();
        // 11 s is just past the ten-second countdown that hides the controls.
        advance(11000);
        assertEquals(View.GONE, player.rootLayout.getVisibility());
    }

    @Test
    public void savedPositionAsksToResumeAndYesPlaysFromThere() throws Exception {
        open("", 2000);
        assertNull(player.player);
        // Yes closes the prompt and starts at about 2000 ms with the controls shown.
        click(dialog("fragment_resume"), R.id.btn_ok);
        assertNull(dialog("fragment_resume"));
        assertEquals(2000, player.player.getCurrentPosition(), 200);
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
    }

    @Test
    public void resumePromptNoPlaysFromTheStartAndAShortWatchClearsThePosition() throws Exception {
        open("", 2000);
        // No starts from 0, and after a short watch, stopping resets the stored time to 0.
        click(dialog("fragment_resume"), R.id.btn_cancel);
        assertNull(dialog("fragment_resume"));
        assertEquals(0, player.player.getCurrentPosition(), 200);
        controller.pause().stop();
        assertNull(player.player);
        AppDriver.await(() -> storedTime() == 0);
    }

    @Test
    public void resumePromptClosedWithBackPlaysFromTheStart() throws Exception {
        open("", 2000);
        DialogFragment resume = dialog("fragment_resume");
        // Back goes to the prompt's own dialog window, not to the activity, is consumed, and acts
        // like No.
        assertTrue(resume.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(dialog("fragment_resume"));
        assertEquals(0, player.player.getCurrentPosition(), 200);
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
    }

    @Test
    public void backFromAnotherScreenPlaysOnFromWhereItStopped() throws Exception {
        open("", 0);
        player.player.seekTo(1500);
        controller.pause().stop();
        assertNull(player.player);
        controller.restart().resume();
        assertEquals(1500, player.player.getCurrentPosition(), 200);
    }

    @Test
    public void playsToTheEndThenSaysSoAndCloses() throws Exception {
        open("", 0);
        // Each check steps the clock 500 ms until the clip ends and the activity finishes with the
        // movie-ended toast.
        AppDriver.await(() -> advance(500) && player.isFinishing());
        assertEquals(player.words.getMovie_ended(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesInfoThenControlsThenAsksToStopPlayback() throws Exception {
        open("", 0);
        player.infoButton.performClick();
        MovieInfoFragment info = (MovieInfoFragment) dialog("fragment_info");
        assertEquals("The Test Pattern", info.nameView.getText().toString());
        // The info dialog shows the name and description taken from the intent extras.
        assertEquals("Colour bars", info.descriptionView.getText().toString());
        // Back works in layers: first it closes the info dialog with the controls left shown, then
        // it hides the controls, then it asks to stop.
        key(KeyEvent.KEYCODE_BACK);
        assertNull(dialog("fragment_info"));
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        // Cancel closes the exit dialog, shows the controls again and keeps the activity open.
        click(dialog("fragment_exit"), R.id.btn_cancel);
        assertNull(dialog("fragment_exit"));
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        assertFalse(player.isFinishing());
        player.backButton.performClick();
        // OK finishes the activity and releases the player.
        click(dialog("fragment_exit"), R.id.btn_ok);
        assertTrue(player.isFinishing());
        assertNull(player.player);
    }

    @Test
    public void remoteKeysPauseSeekWhileHiddenAndShowControls() throws Exception {
        open("", 0);
        // Waits for STATE_READY so the duration and seeks apply to prepared media.
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.player.getPlayWhenReady());
        player.player.seekTo(1000);
        // While the controls are shown, DPAD_RIGHT does not seek, so the position stays at 1000.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1000, player.player.getCurrentPosition());
        // Back hides the controls, and only then do left and right seek: left lands at 1 ms and
        // right at 10 ms before the duration on this short clip.
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, player.player.getCurrentPosition());
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(player.player.getDuration() - 10, player.player.getCurrentPosition());
        // DPAD_DOWN shows the controls and gives focus to the play button, so play/pause then
        // resumes playback.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        assertTrue(player.playButton.hasFocus());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.player.getPlayWhenReady());
    }

    @Test
    public void resizePickerAppliesTheChosenRatio() throws Exception {
        open("", 0);
        // The resolution picker uses the AudioTrackFragment class under the tag
        // fragment_resolution; row 2 applies FIXED_HEIGHT, shows the ratio text and stores index
        // 2.
        player.resolutionButton.performClick();
        AudioTrackFragment picker = (AudioTrackFragment) dialog("fragment_resolution");
        AppDriver.clickRow(picker.groupList, 2);
        AppDriver.idle();
        assertNull(dialog("fragment_resolution"));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT, player.playerView.getResizeMode());
        assertEquals(View.VISIBLE, player.resolutionText.getVisibility());
        assertEquals(2, player.selectedResolution);
    }

    @Test
    public void trackButtonsWithoutTracksOrOnlineSubtitlesSayNone() throws Exception {
        open("", 0);
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        // With no subtitle tracks and an empty tmdb id, the subtitle button only shows the
        // no-subtitle toast and opens no picker.
        player.subButton.performClick();
        AppDriver.idle();
        assertNull(dialog("fragment_subtitle"));
        assertEquals(player.words.getNo_subtitle(), ShadowToast.getTextOfLatestToast());
        // The audio button opens its picker under the same fragment_subtitle tag.
        player.audioButton.performClick();
        assertNotNull(dialog("fragment_subtitle"));
        // a rotation recreates the player; the picker has lost its tracks and listener and closes
        player = controller.recreate().get();
        assertNull(dialog("fragment_subtitle"));
    }

    @Test
    public void onlineSubtitleRequestFailureSaysNoSubtitle() throws Exception {
        open("603", 0);
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        // The online lookup runs off the click, so the wait is for the first toast; the failure
        // shows no-subtitle and opens no picker.
        player.subButton.performClick();
        AppDriver.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(player.words.getNo_subtitle(), ShadowToast.getTextOfLatestToast());
        assertNull(dialog("fragment_subtitle"));
    }

    @Test
    public void seekBarDragSeeksByPercentAndItsKeysByTenSeconds() throws Exception {
        open("", 0);
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        player.player.pause();
        // onStopTrackingTouch is called directly, as when a drag ends, and it seeks to half the
        // duration, within 1 ms, for progress 50.
        player.seekBar.setProgress(50);
        player.onStopTrackingTouch(player.seekBar);
        assertEquals(player.player.getDuration() / 2, player.player.getCurrentPosition(), 1);
        // After 200 ms the periodic update has rewritten both time labels, and the bar still reads
        // 50.
        advance(200);
        assertEquals("00:01", player.startTimeText.getText().toString());
        assertEquals("00:03", player.endTimeText.getText().toString());
        assertEquals(50, player.seekBar.getProgress());
        assertTrue(player.seekBar.requestFocus());
        // With the seek bar focused, DPAD_LEFT seeks back; from the midpoint it lands at 1 ms, and
        // the controls stay shown.
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1, player.player.getCurrentPosition());
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
    }

    @Test
    public void failingStreamRestartsFourTimesThenShowsTheErrorDialog() throws Exception {
        // Built without open so server_url can first point at a missing file; no category_name
        // extra is sent here.
        main = AppDriver.startToMain();
        ((SharedPreferences) new AppSettings(main, 0).preferences).edit().putString("server_url", "file:///none").commit();
        player = Robolectric.buildActivity(MoviePlayerActivity.class, new Intent(main, MoviePlayerActivity.class)
                .putExtra("name", "The Test Pattern").putExtra("stream_id", "201").putExtra("tmdb_id", "")).setup().get();
        // Each check steps the clock 500 ms so the scheduled restarts run; four are counted before
        // the error dialog appears, and the player is then released.
        AppDriver.await(() -> advance(500) && dialog("fragment_error") != null);
        assertEquals(4, player.retryCount);
        assertNull(player.player);
        // A further failure leaves an error dialog up, and the audio button finds no player.
        new MoviePlayerErrorListener(player).onPlayerError(new PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED));
        // With no player, the audio click must not throw; the error dialog stays, and its
        // play-next button is hidden for a movie.
        player.audioButton.performClick();
        ExitDialogFragment error = (ExitDialogFragment) dialog("fragment_error");
        assertEquals(View.GONE, error.playNextButton.getVisibility());
        // OK on the error dialog finishes the activity.
        click(error, R.id.btn_ok);
        assertTrue(player.isFinishing());
    }

    @Test
    public void leavingEntersPictureInPictureAndAnotherMovieClosesIt() throws Exception {
        open("", 0);
        // Leaving the app enters picture-in-picture and hides the controls, and finishFromPip then
        // closes this player.
        controller.userLeaving();
        assertTrue(PlayerActivity.pipActive);
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        PlayerActivity.finishFromPip();
        assertTrue(player.isFinishing());
    }

    @Test
    public void pipButtonEntersPictureInPictureAndLeavingItRestoresTheControls() throws Exception {
        open("", 0);
        player.findViewById(R.id.btn_pip).performClick();
        assertTrue(PlayerActivity.pipActive);
        // The mode-change callbacks are called directly: true hides the controls, and false shows
        // them again and clears pipActive.
        controller.get().onPictureInPictureModeChanged(true, player.getResources().getConfiguration());
        assertEquals(View.GONE, player.rootLayout.getVisibility());
        controller.get().onPictureInPictureModeChanged(false, player.getResources().getConfiguration());
        assertEquals(View.VISIBLE, player.rootLayout.getVisibility());
        assertFalse(PlayerActivity.pipActive);
        // finishFromPip acts only while pipActive is set, so it is ignored after leaving PiP and
        // finishes the activity once the button sets the flag again.
        PlayerActivity.finishFromPip();
        assertFalse(player.isFinishing());
        player.findViewById(R.id.btn_pip).performClick();
        PlayerActivity.finishFromPip();
        assertTrue(player.isFinishing());
    }

    @Test
    public void audioPickerAppliesTheChosenTrack() throws Exception {
        open("", 0);
        AppDriver.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        player.audioButton.performClick();
        TrackSelectionFragment picker = (TrackSelectionFragment) dialog("fragment_subtitle");
        // The picker opens on index 0 and lists two audio tracks.
        assertEquals(0, picker.selectedIndex);
        assertEquals(2, picker.trackList.getAdapter().getItemCount());
        // Choosing row 1 adds one track-selection override, stores selectedAudioIndex 1 and closes
        // the picker.
        assertTrue(AppDriver.clickRow(picker.trackList, 1));
        assertEquals(1, player.player.getTrackSelectionParameters().overrides.size());
        assertEquals(1, player.selectedAudioIndex);
        assertNull(dialog("fragment_subtitle"));
    }
}
