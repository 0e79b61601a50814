/*
 * Plays one movie stream full screen on a phone with an ExoPlayer, under an overlay of controls.
 * onCreate looks up the movie record from the intent extras and builds its stream URL. It then
 * either asks whether to resume from a saved position or calls startPlayback at once. The player
 * field is shared: startPlayback builds it, stopPlayback saves progress and sets it to null, and
 * most handlers return early while it is null. A single Handler runs both the overlay's hide
 * countdown and the progressUpdater task. onStop releases the player and onRestart rebuilds it
 * from the position recorded in between.
 */
package shtv.shadeed.tiviapps.pages.movie;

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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import android.os.SystemClock;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;

import listeners.SubtitleLinkListener;
import listeners.SubtitleListener;

import utils.PlayerFactories;
import utils.CollectionUtils;

import java.util.ArrayList;

import callbacks.ResumePlaybackCallback;

import app.dialogs.MovieInfoFragment;
import app.dialogs.SelectionListener;
import app.dialogs.TrackSelectionFragment;
import app.dialogs.ExitConfirmDialog;

import app.movies.PlayerClickListener;
import app.movies.MobilePlayerFavoriteCallback;
import app.movies.MobilePlayerAnalyticsListener;
import app.movies.MobilePlayerErrorListener;
import app.movies.MobilePlayerDialogCallback;

import org.json.JSONObject;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.ApiConfig;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SubtitleLinkModel;
import shtv.shadeed.tiviapps.models.SubtitleModel;
import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.series.TrackSelectionListener;

import com.google.gson.Gson;

import tasks.ProgressTask;

import requests.SubtitleRequest;
import util.TextUtils2;

public class MovieMobilePlayerActivity extends PlayerActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SubtitleListener, SubtitleLinkListener {

    /**
     * Seconds left before the control overlay hides; resetControlsTimer sets it to 10 and each
     * tick of hideControlsTask lowers it by one.
     */
    public int hideDelaySeconds;
    /**
     * Values read from the launching intent in onCreate; streamUrl is then built from the
     * looked-up movie record.
     */
    public String streamUrl = "", movieName = "", categoryName = "", tmdbId = "", streamId = "";
    /**
     * Saved position in milliseconds, taken from the movie record when it is non-zero, for the
     * resume prompt.
     */
    public long resumeTime = 0;
    /** Where onStop released a playing player, for onRestart; -1 when there was none. */
    public long stoppedAt = -1;
    public MovieModel movie;
    /**
     * seekSeconds is a step accumulator that the rewind and forward handlers set back to 0 after
     * each seek, so every press moves exactly 10 seconds.
     */
    public int retryCount = 0, seekSeconds = 0;


    /**
     * Created on the thread that builds the activity, so the posted tasks run on the UI thread;
     * both the hide countdown and progressUpdater share this handler.
     */
    public final Handler handler = new Handler();
    public Runnable hideControlsTask;
    public View clickView;
    public ImageButton rewindButton, playButton, forwardButton, infoButton, subtitleButton, audioButton
            , resolutionButton, backButton, favoriteButton;
    public TextView startTimeText, endTimeText, nameText;
    public SeekBar seekBar, brightnessSeekBar, volumeSeekBar;
    public AudioManager audioManager;
    public int currentVolume;
    public String description;
    /**
     * The latest resume and exit confirmation dialogs, kept as fields after each is shown.
     */
    public ExitConfirmDialog resumeDialog, exitDialog;
    /**
     * Passed unchanged to the info dialog; nothing in this activity changes it.
     */
    public String resolution = "1920x1080";
    /**
     * requestedWriteSettings makes the system permission screen for brightness open at most once
     * per activity instance.
     */
    public boolean requestedWriteSettings = false, isFavorite = false;
    /**
     * Placeholder texts until onCreate loads the real word set through ApiHelper.
     */
    public WordModels words = new WordModels();

    /**
     * hideControlsTask is replaced by a new lambda on each call, so callers must remove the
     * pending old one first, as the rewind and forward handlers do. Otherwise two countdowns would
     * run at once. Trace: the first run takes 10 to 9 and reposts; runs one second apart reach 0
     * after ten ticks, and the eleventh run hides rootLayout, about 10 s after the call.
     */
    public final void resetControlsTimer() {
        hideDelaySeconds = 10;
        hideControlsTask = () -> {
            // Counts down once a second through the handler; at 0 the controls are hidden.
            if (hideDelaySeconds < 1) {
                rootLayout.setVisibility(View.GONE);
            } else {
                hideDelaySeconds -= 1;
                handler.postAtTime(hideControlsTask, SystemClock.uptimeMillis() + 1000);
            }
        };
        hideControlsTask.run();
    }


