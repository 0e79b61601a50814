/*
 * Plays one episode of a series full-screen on a phone with ExoPlayer, and lets the user switch
 * episodes, audio and subtitle tracks, volume and brightness. onCreate wires the views and reads
 * the series, season and episode position from the Intent. It loads the episode list from Realm in
 * direct mode or from the settings cache otherwise, then calls playEpisode. playEpisode builds the
 * stream URL and a resume key, then either asks whether to resume or calls startPlayback, which
 * builds a new player on every call. releasePlayer, run from onStop, stores the position in the
 * settings resume list under the key that getResumePosition reads back. One handler drives both
 * the progress updates (progressTask) and the controls auto-hide countdown, and each chooser or
 * dialog is toggled by its fragment tag.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dialogs.EpisodeListFragment;
import app.dialogs.ExitConfirmDialog;
import app.dialogs.MovieInfoFragment;
import app.dialogs.SelectionListener;
import app.dialogs.TrackSelectionFragment;

import listeners.SubtitleLinkListener;
import listeners.SubtitleListener;

import requests.SubtitleRequest;

import utils.CollectionUtils;
import utils.PlayerFactories;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.ui.CaptionStyleCompat;

import util.TextUtils2;
import tasks.ProgressTask;

import org.json.JSONObject;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.ApiConfig;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.models.SubtitleLinkModel;
import shtv.shadeed.tiviapps.models.SubtitleModel;
import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.models.WordModels;

/**
 * Acts as its own click and seek-bar listener and as the receiver of both online subtitle
 * responses: the search results (onSubtitles) and the chosen file's link (onSubtitleLink).
 */