    /**
     * A null track means the Default row. For text that turns the text track type off; for other
     * types it drops any override so the player's own choice applies. Otherwise the text type is
     * switched on and the group at the stored index is pinned to the stored format. Example:
     * trackIndex 2, formatIndex 1 selects the second format of the third group.
     */
    public final void selectTrack(TrackInfoObj trackInfoObj, int type) {
        if (trackInfoObj == null) {
            if (type == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(type, true).build());
            } else
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(type).build());

        } else {
            Tracks tracks = player.getCurrentTracks();
            TrackSelectionParameters.Builder parametersBuilder = player.getTrackSelectionParameters().buildUpon();
            if (type == C.TRACK_TYPE_TEXT)
                parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);

            // The indices are those recorded by getTrackList, so they refer to the current track
            // list as it was when the dialog was built.
            Tracks.Group group = tracks.getGroups().get(trackInfoObj.getTrackIndex());
            // The override is set only when the group still has the requested type; otherwise the
            // parameters are applied without a new override.
            if (group.getType() == type) {
                parametersBuilder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(),
                        trackInfoObj.getFormatIndex()));
            }
            player.setTrackSelectionParameters(parametersBuilder.build());
        }

    }

    /**
     * Entry 0 is always the Default row with indices -1. Then one entry follows for every format
     * of every group of the requested type, carrying its group and format index for selectTrack. A
     * list of size 1 therefore means no real track, which onClick checks.
     */
    public final ArrayList<TrackInfoObj> getTrackList(int type) {

        // With no player (a spent retry, the resume prompt) only the Default entry is listed.
        final Tracks tracks = player != null ? player.getCurrentTracks() : Tracks.EMPTY;
        ArrayList<TrackInfoObj> trackInfoObjects = new ArrayList<>();
        // Audio uses the alternate default label; every other type uses the plain one.
        String defaultLabel = type == C.TRACK_TYPE_AUDIO ? words.getStringDefaultAlt() : words.getStringDefault();
        TrackInfoObj defaultTrack = new TrackInfoObj("default", defaultLabel, "Default", -1, -1);

        trackInfoObjects.add(defaultTrack);
        for (int groupIndex = 0; groupIndex < tracks.getGroups().size(); groupIndex++) {
            final Tracks.Group trackGroup = tracks.getGroups().get(groupIndex);
            if (trackGroup.getType() == type) {
                for (int formatIndex = 0; formatIndex < trackGroup.length; formatIndex++) {
                    String language = trackGroup.getTrackFormat(formatIndex).language;

                    // The language code is turned into a display name by CollectionUtils, with the
                    // flag telling it whether the code belongs to a subtitle track.
                    TrackInfoObj trackInfoObj = new TrackInfoObj(language, CollectionUtils.getLanguageName(language, type==C.TRACK_TYPE_TEXT), trackGroup.getTrackFormat(formatIndex).label, groupIndex, formatIndex);
                    trackInfoObjects.add(trackInfoObj);
                }
            }
        }
        return trackInfoObjects;
    }

    /**
     * Consuming the down event means back tracking never starts in the activity, so the matching
     * up event passed on below does not close it; leaving goes through the exit dialog instead.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is handled by the on-screen back button
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSubtitleLink(JSONObject jsonObject) {
        // A null object means the link request gave nothing, which is reported with a toast.
        if (jsonObject != null) {
            SubtitleLinkModel subtitleLinkModel = new Gson().fromJson(jsonObject.toString(), SubtitleLinkModel.class);
            // The link is applied only while a player exists, because the subtitle view is bound
            // to it to follow playback time.
            if (player != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(subtitleLinkModel.getLink());
            }
        } else {
            TextUtils2.showNoSubtitle(words, getApplicationContext(), Toast.LENGTH_LONG);
        }
    }

    /**
     * Rows preselected when the dialogs open; subtitleIndex is shared by the online subtitle list
     * and the embedded track list.
     */
    public int subtitleIndex = 0, audioIndex = 0;

    /**
     * Row 0 is "Default", so the online subtitles sit one row lower than their list index. If a
     * dialog with the same tag is already present, it is handed to TextUtils2.removeFragment and
     * no new dialog opens, so a second press closes it.
     */
    public final void showSubtitleDialog(ArrayList<SubtitleModel.DataModel> subtitleModels) {
        ArrayList<String> subtitleNames = new ArrayList<>();
        subtitleNames.add("Default");
        for (SubtitleModel.DataModel dataModel : subtitleModels) {
            subtitleNames.add(CollectionUtils.getLanguageName(dataModel.getAttributesModel().getLanguage(), true));
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        // showTrackDialog uses the same tag, so only one track or subtitle dialog can be open at a
        // time.
        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            TextUtils2.removeFragment(ft, prev, null, false);
            return;
        }

        DialogFragment dialogFragment = TrackSelectionFragment.newInstance(this, subtitleNames, subtitleIndex, true, (SelectionListener) index -> onSubtitleChosen(index, subtitleModels));
        dialogFragment.show(fm, "fragment_subtitle");
    }

    /**
     * A picked online subtitle: entry 0 ("Default") hides the subtitle view, entry n asks for the
     * file link of list item n - 1, which comes to onSubtitleLink.
     */
    public final void onSubtitleChosen(int index, ArrayList<SubtitleModel.DataModel> subtitleModels) {
        // The chosen row is stored first, so the dialog opens on it next time, even when row 0
        // only hides the view.
        subtitleIndex = index;
        if (index == 0) {
            subtitleView.setVisibility(View.GONE);
            return;
        }
        SubtitleRequest subtitleFetcher = new SubtitleRequest(25, true);
        // Example: row 3 fetches the link for list item 2 by appending that item's id to the
        // subtitle URL.
        subtitleFetcher.execute(ApiConfig.subtitleUrl + subtitleModels.get(index - 1).getId(), ApiConfig.subtitleApiKey);
        subtitleFetcher.listener = this::onSubtitleLink;
    }

    /**
     * Row names come from CollectionUtils.getTrackNames, and the preselected row is subtitleIndex
     * or audioIndex depending on isSubtitle. A pick goes to TrackSelectionListener, which gets
     * this activity and the same list.
     */
    public final void showTrackDialog(ArrayList<TrackInfoObj> trackInfoObjs, boolean isSubtitle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            TextUtils2.removeFragment(ft, prev, null, false);
            return;
        }

        DialogFragment dialogFragment = TrackSelectionFragment.newInstance(this, CollectionUtils.getTrackNames(trackInfoObjs), isSubtitle ? subtitleIndex : audioIndex, isSubtitle, new TrackSelectionListener(this, isSubtitle, trackInfoObjs, 3));
        dialogFragment.show(fm, "fragment_subtitle");
    }

    /**
     * Reposted through the handler with a 100 ms delay after each start or seek; every caller
     * removes the pending copy first, so at most one stays queued.
     */
    public final ProgressTask progressUpdater = new ProgressTask(24, this);

    /**
     * Saves a position only when more than 2 minutes have played and more than 1 minute is left;
     * otherwise it saves a not-watching state with zero position and percent. Example: at 30 min
     * of 100 min, 1,800,000 > 120,000 and 1,860,000 < 6,000,000, so 30 % is saved. Setting player
     * to null afterwards makes later calls return at once.
     */
    public final void stopPlayback() {
        if (player == null)
            return;
        if (player.getCurrentPosition() > (2 * 60000) && (player.getCurrentPosition() + (60000)) < player.getDuration()) {
            // The multiplication is done in long before dividing, so 1,800,000 * 100 / 6,000,000
            // gives 30 rather than truncating to 0.
            int percent = (int) (player.getCurrentPosition() * 100 / player.getDuration());
            AppSettings.getInstance(MovieMobilePlayerActivity.this).saveProgress(movie.getStream_id(), tmdbId, true, player.getCurrentPosition(), percent, new MobilePlayerFavoriteCallback(this, 2));
        } else
            AppSettings.getInstance(MovieMobilePlayerActivity.this).saveProgress(movie.getStream_id(), tmdbId, false, 0, 0, new MobilePlayerFavoriteCallback(this, 3));
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    public AppSettings settings;

    /**
     * Any existing player is released before a new one is built, so only one instance is ever
     * live. The parameter resumeTime shadows the field; onRestart passes its stored stop position
     * here instead.
     */
    public final void startPlayback(long resumeTime, String streamUrl) {
        if (player != null)
            player.release();
        // The content type is inferred from the URL's path, and the MIME type is set only for
        // adaptive formats such as HLS or DASH; for other URLs it is null and the media source
        // factory works the type out itself.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
        final MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(streamUrl)).setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).setMimeType(mimeType).build();

        TrackSelectionParameters trackSelectionParameters;
        // With subtitles enabled in settings, text tracks are allowed and the saved language is
        // preferred; otherwise the text track type starts disabled.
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

        // Create a player instance.

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this);

        // The DRM licence requests and the media data source are both built with the user agent
        // from settings.
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        // The DRM requests and the data source both carry the chosen user agent.
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(this, settings.getUserAgent()));

        DataSource.Factory dataSourceFactory = PlayerFactories.buildDataSourceFactory(this, settings.getUserAgent());
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);

        player = builder
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(PlayerFactories.buildRenderersFactory(this, true))
                .build();
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addListener(new MobilePlayerErrorListener(this));
        player.addAnalyticsListener(new MobilePlayerAnalyticsListener(this));

        // Passing true lets the player take audio focus and react when another app takes it.
        player.setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */ true);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        // The seek comes after prepare and play; 0 starts from the beginning.
        if (resumeTime > 0) {
            player.seekTo(resumeTime);
        }
        // Any pending progress task is removed before a new one is posted, so there is one clock
        // after a rebuild.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * settings and words are loaded before the views, because caption colours, sizes and texts
     * come from them. The movie is looked up by name in direct mode or when no stream id was
     * given, and by id otherwise. A missing TMDB id falls back to the record's own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_mobile_player);

        CollectionUtils.setupWindow(this);

        settings = new AppSettings(this, 0);
        words = ApiHelper.getWordModels(this);

        aspectRatioLayout = findViewById(R.id.video_surface_frame);
        playerView = findViewById(R.id.player_view);
        // Embedded styles are turned off so the caption colours and size from settings below win
        // over the stream's styling.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        subtitleView = findViewById(R.id.subtitle_view);
        subtitleView.setVisibility(View.GONE);

        // Text and background colours come from settings as colour strings; window colour 0, no
        // edge and the default typeface are used.
        CaptionStyleCompat captionStyle = new CaptionStyleCompat(Color.parseColor(settings.getSubtitleTextColor()), Color.parseColor(settings.getSubtitleBackgroundColor()), 0, 0, 0, null);
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSubtitleSize());
        playerView.getSubtitleView().setStyle(captionStyle);

        subtitleView.setTextSize(3, settings.getSubtitleSize());
        subtitleView.setBackgroundColor(Color.parseColor(settings.getSubtitleBackgroundColor()));
        subtitleView.setTextColor(Color.parseColor(settings.getSubtitleTextColor()));

        clickView = findViewById(R.id.view_click);

        rootLayout = findViewById(R.id.ly_control);
        backButton = findViewById(R.id.btn_back);
        ImageButton previousButton = findViewById(R.id.btn_previous);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        ImageButton nextButton = findViewById(R.id.btn_next);
        // A movie has no previous or next item: the two buttons of the shared layout stay hidden.
        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        infoButton = findViewById(R.id.btn_info);
        subtitleButton = findViewById(R.id.btn_sub);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);
        favoriteButton = findViewById(R.id.btn_fav);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        nameText = findViewById(R.id.txt_name);
        seekBar = findViewById(R.id.seekBar);
        // A range of 0 to 100 makes the position bar's progress a percentage of duration.
        seekBar.setMax(100);
        ImageView pipButton = findViewById(R.id.btn_pip);

        pipButton.setOnClickListener(new PlayerClickListener(this, 0));
        seekBar.setOnSeekBarChangeListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        clickView.setOnClickListener(this);
        playerView.getVideoSurfaceView().setOnClickListener(new PlayerClickListener(this, 1));

        volumeSeekBar = findViewById(R.id.volume_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(100);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The current system music volume becomes a percentage, for example 5 of 15 gives 33.
        float volumePercentage = ((float) currentVolume / maxVolume) * 100;
        volumeSeekBar.setProgress((int) volumePercentage);

        brightnessSeekBar = findViewById(R.id.bright_seekbar);
        // Brightness uses the system's 0 to 255 scale; 0 is used when the setting cannot be read.
        int maxBrightness = 255;
        brightnessSeekBar.setMax(maxBrightness);

// Load initial brightness value
        int currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessSeekBar.setProgress(currentBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        description = getIntent().getStringExtra("description");
        movieName = getIntent().getStringExtra("name");
        tmdbId = getIntent().getStringExtra("tmdb_id");
        categoryName = getIntent().getStringExtra("category_name");
        streamId = getIntent().getStringExtra("stream_id");

        if (settings.isDirectMode())
            movie = AppSettings.getInstance(this).getMovieByName(movieName);
        else {
            if (streamId.isEmpty()) {
                movie = AppSettings.getInstance(this).getMovieByName(movieName);
            } else {
                movie = AppSettings.getInstance(this).getMovieById(streamId);
            }
        }
        if (tmdbId == null || tmdbId.isEmpty()) {
            tmdbId = movie.getTmdb_id();
        }
        isFavorite = movie.isIs_favorite();
        nameText.setText(movieName);
        if (isFavorite)
            favoriteButton.setColorFilter(getResources().getColor(R.color.yellow));
        else
            favoriteButton.setColorFilter(getResources().getColor(R.color.gray));
        // Direct mode plays the URL stored in the record; otherwise the URL is built from the
        // server address, credentials, stream id and file extension.
        if (settings.isDirectMode())
            streamUrl = movie.getUrl();
        else
            streamUrl = ApiHelper.buildMovieUrl(settings.getServerUrl(),
                    settings.getUsername(), settings.getPassword(), movie.getStream_id(), movie.getExtension());

        // With a saved position, playback does not start here: the resume dialog's
        // ResumePlaybackCallback receives the URL and the answer. If such a dialog already exists,
        // it is removed and nothing else is set up.
        if (movie.getTime() != 0) {
            resumeTime = movie.getTime();
            String finalUrl = streamUrl;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
            Fragment prev = fm.findFragmentByTag("fragment_resume");
            if (prev != null) {
                TextUtils2.removeFragment(ft, prev, null, false);
                return;
            }

            // Create and show the dialog.
            ExitConfirmDialog newFragment = ExitConfirmDialog.newInstance(
                    words.getResume(), words.getResume_plyaback_from_ast_position(),
                    words.getStr_yes(), words.getNo()
            );

            resumeDialog = newFragment;
            newFragment.callback = new ResumePlaybackCallback(this, finalUrl, 12, false);
            resumeDialog.show(fm, "fragment_resume");
        } else {
            // Without a saved position the controls are shown, playback starts at 0 and the hide
            // countdown begins.
            rootLayout.setVisibility(View.VISIBLE);
            startPlayback(0, streamUrl);
            resetControlsTimer();
        }

    }

    /**
     * All buttons and the tap area share this handler, which branches on the view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_fav) {
            // Categories matching these substrings cannot be added to favourites. The match is
            // without regard to case, as on the movie's page.
            String categoryName = this.categoryName.toLowerCase();
            if (categoryName.contains("xxx") || categoryName.contains("porn") || categoryName.contains("adult")) {
                Toast.makeText(this, words.getCant_add_this_movie(), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // The button colour and flag change at once, before the favourite is saved by the
            // movie's name.
            if (isFavorite) {
                isFavorite = false;
                favoriteButton.setColorFilter(getResources().getColor(R.color.gray));
                AppSettings.getInstance(this).setFavorite(movie.getName(), false, new MobilePlayerFavoriteCallback(this, 0));
            } else {
                isFavorite = true;
                favoriteButton.setColorFilter(getResources().getColor(R.color.yellow));
                AppSettings.getInstance(this).setFavorite(movie.getName(), true, new MobilePlayerFavoriteCallback(this, 1));
            }
        } else if (v.getId() == R.id.btn_rewind) {
            // The countdown is restarted before the null check, so the controls stay up even when
            // there is no player.
            handler.removeCallbacks(hideControlsTask);
            resetControlsTimer();
            if (player == null)
                return;
            long currentPosition = player.getCurrentPosition();
            int skipSec = 10;
            seekSeconds = seekSeconds + skipSec;

            // Example: at 7,000 ms a 10 s step would go below zero, so playback goes to 1 ms; at
            // 25,000 ms it goes to 15,000 ms.
            if (currentPosition < seekSeconds * 1000L) {
                player.seekTo(1L);
            } else {
                player.seekTo(currentPosition - seekSeconds * 1000L);
            }
            seekSeconds = 0;
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 100);
        } else if (v.getId() == R.id.btn_forward) {
            handler.removeCallbacks(hideControlsTask);
            resetControlsTimer();
            if (player == null)
                return;
            long currentPosition = player.getCurrentPosition();
            int skipSec = 10;
            seekSeconds = seekSeconds + skipSec;

            // A step past the end clamps to duration minus 10 ms.
            if (player.getDuration() < currentPosition + seekSeconds * 1000L) {
                // Example: with a 60,000 ms duration at 55,000 ms, 65,000 passes the end, so
                // playback seeks to 59,990 ms.
                player.seekTo(player.getDuration() - 10);
            } else {
                player.seekTo(currentPosition + seekSeconds * 1000L);
            }
            seekSeconds = 0;
            handler.removeCallbacks(progressUpdater);
            handler.postDelayed(progressUpdater, 100);
        } else if (v.getId() == R.id.btn_play) {
            if (player == null)
                return;
            // The play button shows the action that the next press will do.
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
                playButton.setImageResource(R.drawable.ic_play);
            } else {
                player.setPlayWhenReady(true);
                playButton.setImageResource(R.drawable.ic_pause);
            }
        } else if (v.getId() == R.id.btn_audio) {
            // More than one entry means at least one audio track besides the Default row.
            ArrayList<TrackInfoObj> audioTrackInfoObjs = getTrackList(C.TRACK_TYPE_AUDIO);
            if (audioTrackInfoObjs.size() > 1) {
                showTrackDialog(audioTrackInfoObjs, false);
            } else {
                Toast.makeText(getApplicationContext(), words.getNo_audio(), Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.btn_sub) {
            ArrayList<TrackInfoObj> subtitleTrackInfoObjs = getTrackList(C.TRACK_TYPE_TEXT);
            if (subtitleTrackInfoObjs.size() > 1) {
                showTrackDialog(subtitleTrackInfoObjs, true);
            } else {
                // With no embedded text tracks, subtitles are searched online by TMDB id and the
                // result comes to onSubtitles; with no id a toast is shown.
                if (tmdbId != null && !tmdbId.isEmpty()) {
                    SubtitleRequest subtitleFetcher = new SubtitleRequest(25, false);
                    subtitleFetcher.execute(ApiConfig.subtitleUrl + tmdbId, ApiConfig.subtitleApiKey);
                    subtitleFetcher.listener = this;
                } else {
                    TextUtils2.showNoSubtitle(words, getApplicationContext(), Toast.LENGTH_LONG);
                }
            }

        } else if (v.getId() == R.id.btn_resolution) {
            // Acts only while a player exists and is set to play. FILL switches to FIT, and any
            // other mode switches to FILL.
            if (player == null || !player.getPlayWhenReady())
                return;
            if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            }
        } else if (v.getId() == R.id.btn_info) {
            // A second press while the info dialog is showing dismisses it.
            if (infoFragment != null && infoFragment.isAdded()) {
                infoFragment.dismiss();
            } else {

                String name = movieName;
                String description = this.description;
                String imageUrl = movie.getStreamIcon();
                String resolution = this.resolution;

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
                Fragment prev = fm.findFragmentByTag("fragment_info");
                if (prev != null) {
                    TextUtils2.removeFragment(ft, prev, null, false);
                    return;
                }
                // The decoder, bitrate and DRM fields start empty and are passed with whatever
                // values they hold at the press.
                DialogFragment dialogFragment = MovieInfoFragment.newInstance(name, description,imageUrl, resolution, bitrateText, decoderName, drmScheme);
                infoFragment = (MovieInfoFragment) dialogFragment;
                dialogFragment.show(fm, "fragment_info");
            }

        } else if (v.getId() == R.id.btn_back) {
            // Leaving goes through a confirmation dialog, whose answer is handled by
            // MobilePlayerDialogCallback; a second press while one exists removes it instead.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
            Fragment prev = fm.findFragmentByTag("fragment_exit");
            if (prev != null) {
                TextUtils2.removeFragment(ft, prev, null, false);
                return;
            }

            // Create and show the dialog.
            ExitConfirmDialog newFragment = ExitConfirmDialog.newInstance(
                    words.getStop_playback(), words.getPlayback_description(),
                    words.getStr_yes(), words.getNo()
            );

            exitDialog = newFragment;
            newFragment.callback = new MobilePlayerDialogCallback(this, 0);
            exitDialog.show(fm, "fragment_exit");
        } else if (v.getId() == R.id.view_click) {
            // A tap here only hides a visible overlay and stops its countdown; it never shows it.
            if (rootLayout.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(hideControlsTask);
                rootLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Releasing the position bar maps its percentage to a time through
     * CollectionUtils.progressToPosition and seeks there.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (player == null)
            return;
        if (seekBar.getId() == R.id.seekBar) {
            handler.removeCallbacks(progressUpdater);
            long totalDur = player.getDuration();
            int progress = seekBar.getProgress();
            long currentPosition = CollectionUtils.progressToPosition(progress, totalDur);
            player.seekTo(currentPosition);
            startTimeText.setText(CollectionUtils.formatTime(currentPosition, false, false));
            // Posted again once the drag ends, so the clock goes on from the new position.
            handler.postDelayed(progressUpdater, 100);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The fromUser check keeps the bar's own updates by progressUpdater from causing seeks. The
     * progress task is removed while dragging, and onStopTrackingTouch reposts it.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekBar) {
            if (player == null || !fromUser)
                return;
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(progress);
            // The product is taken in long before dividing, for example 7,200,000 * 25 / 100 =
            // 1,800,000 ms.
            int seekPosition = (int) (player.getDuration() * progress / 100);
            player.seekTo(seekPosition);
            startTimeText.setText(CollectionUtils.formatTime(seekPosition, false, false));

        } else if (seekBar.getId() == R.id.volume_seekbar) {
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Maps the 0 to 100 bar onto the stream's steps with integer division, for example 50
            // of a 15-step range gives 7.
            int targetVolume = (int) (progress * streamMaxVolume / 100);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
        } else if (seekBar.getId() == R.id.bright_seekbar) {
            // Writing system brightness needs the write-settings permission. Without it, the first
            // move opens the system screen for this package, and later moves do nothing until it
            // is granted.
            if (!Settings.System.canWrite(this)) {
                if (!requestedWriteSettings) {
                    requestedWriteSettings = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                return;
            }

            // Switching to manual mode first keeps automatic brightness from overriding the
            // written value.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);

            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window takes a 0 to 1 fraction, for example 128 / 255 gives about 0.50.
            layoutParams.screenBrightness = progress / (float) 255;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.onPause();
        }
        // The position must be read before stopPlayback sets player to null. -1 covers the case
        // where no player was running, such as while the resume prompt was open.
        stoppedAt = player != null ? player.getCurrentPosition() : -1;
        stopPlayback();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The player released in onStop is built again and plays on from where it stopped.
        if (stoppedAt >= 0) {
            startPlayback(stoppedAt, streamUrl);
            playButton.setImageResource(R.drawable.ic_pause);
        }
    }

    /**
     * The info dialog currently shown, used by the info button to toggle it.
     */
    public MovieInfoFragment infoFragment;
    /**
     * Values shown in the info dialog; they start empty.
     */
    public String decoderName = "", drmScheme = "", bitrateText = "";

    @Override
    public void onSubtitles(JSONObject jsonObject) {
        // A null object, an empty data list and a parse failure all end in a toast. A non-empty
        // list is first filtered by ApiHelper before the dialog is shown.
        if (jsonObject != null) {
            try {
                SubtitleModel subtitleModel = new Gson().fromJson(jsonObject.toString(), SubtitleModel.class);
                if (!subtitleModel.getDataModels().isEmpty()) {
                    ArrayList<SubtitleModel.DataModel> subtitleList = ApiHelper.filterSubtitles(subtitleModel.getDataModels());
                    showSubtitleDialog(subtitleList);
                } else {
                    Toast.makeText(getApplicationContext(), words.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                TextUtils2.showNoSubtitle(words, getApplicationContext(), Toast.LENGTH_LONG);
            }
        } else {
            TextUtils2.showNoSubtitle(words, getApplicationContext(), Toast.LENGTH_LONG);
        }
    }
}