public class SeriesMobilePlayerActivity extends PlayerActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        SubtitleListener,
        SubtitleLinkListener {

    /**
     * List position of the "Default" entry that every chooser puts first, so 0 means no specific
     * track is chosen.
     */
    public static final int DEFAULT_TRACK_INDEX = 0;

    /**
     * Set each time the episode list opens from btn_down; it holds the last dialog shown.
     */
    public EpisodeListFragment episodeGroupDialog;
    public AppSettings settings;
    /**
     * The initializer keeps this non-null until onCreate replaces it with the words from
     * ApiHelper.
     */
    public WordModels words = new WordModels();

    /**
     * Seconds left before the controls hide; scheduleHideControls sets it and hideControlsTick
     * counts it down.
     */
    public int controlsTimeout;

    public ImageButton
            backButton,
            rewindButton,
            playButton,
            forwardButton,
            subButton,
            infoButton,
            audioButton,
            resolutionButton,
            downButton;

    public TextView
            startTimeText,
            endTimeText,
            nameText;

    /**
     * Full-screen view whose taps go to a PlayerClickListener, as do taps on the video surface and
     * the pip button, each with its own kind number.
     */
    public View clickOverlay;
    public SeekBar progressSeekBar, volumeSeekBar, brightnessSeekBar;
    public AudioManager audioManager;
    /**
     * Rebuilt by every scheduleHideControls call, so callers remove the old posted instance before
     * they call it.
     */
    public Runnable hideControlsRunnable;

    public ExitConfirmDialog exitDialog;
    /**
     * Non-null and added only while the resume prompt waits for an answer; onResume checks this
     * before it restarts playback.
     */
    public ExitConfirmDialog resumeDialog;
    public MovieInfoFragment infoDialog;

    /**
     * resumeKey and streamUrl are set per episode in playEpisode and reused by onResume and
     * releasePlayer; tmdbId may stay null if the Intent lacks it.
     */
    public String
            resumeKey,
            streamUrl,
            episodeTitle,
            seriesName,
            seasonName,
            tmdbId = "";

    /**
     * Raw list whose items are cast to EpisodeModel wherever they are read; episodeIndex and the
     * position passed to playEpisode index into it.
     */
    public List episodes;
    /**
     * Milliseconds read from the resume list for the current episode; 0 means start from the
     * beginning without a prompt.
     */
    public long resumePosition = 0;
    public int seekOffset = 0;
    public int seekSeconds = 0;
    /**
     * Consecutive playback errors retried so far (PlayerEventListener).
     */
    public int retryCount = 0;
    public boolean isBrightnessPermissionRequested = false;

    /**
     * Chooser positions last picked, passed back as the highlighted entry when a chooser opens
     * again.
     */
    public int subtitleIndex = DEFAULT_TRACK_INDEX;
    public int audioIndex = DEFAULT_TRACK_INDEX;
    /**
     * Index into episodes of the episode now playing; it is also used to build the online subtitle
     * search and the info dialog.
     */
    public int episodeIndex;
    public int seasonIndex;

    /**
     * Progress updater run through the shared handler; every start is preceded by removeCallbacks
     * so only one chain of posts runs at a time.
     */
    public final ProgressTask progressTask = new ProgressTask(15, this);
    /**
     * Created while the activity is being built on the main thread, so its posts run on the UI
     * thread.
     */
    public final Handler handler = new Handler();

    /**
     * Only shown in the info dialog; the value here is used until something else in the player
     * code replaces it.
     */
    public String videoResolution = "1920x1080";

    public String streamId = "";

    /**
     * Passed with bitrateText and drmScheme to the info dialog; all three stay empty until set
     * elsewhere.
     */
    public String decoderName = "";
    public String drmScheme = "";
    public String bitrateText = "";
    /**
     * Stream volume read in onCreate, used to set the starting position of the volume seek bar.
     */
    public int initialVolume;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_series_mobile_player);
        CollectionUtils.setupWindow(this);
        settings = new AppSettings(this, 0);
        words = ApiHelper.getWordModels(this);

        // Initialize Views
        aspectRatioLayout = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // Styling embedded in the stream is ignored so that the colours and size from the settings
        // below always apply.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        subtitleView = findViewById(R.id.subtitle_view);
        subtitleView.setVisibility(View.GONE);
        // Colours come from settings as strings; Color.parseColor throws IllegalArgumentException
        // on a string it cannot parse, and the zeros give a transparent window and no text edge
        // with the default typeface.
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                Color.parseColor(settings.getSubtitleTextColor()), // Text Color
                Color.parseColor(settings.getSubtitleBackgroundColor()), // Background Color
                0,
                0,
                0,
                null);
        playerView.getSubtitleView().setStyle(captionStyle);
        // The same settings number sizes embedded captions in sp and the separate subtitleView
        // (used for online subtitles) in pt.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSubtitleSize());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());
        subtitleView.setBackgroundColor(Color.parseColor(settings.getSubtitleBackgroundColor()));
        subtitleView.setTextColor(Color.parseColor(settings.getSubtitleTextColor()));
        rootLayout = findViewById(R.id.ly_control);

        backButton = findViewById(R.id.btn_back);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        subButton = findViewById(R.id.btn_sub);
        infoButton = findViewById(R.id.btn_info);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);
        downButton = findViewById(R.id.btn_down);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        nameText = findViewById(R.id.txt_name);
        progressSeekBar = findViewById(R.id.seekBar);
        // The progress bar works in percent of the duration, 0 to 100.
        progressSeekBar.setMax(100);
        findViewById(R.id.btn_pip).setOnClickListener(new PlayerClickListener(this, 0));
        progressSeekBar.setOnSeekBarChangeListener(this);

        backButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);

        clickOverlay = findViewById(R.id.view_click);
        clickOverlay.setOnClickListener(new PlayerClickListener(this, 1));
        playerView.getVideoSurfaceView().setOnClickListener(new PlayerClickListener(this, 2));

        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        volumeSeekBar.setMax(100);

        // Get current volume and max volume
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume maps onto the 0–100 bar as a percentage of the stream maximum; for example volume
        // 7 of 15 gives (7 / 15) * 100 = 46.67, truncated to 46.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Calculate percentage
        int percentage = (int) (((float) initialVolume / maxVolume) * 100);

        volumeSeekBar.setProgress(percentage);

        brightnessSeekBar = findViewById(R.id.bright_seekbar);
        // 255 matches the 0–255 range of the system SCREEN_BRIGHTNESS setting, so the bar position
        // and the setting use the same number.
        brightnessSeekBar.setMax(255);

        // With no stored value the bar starts at 0.
        int currentBrightness = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, // Default to 0 if not found
                0);

        brightnessSeekBar.setProgress(currentBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        // Get Intent data
        streamId = getIntent().getStringExtra("stream_id");
        // Missing position extras fall back to the first episode and first season.
        episodeIndex = getIntent().getIntExtra("position", 0);
        seasonIndex = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");
        tmdbId = getIntent().getStringExtra("tmdb_id");

        // In direct mode the episodes of the named series and season come from Realm, and each
        // episode carries its own URL.
        if (settings.isDirectMode()) {
            AppSettings appSettings = AppSettings.getInstance(this);
            RealmQuery query = ((Realm) appSettings.realm).where(EpisodeModel.class);
            query.equalTo("series_name", seriesName);
            query.equalTo("season_name", seasonName);
            // Copying the query results into an ArrayList fixes the list's size and order for this
            // screen.
            episodes = new ArrayList<>(query.findAll());
            if (episodes.isEmpty()) {
                List<Season> seasons = AppSettings.getInstance(this).findSeasons(seriesName);
                // When no season matches the series name either, there is nothing to play.
                if (seasons.isEmpty()) {
                    finish();
                    return;
                }
                // When no episode matches series and season, the first season found for the series
                // is played instead.
                episodes = seasons.get(0).getEpisodeModels();
            }
        } else {
            // Without direct URLs the episode list comes from the settings cache, so episodeIndex
            // must be a valid index into it.
            episodes = settings.getEpisodeList();
        }
        playEpisode(episodeIndex);
    }

    /**
     * Shows one episode: sets the title, builds the URL and resume key, then either shows the
     * resume prompt or starts playback from the beginning.
     */
    public final void
    playEpisode(int position) {

        progressSeekBar.setProgress(0);

        // position must be a valid index into episodes; an out-of-range value throws before
        // anything is shown.
        episodeTitle = ((EpisodeModel) episodes.get(position)).getTitle();

        // The key is a plain concatenation, for example "Show" + "Season 1" + "Pilot" gives
        // "ShowSeason 1Pilot"; a null part becomes the text "null".
        resumeKey = seriesName + seasonName + episodeTitle;

        nameText.setText(episodeTitle);

        // Direct mode uses the stored URL; otherwise the URL is built from the server, the account
        // and the episode id with its container extension.
        if (settings.isDirectMode()) {
            streamUrl = ((EpisodeModel) episodes.get(position)).getUrl();
        } else {
            streamUrl = ApiHelper.buildStreamUrl(
                    settings.getServerUrl(),
                    settings.getUsername(),
                    settings.getPassword(),
                    ((EpisodeModel) episodes.get(position)).getId(),
                    ((EpisodeModel) episodes.get(position)).getContainer_extension());
        }
        resumePosition = getResumePosition(resumeKey);

        if (resumePosition != 0) {

            // With a saved position no player is started here; the controls stay hidden and the
            // answer to the prompt goes to PlayerCallbacks kind 0.
            rootLayout.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String str = "fragment_resume";
            Fragment existingFragment = fragmentManager.findFragmentByTag(str);
            // A second tap while the dialog with this str is already shown removes it and returns,
            // so the button works as a toggle and no second copy is opened.
            if (existingFragment != null) {
                TextUtils2.removeFragment(transaction, existingFragment, null, false);

                return;
            }
            resumeDialog = ExitConfirmDialog.newInstance(
                    words.getResume(),
                    words.getResume_plyaback_from_ast_position(),
                    words.getStr_yes(),
                    words.getNo());
            resumeDialog.callback = new PlayerCallbacks(this, 0);
            resumeDialog.show(fragmentManager, str);
        } else {

            // Without a saved position playback starts at once from 0 and the controls show with a
            // fresh ten-second countdown.
            rootLayout.setVisibility(View.VISIBLE);
            playButton.requestFocus();

            startPlayback(resumePosition, streamUrl);
            // The old countdown runnable is removed first, so two countdowns never run at once.
            handler.removeCallbacks(hideControlsRunnable);
            scheduleHideControls();
        }
    }

    /**
     * Builds a new ExoPlayer for url, applies the subtitle preferences, starts playback and seeks
     * to resumePosition when it is not 0.
     */
    public final void
    startPlayback(long resumePosition, String url) {

        try {

            // The previous player is released first so only one instance holds decoders and
            // network sources.
            if (player != null) {
                player.release();
            }

            Uri videoUri = Uri.parse(url);
            // The content type is inferred from the URI; for a progressive file the adaptive MIME
            // type is null, and the media item then lets the player detect the format itself.
            int contentType = Util.inferContentType(videoUri);
            String mimeType = Util.getAdaptiveMimeTypeForContentType(contentType);

            // Play URL
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(Uri.parse(url))
                    .setMediaMetadata(new MediaMetadata.Builder()
                            .setTitle("title")
                            .build())
                    .setMimeType(mimeType)
                    .build();

            TrackSelectionParameters trackSelectionParameters;
            // When subtitles are enabled in settings, text tracks stay selectable and the
            // preferred language is the one in settings; otherwise text tracks are disabled from
            // the start.
            if (settings.isSubtitleEnabled()) {
                trackSelectionParameters = new TrackSelectionParameters.Builder(this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguage(settings.getSubtitleLanguage())
                        .build();
            } else {
                trackSelectionParameters = new TrackSelectionParameters.Builder(this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                        .build();
            }

            // DRM licence requests and media requests both use data source factories built with
            // the same user agent from settings.
            DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
            drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(this, settings.getUserAgent()));
            DataSource.Factory fdc = PlayerFactories.buildDataSourceFactory(this, settings.getUserAgent());
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
            mediaSourceFactory.setDataSourceFactory(fdc);
            mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);

            player = new ExoPlayer.Builder(this)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setRenderersFactory(PlayerFactories.buildRenderersFactory(this, true))
                    .build();

            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new PlayerEventListener(this));
            player.addAnalyticsListener(new PlayerAnalyticsListener(this));
            // Passing true makes the player manage audio focus itself, pausing when another app
            // takes it.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            // The player is attached to the view and given its media before prepare; play starts
            // it as soon as it is ready.
            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();

            // The seek comes after prepare so it applies to the media just set.
            if (resumePosition != 0) {
                player.seekTo(resumePosition);
            }

            // Progress updates restart 100 ms later, with any earlier pending run removed.
            handler.removeCallbacks(progressTask);
            handler.postDelayed(progressTask, 100);

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), words.getPlay_back_error(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Leaving the screen pauses the view and releases the player, which also saves the resume
     * position; onResume rebuilds the player.
     */
    @Override
    public final void
    onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.onPause();
        }
        releasePlayer();
    }

    @Override
    public final void
    onResume() {
        super.onResume();
        // Coming back after onStop released the player, playback goes on from the saved
        // position, unless the resume prompt still waits for an answer.
        if (player == null && (resumeDialog == null || !resumeDialog.isAdded())) {
            startPlayback(getResumePosition(resumeKey), streamUrl);
        }
    }

    /**
     * Saves or clears the resume entry for resumeKey, then stops and releases the player and sets
     * player to null so onResume knows to rebuild it; it does nothing when no player exists.
     */
    public final void
    releasePlayer() {

        if (player != null) {

            String resumeKey = this.resumeKey;

            List<ResumeModel> resumeList = settings.getResumeList();

            Iterator<ResumeModel> iterator = resumeList.iterator();

            while (iterator.hasNext()) {
                ResumeModel model = iterator.next();

                // Every entry whose name matches the key exactly is dropped, so the key has at
                // most one entry after the save below.
                if (model.getName().equals(resumeKey)) {
                    iterator.remove();
                }
            }
            // getResumeList reads a new copy each time, so the removal is saved here.
            settings.saveResumeList(resumeList);

            // A position is kept only after two minutes and more than ten seconds before the end;
            // for a 2,700,000 ms episode, 600,000 ms is saved and 2,695,000 ms is not.
            if (player.getCurrentPosition() > (2 * 60000) && (player.getCurrentPosition() + 10000) < player.getDuration()) {

                ResumeModel model = new ResumeModel();

                model.setStream_id(streamId);
                model.setName(resumeKey);
                model.setLast_position(player.getCurrentPosition());
                // Watched percent, for example 600,000 * 100 / 2,700,000 = 22.
                model.setPro((int) (player.getCurrentPosition() * 100 / player.getDuration()));

                List<ResumeModel> list = settings.getResumeList();
                // The newest entry goes to the front, where getResumePosition finds it first.
                list.add(0, model);
                settings.saveResumeList(list);
            }

            // player is set to null last, which is what onResume and the other null checks rely
            // on.
            player.stop();

            player.release();

            player = null;
        }
    }

    /**
     * Lists the online subtitles found by the search, behind a leading "Default" entry, in a
     * toggled chooser whose pick goes to onSubtitleChosen.
     */
    public final void
    showSubtitleChooser(ArrayList<SubtitleModel.DataModel> list) {

        ArrayList options = new ArrayList();
        // Position 0 is "Default", so chooser index n refers to list item n - 1.
        options.add("Default");

        for (SubtitleModel.DataModel item : list) {
            options.add(CollectionUtils.getLanguageName(item.getAttributesModel().getLanguage(), true));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        String tag = "fragment_subtitle";
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

        // Tapping again while the chooser is open closes it instead of opening a second one.
        if (existingFragment != null) {
            TextUtils2.removeFragment(transaction, existingFragment, null, false);
            return;
        }

        // subtitleIndex marks the entry that was picked last.
        TrackSelectionFragment trackSelectionFragment = TrackSelectionFragment.newInstance(
                this,
                options,
                subtitleIndex,
                true,
                (SelectionListener) index -> onSubtitleChosen(index, list));

        trackSelectionFragment.show(fragmentManager, tag);
    }

    /**
     * Same chooser for tracks embedded in the stream; list comes from buildTrackList, and the pick
     * goes to a TrackSelectionListener with the same list.
     */
    public final void
    showTrackChooser(ArrayList<TrackInfoObj> list, boolean subtitle) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Shares the tag with the online subtitle chooser, so at most one chooser of either kind
        // is open, and a second tap on either button closes it.
        String tag = "fragment_subtitle";
        Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

        if (existingFragment != null) {
            TextUtils2.removeFragment(transaction, existingFragment, null, false);
            return;
        }

        // The highlighted entry is subtitleIndex or audioIndex depending on which kind is chosen.
        TrackSelectionFragment trackSelectionFragment = TrackSelectionFragment.newInstance(
                this,
                CollectionUtils.getTrackNames(list),
                subtitle ? subtitleIndex : audioIndex,
                subtitle,
                new TrackSelectionListener(this, subtitle, list, 0));

        trackSelectionFragment.show(fragmentManager, tag);
    }

    /**
     * The down event of the back key is consumed here and never reaches super; leaving the player
     * goes through the btn_back exit prompt instead.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles the three seek bars: seeking by percent, setting stream volume, and setting screen
     * brightness.
     */
    @Override
    public final void
    onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int id = seekBar.getId();

        if (id == R.id.seekBar) {

            // Only user drags seek; setProgress below reports fromUser as false, so it does not
            // call back into this branch.
            if (player != null && fromUser) {
                handler.removeCallbacks(progressTask);
                seekBar.setProgress(progress);
                // Percent to milliseconds, for example 25 of a 3,600,000 ms duration gives 900,000
                // ms; progress updates are stopped so they do not move the bar during the drag.
                int seekPosition = (int) ((player.getDuration() * progress) / 100L);
                player.seekTo(seekPosition);
                startTimeText.setText(CollectionUtils.formatTime(seekPosition, false, false));
            }

        } else if (id == R.id.volume_seekbar) {

            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Percent back to the stream's volume steps, for example 50 with a maximum of 15 gives
            // 750 / 100 = 7.
            int selectedVolume = (progress * maxVolume) / 100;

            int flags = 0;
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    selectedVolume,
                    flags);

        } else if (id == R.id.bright_seekbar) {

            // Without write-settings permission the system screen opens only once per activity
            // instance; until the permission is granted, moving the bar changes nothing.
            if (!Settings.System.canWrite(this)) {
                if (isBrightnessPermissionRequested == false) {
                    isBrightnessPermissionRequested = true;
                    // 1. System Settings ho to permission request karein
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
            } else {
                // 2. Permission hai: System ki brightness update karein (Taake saara system badal jaye)
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);

                // 3. Sirf is App ki screen ko foran update karein
                Window window = getWindow();
                // For example progress 128 gives 128 / 255 = 0.502 for this window.
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Value ko 0.0 se 1.0 ke darmiyan badalna zaroori hai
                layoutParams.screenBrightness = progress / 255.0f;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public final void
    onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeks once more to the final bar position when a drag on the progress bar ends.
     */
    @Override
    public final void
    onStopTrackingTouch(SeekBar seekBar) {

        if (player != null && seekBar.getId() == R.id.seekBar) {
            handler.removeCallbacks(progressTask);
            long totalDuration = player.getDuration();
            int percentage = seekBar.getProgress();
            int seekPosition = CollectionUtils.progressToPosition(percentage, totalDuration);

            player.seekTo(seekPosition);
            startTimeText.setText(CollectionUtils.formatTime(seekPosition, false, false));
            // The drag stopped the progress updates (onProgressChanged); they start again here.
            handler.postDelayed(progressTask, 100);
        }
    }

    /**
     * Restarts the auto-hide countdown at ten seconds and runs the first tick at once.
     */
    public final void
    scheduleHideControls() {

        controlsTimeout = 10;

        hideControlsRunnable = this::hideControlsTick;
        hideControlsRunnable.run();
    }

    /**
     * One tick of the controls auto-hide countdown (twin of MoviePlayerHideTask kind 0): hides the
     * controls when controlsTimeout runs out, else counts down and reposts the stored runnable one
     * second later.
     */
    public final void hideControlsTick() {
        // Starting from 10, ten ticks one second apart count down to 0 and the eleventh hides the
        // controls, about ten seconds after scheduleHideControls.
        if (controlsTimeout < 1) {
            rootLayout.setVisibility(View.GONE);
        } else {
            controlsTimeout -= 1;
            handler.postAtTime(hideControlsRunnable, android.os.SystemClock.uptimeMillis() + 1000);
        }
    }

    /**
     * A picked online subtitle: entry 0 ("Default") hides the subtitle view, entry n asks for the
     * file link of list item n - 1, which comes to onSubtitleLink.
     */
    public final void onSubtitleChosen(int index, ArrayList<SubtitleModel.DataModel> list) {
        subtitleIndex = index;
        if (index == 0) {
            subtitleView.setVisibility(View.GONE);
            return;
        }
        // For example picking chooser entry 2 asks for the link of list item 1.
        SubtitleRequest request = new SubtitleRequest(25, true);
        request.execute(ApiConfig.subtitleUrl + list.get(index - 1).getId(), ApiConfig.subtitleApiKey);
        request.listener = this::onSubtitleLink;
    }

    /**
     * Dispatches every control button by view id; each dialog button opens its dialog, or closes
     * it when it is already showing.
     */
    @Override
    public void
    onClick(View v) {

        int id = v.getId();

        if (id == R.id.btn_rewind) {

            // Any seek tap shows the controls for ten more seconds.
            handler.removeCallbacks(hideControlsRunnable);
            scheduleHideControls();

            if (player != null) {
                long current = player.getCurrentPosition();
                // seekSeconds is always reset to 0 after a jump, so each tap moves by ten seconds.
                seekSeconds += 10;
                long seekTime = (long) seekSeconds * 1000;

                // A jump past the start seeks to 1 ms; for example 7,000 ms goes to 1 and 65,000
                // ms goes to 55,000.
                if (current < seekTime) {
                    player.seekTo(1);
                } else {
                    player.seekTo(current - seekTime);
                }
                seekSeconds = 0;
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 100);
            }

        } else if (id == R.id.btn_forward) {

            handler.removeCallbacks(hideControlsRunnable);
            scheduleHideControls();

            if (player != null) {
                long current = player.getCurrentPosition();
                long total = player.getDuration();
                seekSeconds += 10;
                long seekTime = (long) seekSeconds * 1000;

                // A jump that would pass the end seeks 10 ms before the end.
                if (total < current + seekTime) {
                    // For example with a total of 1,800,000 ms and a position of 1,795,000 ms the
                    // jump would reach 1,805,000, so the seek goes to 1,799,990.
                    player.seekTo(total - 10);
                } else {
                    player.seekTo(current + seekTime);
                }
                seekSeconds = 0;
                handler.removeCallbacks(progressTask);
                handler.postDelayed(progressTask, 100);
            }

        } else if (id == R.id.btn_play) {

            if (player != null) {

                // Toggles playWhenReady and shows the icon for the action the next tap will take.
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        } else if (id == R.id.btn_audio) {

            // The list always starts with the Default entry, so a size above 1 means the stream
            // has at least one audio track.
            ArrayList list = buildTrackList(C.TRACK_TYPE_AUDIO);
            if (list.size() > 1) {
                showTrackChooser(list, false);
            } else {
                Toast.makeText(getApplicationContext(), words.getNo_audio(), Toast.LENGTH_LONG).show();
            }

        } else if (id == R.id.btn_sub) {

            // Embedded text tracks come first; only when none exist is an online search started,
            // and only when a tmdb id is known.
            ArrayList list = buildTrackList(C.TRACK_TYPE_TEXT);
            if (list.size() > 1) {
                showTrackChooser(list, true);
            } else {
                if (tmdbId != null && !tmdbId.isEmpty()) {
                    SubtitleRequest fetcher = new SubtitleRequest(25, false);

                    // The search uses the tmdb id plus the current episode's season and episode
                    // numbers; the result comes back to onSubtitles.
                    String tvSearchUrl = ApiConfig.subtitleUrl
                            + tmdbId + "&season_number=" + ((EpisodeModel) episodes.get(episodeIndex)).getSeason()
                            + "&episode_number=" + ((EpisodeModel) episodes.get(episodeIndex)).getEpisode_num();
                    fetcher.execute(tvSearchUrl, ApiConfig.subtitleApiKey);
                    fetcher.listener = this;
                } else {
                    Context context = this.getApplicationContext();
                    TextUtils2.showNoSubtitle(this.words, context, 1);
                }
            }
        } else if (id == R.id.btn_resolution) {

            // Works only while playWhenReady is set; it switches between fill and fit, and any
            // other resize mode goes to fill.
            if (player != null && player.getPlayWhenReady()) {
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                } else {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
            }
        } else if (id == R.id.btn_info) {

            // A second tap closes the info dialog when it is showing.
            if (infoDialog != null && infoDialog.isAdded()) {
                infoDialog.dismiss();
            } else {
                EpisodeModel episode = (EpisodeModel) episodes.get(episodeIndex);
                String image = "";

                if (settings.isDirectMode()) {
                    image = episode.getStream_icon();
                } else {
                    // Outside direct mode the info image is preferred, with the stream icon used
                    // when the episode has no info; the plot is empty without info.
                    image = (episode.getInfo() != null) ? episode.getInfo().getMovie_image() : episode.getStream_icon();
                }
                String title = episodeTitle;
                String plot = (episode.getInfo() != null) ? episode.getInfo().getPlot() : "";
                String resolution = videoResolution;
                FragmentManager fragmentManager = getSupportFragmentManager();
                String tag = "fragment_info";
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

                if (existingFragment != null) {
                    TextUtils2.removeFragment(transaction, existingFragment, null, false);
                    return;
                }

                infoDialog = MovieInfoFragment.newInstance(title, plot, image, resolution, bitrateText, decoderName, drmScheme);
                infoDialog.show(fragmentManager, tag);
            }

        } else if (id == R.id.btn_down) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            String tag = "episode_group";
            Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

            if (existingFragment != null) {
                TextUtils2.removeFragment(transaction, existingFragment, null, false);
                return;
            }

            // The episode list gets the episode list with the season and episode indexes to focus,
            // and reports back through PlayerCallbacks kind 3.
            EpisodeListFragment episodeList = new EpisodeListFragment();
            episodeList.episodes = episodes;
            episodeList.startIndex = seasonIndex;
            episodeList.focusIndex = episodeIndex;
            episodeGroupDialog = episodeList;
            episodeList.parentPlayer = new PlayerCallbacks(this, 3);
            episodeList.show(fragmentManager, tag);

        } else if (id == R.id.btn_back) {

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            String tag = "fragment_exit";
            Fragment existingFragment = fragmentManager.findFragmentByTag(tag);

            if (existingFragment != null) {
                TextUtils2.removeFragment(transaction, existingFragment, null, false);
                return;
            }

            // The answer to the exit prompt goes to PlayerCallbacks kind 1.
            exitDialog = ExitConfirmDialog.newInstance(
                    words.getStop_playback(),
                    words.getPlayback_description(),
                    words.getStr_yes(),
                    words.getNo());

            exitDialog.callback = new PlayerCallbacks(this, 1);
            exitDialog.show(fragmentManager, tag);
        }
    }

    /**
     * Applies a chooser pick for trackType; player must not be null. A null track means Default.
     */
    public final void
    selectTrack(TrackInfoObj track, int trackType) {

        if (track == null) {

            // Default for text turns subtitles off; for other types the overrides are cleared so
            // the player chooses by itself.
            if (trackType == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                        .setTrackTypeDisabled(trackType, true)
                        .build());
            } else {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                        .buildUpon()
                        .clearOverridesOfType(trackType)
                        .build());
            }

        } else {

            Tracks tracks = player.getCurrentTracks();

            // Get the current builder
            TrackSelectionParameters.Builder parametersBuilder = player.getTrackSelectionParameters().buildUpon();

            if (trackType == C.TRACK_TYPE_TEXT) {
                parametersBuilder.setTrackTypeDisabled(trackType, false);
            }

            // getTrackIndex is the group index and getFormatIndex the format within it, as stored
            // by buildTrackList, so the pick is valid only while the player's tracks are
            // unchanged.
            Tracks.Group group = tracks.getGroups().get(track.getTrackIndex());
            // The override is applied only when that group still has the requested type, so a
            // changed track list adds no override of the wrong type.
            if (group.getType() == trackType) {

                TrackSelectionOverride selectionOverride = new TrackSelectionOverride(
                        group.getMediaTrackGroup(),
                        track.getFormatIndex());

                parametersBuilder.setOverrideForType(selectionOverride);
            }

            // Apply the updated parameters
            player.setTrackSelectionParameters(parametersBuilder.build());
        }
    }

    /**
     * Lists the tracks of one type as TrackInfoObj entries, in the order the choosers show them.
     */
    public final ArrayList
    buildTrackList(int trackType) {

        // With no player (a failed start, the resume prompt) only the Default entry is listed.
        Tracks currentTracks = player != null ? player.getCurrentTracks() : Tracks.EMPTY;

        ArrayList<TrackInfoObj> list = new ArrayList<>();

        String defaultLabel = trackType == C.TRACK_TYPE_AUDIO
                ? words.getStringDefaultAlt()
                : words.getStringDefault();

        // Default entry at position 0, with -1 for group and format.
        list.add(new TrackInfoObj("default", defaultLabel, "Default", -1, -1));

        for (int groupIndex = 0; groupIndex < currentTracks.getGroups().size(); groupIndex++) {

            Tracks.Group trackGroup = currentTracks.getGroups().get(groupIndex);

            if (trackGroup.getType() == trackType) {

                // Each format in a matching group becomes one entry, so list position minus one
                // counts the formats across the matching groups.
                for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {

                    Format format = trackGroup.getTrackFormat(formatIndex);

                    String language = format.language;
                    String name = CollectionUtils.getLanguageName(language, trackType == C.TRACK_TYPE_TEXT);
                    String label = format.label;

                    list.add(new TrackInfoObj(language, name, label, groupIndex, formatIndex));

                }
            }

        }

        return list;
    }

    /**
     * Receives the online subtitle search: non-empty results open the chooser; empty results show
     * a toast; a null or unreadable response shows the no-subtitle message.
     */
    @Override
    public final void onSubtitles(JSONObject response) {

        if (response != null) {
            try {

                SubtitleModel searchModel = (SubtitleModel) new Gson()
                        .fromJson(response.toString(), SubtitleModel.class);

                if (!searchModel.getDataModels().isEmpty()) {
                    // The filtered list may be shorter than the results; the chooser still opens,
                    // with at least the Default entry.
                    ArrayList list = ApiHelper.filterSubtitles(searchModel.getDataModels());
                    showSubtitleChooser(list);
                } else {
                    Toast.makeText(getApplicationContext(), words.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Context context = this.getApplicationContext();
                TextUtils2.showNoSubtitle(this.words, context, 1);
            }

        } else {
            Context context = this.getApplicationContext();
            TextUtils2.showNoSubtitle(this.words, context, 1);
        }
    }

    /**
     * Shows the chosen online subtitle in the separate subtitleView, synced to the current player.
     */
    @Override
    public final void onSubtitleLink(JSONObject response) {
        if (response != null) {

            SubtitleLinkModel linkModel = (SubtitleLinkModel) new Gson().fromJson(response.toString(), SubtitleLinkModel.class);
            // Without a running player the link is dropped and nothing is shown.
            if (player != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(linkModel.getLink());
            }
        } else {

            Context context = this.getApplicationContext();
            TextUtils2.showNoSubtitle(this.words, context, 1);
        }
    }

    /**
     * Returns the saved position in milliseconds for key, or 0 when none exists, which playEpisode
     * takes as "start from the beginning".
     */
    public final long getResumePosition(String key) {

        List<ResumeModel> resumeList = settings.getResumeList();

        for (int i = 0; i < resumeList.size(); i++) {
            // Matching ignores case and the first match wins, which is the newest entry since
            // releasePlayer inserts at the front.
            if (resumeList.get(i).getName().equalsIgnoreCase(key)) {
                return resumeList.get(i).getLast_position();
            }
        }
        return 0;
    }
}
