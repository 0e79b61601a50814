/*
 * Plays one episode of a series at a time in a TV-style player screen and lets the viewer move
 * through the season's episode list. onCreate wires the views, reads the series, season and
 * episode position from the intent, loads the episode list from a Realm query or from saved
 * settings, and calls loadEpisode. loadEpisode builds the stream URL and either offers to resume
 * from a saved position or calls playStream, which builds a fresh ExoPlayer on every call.
 * releasePlayer writes the resume point before it tears the player down, so it has to run before
 * the next episode is loaded, because loadEpisode overwrites resumeKey. Remote keys in
 * dispatchKeyEvent, the click handlers and the lifecycle callbacks all share the player, the
 * handler with its progress and hide tasks, and the episode, subtitle, audio and resize indices.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.OptIn;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import app.adapters.EpisodeAdapter2;
import listeners.SubtitleLinkListener;
import listeners.SubtitleListener;
import app.dialogs.AudioTrackFragment;
import app.dialogs.ExitConfirmDialog;
import app.dialogs.MovieInfoFragment;
import app.dialogs.PositionListener;
import app.dialogs.SelectionListener;
import app.dialogs.TrackSelectionFragment;
import androidx.constraintlayout.widget.ConstraintSet;
import requests.SubtitleRequest;
import tasks.ProgressTask;
import util.TextUtils2;
import utils.CollectionUtils;
import utils.PlayerFactories;

import org.json.JSONObject;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.ApiConfig;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.view.SubtitleView;
import shtv.shadeed.tiviapps.models.EpisodeModel;
import shtv.shadeed.tiviapps.models.ResumeModel;
import shtv.shadeed.tiviapps.models.Season;
import shtv.shadeed.tiviapps.models.SubtitleLinkModel;
import shtv.shadeed.tiviapps.models.SubtitleModel;
import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.catchup.SeekBarKeyListener;

/**
 * Hosts the player screen and is its own click, focus, seek-bar and subtitle listener, so each of
 * those callbacks below is reached through this one instance.
 */
@OptIn(markerClass = UnstableApi.class)
@SuppressLint("UnsafeOptInUsageError")
public class SeriesPlayerActivity extends PlayerActivity implements View.OnClickListener, View.OnFocusChangeListener, SeekBar.OnSeekBarChangeListener, SubtitleListener, SubtitleLinkListener {
    /**
     * Episodes of the current season in playback order. episodeIndex and focusedEpisodeIndex index
     * into this list, and onCreate gives the adapter the same list object.
     */
    public List<EpisodeModel> episodes;
    /**
     * Current hide task for the control bar. Callers remove the posted copy from handler before
     * scheduleControlsHide replaces this reference, because the old instance can no longer be
     * removed once the field points elsewhere.
     */
    public ControlsHideTask hideControlsTask;
    /**
     * Counterpart of hideControlsTask for the resize label; onResizeSelected starts it after
     * setting resolutionTimeout.
     */
    public ControlsHideTask resolutionHideTask;
    public ExitConfirmDialog resumeDialog;
    public ExitConfirmDialog exitDialog;
    public MovieInfoFragment infoFragment;
    public EpisodeAdapter2 episodeAdapter;
    /**
     * Countdown values given to the hide tasks: 10 each time the control bar timer restarts, and 2
     * for the resize label.
     */
    public int controlsTimeout;
    public int resolutionTimeout;
    public ImageButton previousButton;
    public ImageButton rewindButton;
    public ImageButton playButton;
    public ImageButton forwardButton;
    public ImageButton nextButton;
    public ImageButton subButton;
    public ImageButton infoButton;
    public ImageButton audioButton;
    public ImageButton resolutionButton;
    public ImageButton titleSettingButton;
    public ImageButton backButton;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView episodeNameView;
    public TextView resolutionView;
    public ImageView rewindIcon;
    public ImageView forwardIcon;
    public SeekBar seekBar;
    public TextView seasonView;
    public RecyclerView episodeList;
    public AppSettings settings;
    /**
     * Key of the current episode's resume entry, built in loadEpisode as seriesName + seasonName +
     * episodeTitle. For example, "Show" + "Season 1" + "Pilot" gives "ShowSeason 1Pilot".
     */
    public String resumeKey;
    /**
     * Position in episodes of the loaded episode. playNextEpisode and the previous button move it
     * by one and keep it within 0 to size - 1.
     */
    public int episodeIndex;
    public int seasonIndex;
    public WordModels words = new WordModels();
    public String episodeTitle = "";
    public String streamUrl = "";
    public String seriesName = "";
    public String seasonName = "";
    public String tmdbId = "";
    public long resumePosition = 0L;
    public int retryCount = 0;
    /**
     * Seconds added by a seek call before the jump is applied; both seek methods set it back to 0
     * once the jump is made.
     */
    public int seekSeconds = 0;
    /**
     * Episode row that last had focus. dispatchKeyEvent compares it with 0 and with the last index
     * to keep focus from leaving the list.
     */
    public int focusedEpisodeIndex = 0;
    /**
     * Entry preselected when a subtitle dialog opens; 0 is the Default entry.
     */
    public int subtitleIndex = 0;
    public int audioIndex = 0;
    /**
     * Entry of the resize options preselected in the resize dialog; onResizeSelected stores the
     * last choice here.
     */
    public int resolutionIndex = 1;
    /**
     * Runs the progress and hide tasks on the looper of the thread that builds the activity.
     */
    public final Handler handler = new Handler();
    /**
     * Values shown in the info dialog: resolutionText starts at 1920x1080, and decoderName,
     * drmScheme and bitrateText start empty.
     */
    public String resolutionText = "1920x1080";
    public String decoderName = "";
    public String drmScheme = "";
    public String bitrateText = "";
    public String streamId = "";
    /**
     * Posted on handler 100 ms after each start or seek. Each of those calls removes it first, so
     * these calls never leave two posted copies.
     */
    public final ProgressTask task = new ProgressTask(16, this);

    /**
     * Returns the saved position for key, matching names without regard to case. The first match
     * wins, and 0 is returned when nothing matches, which loadEpisode treats as nothing to resume.
     */
    public final long getResumePosition(String key) {
        List<ResumeModel> resumeList = settings.getResumeList();
        for (int i = 0; i < resumeList.size(); i++) {
            if (resumeList.get(i).getName().equalsIgnoreCase(key)) {
                return resumeList.get(i).getLast_position();
            }
        }
        return 0;
    }

    /**
     * Lists the tracks of one media3 track type (1 is audio, 3 is text) for the pick dialogs.
     * Entry 0 is always a Default item with indices -1, -1. Each later entry records its group
     * index within getCurrentTracks and its format index inside that group, which
     * applyTrackSelection uses to build an override. Example: an audio group at index 2 with
     * English and French formats gives Default, then (2,0) and (2,1). Callers test size() > 1 to
     * see whether any real track exists.
     */
    public final ArrayList<TrackInfoObj> buildTrackList(int type) {
        // With no player (a failed start, the resume prompt) only the Default entry is listed.
        Tracks tracks = player != null ? player.getCurrentTracks() : Tracks.EMPTY;
        ArrayList<TrackInfoObj> trackList = new ArrayList<>();

        // The Default entry's label differs for audio (type 1) and for every other type.
        String defaultLabel = (type == 1) ? words.getStringDefaultAlt() : words.getStringDefault();
        trackList.add(new TrackInfoObj("default", defaultLabel, "Default", -1, -1));

        for (int trackIndex = 0; trackIndex < tracks.getGroups().size(); trackIndex++) {
            Tracks.Group group = tracks.getGroups().get(trackIndex);

            if (group.getType() == type) {
                for (int formatIndex = 0; formatIndex < group.length; formatIndex++) {
                    Format format = group.getTrackFormat(formatIndex);
                    String isoLang = format.language;
                    // The second argument is true only for text tracks. The raw language code and
                    // the format's own label are kept next to the name.
                    String label = CollectionUtils.getLanguageName(isoLang, type == 3);
                    String title = format.label;

                    trackList.add(new TrackInfoObj(isoLang, label, title, trackIndex, formatIndex));
                }
            }
        }
        return trackList;
    }

    // --- UI CONTROL METHODS ---

    public final void scheduleControlsHide() {
        // Sets the countdown before the hide task starts. Callers remove the old posted task from
        // handler before calling here.
        controlsTimeout = 10;
        hideControlsTask = new ControlsHideTask(this, 0);
        hideControlsTask.run();
    }

    /**
     * Switches the screen to the episode at position: it resets the seek bar, sets the title and
     * resume key, and builds the stream URL. A saved position hides the controls and asks through
     * resumeDialog whether to resume, and playback is not started on that path. With no saved
     * position the stream starts at 0 and the control bar timer restarts. Callers release the old
     * player first so that its resume entry is saved under the old key.
     */
    public final void loadEpisode(int position) {
        seekBar.setProgress(0);
        episodeTitle = episodes.get(position).getTitle();
        // Resume entries are keyed by series, season and episode title
        resumeKey = seriesName + seasonName + episodeTitle;
        episodeNameView.setText(episodeTitle);

        // In direct mode the episode's stored URL is played. Otherwise ApiHelper builds the URL
        // from the server URL, the credentials, the episode id and the container extension.
        if (settings.isDirectMode()) {
            streamUrl = episodes.get(position).getUrl();
        } else {
            streamUrl = ApiHelper.buildStreamUrl(
                    settings.getServerUrl(),
                    settings.getUsername(),
                    settings.getPassword(),
                    episodes.get(position).getId(),
                    episodes.get(position).getContainer_extension()
            );
        }
        resumePosition = getResumePosition(resumeKey);
        if (resumePosition != 0) {
            rootLayout.setVisibility(View.GONE);
            setControlsVisible(false);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // If a resume prompt is already attached, it is handed to TextUtils2.removeFragment,
            // and the call returns without showing a new prompt or starting playback.
            Fragment existing = fragmentManager.findFragmentByTag("fragment_resume");
            if (existing != null) {
                TextUtils2.removeFragment(transaction, existing, null, false);
                return;
            }

            resumeDialog = ExitConfirmDialog.newInstance(
                    words.getResume(),
                    words.getResume_plyaback_from_ast_position(),
                    words.getStr_yes(),
                    words.getNo()
            );
            // SeriesPlayerCallback with code 0 receives the answer to this prompt; showExitDialog
            // uses code 1 for its own prompt.
            resumeDialog.callback = new SeriesPlayerCallback(this, 0);
            resumeDialog.show(fragmentManager, "fragment_resume");
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            // The episode row stops taking focus while the layout is compact, so the play button
            // takes focus.
            episodeList.setFocusable(false);
            playButton.requestFocus();
            playStream(0, streamUrl);
            // Cancel the pending hide task while hideControlsTask still refers to it, before
            // scheduleControlsHide replaces the reference.
            handler.removeCallbacks(hideControlsTask);
            scheduleControlsHide();
        }
    }

    /**
     * Moves to the next episode after saving the current resume point. On the last episode it
     * saves, releases the player and closes the activity.
     */
    public final void playNextEpisode() {
        if (episodeIndex < episodes.size() - 1) {
            episodeIndex++;
            // Release comes before loadEpisode so the resume entry is written under the current
            // episode's key.
            releasePlayer();
            loadEpisode(episodeIndex);
        } else {
            releasePlayer();
            finish();
        }
    }

    /**
     * Builds a new ExoPlayer for path and starts it at seekPos milliseconds (0 for the start). An
     * existing player is released first, and that release writes no resume entry, unlike
     * releasePlayer. Any exception while building or starting is caught, and only a playback error
     * toast is shown.
     */
    public final void playStream(long seekPos, String path) {
        try {
            Handler handler = this.handler;
            ProgressTask task = this.task;

            if (player != null) {
                player.release();
            }
            // The MIME type comes from the URI: Util.inferContentType maps a .m3u8 path to HLS and
            // a .mpd path to DASH. For other content getAdaptiveMimeTypeForContentType gives null,
            // which leaves the type for media3 to detect.
            Uri uri = Uri.parse(path);
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            mediaItemBuilder.setUri(uri)
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                    .setMimeType(mimeType);
            MediaItem mediaItem = mediaItemBuilder.build();

            TrackSelectionParameters trackSelectionParameters;
            // Text tracks follow the saved setting: either enabled with the saved preferred
            // language, or the whole text track type disabled.
            if (settings.isSubtitleEnabled()) {
                trackSelectionParameters = new TrackSelectionParameters.Builder(SeriesPlayerActivity.this)
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setPreferredTextLanguage(settings.getSubtitleLanguage())
                        .build();
            } else {
                trackSelectionParameters = new TrackSelectionParameters.Builder(SeriesPlayerActivity.this).setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build();
            }

            ExoPlayer.Builder builder = new ExoPlayer.Builder(SeriesPlayerActivity.this);
            // DRM license requests and media requests both use data sources built with the saved
            // user agent.
            DefaultDrmSessionManagerProvider trackOptions = new DefaultDrmSessionManagerProvider();
            trackOptions.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(SeriesPlayerActivity.this, settings.getUserAgent()));
            DataSource.Factory dataSourceFactory = PlayerFactories.buildDataSourceFactory(SeriesPlayerActivity.this, settings.getUserAgent());
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(SeriesPlayerActivity.this);
            mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
            mediaSourceFactory.setDrmSessionManagerProvider(trackOptions);

            player = builder.setMediaSourceFactory(mediaSourceFactory).setRenderersFactory(PlayerFactories.buildRenderersFactory(SeriesPlayerActivity.this, true)).build();
            player.setTrackSelectionParameters(trackSelectionParameters);
            player.addListener(new SeriesPlayerStateListener(this));
            player.addAnalyticsListener(new SeriesPlayerEventListener(this));
            // Passing true lets the player manage audio focus.
            player.setAudioAttributes(AudioAttributes.DEFAULT, true);
            player.setPlayWhenReady(true);

            playerView.setPlayer(player);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();
            // The seek follows prepare; a seekPos of 0 leaves playback at the start.
            if (seekPos != 0) {
                player.seekTo(seekPos);
            }
            handler.removeCallbacks(task);
            handler.postDelayed(task, 100);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), words.getPlay_back_error(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the resume point of the playing episode and frees the player; with no player it does
     * nothing. A new entry is stored only when more than two minutes have played and more than ten
     * seconds remain, so an episode stopped near its start or end loses any earlier entry.
     * Example: at 1,500,000 ms of 3,000,000 ms the entry holds position 1,500,000 and percent 50;
     * at 90,000 ms nothing new is stored.
     */
    public final void releasePlayer() {
        if (player != null) {
            String baseKey = resumeKey;
            // Any earlier entry for this episode is dropped first, so at most one entry per resume
            // key is kept after a save.
            // getResumeList reads a new copy each time, so the removal is saved.
            List<ResumeModel> remaining = settings.getResumeList();
            // This removal compares names exactly, while getResumePosition ignores case.
            remaining.removeIf(item -> item.getName().equals(baseKey));
            settings.saveResumeList(remaining);

            if (player.getCurrentPosition() > 120000 && player.getCurrentPosition() + 10000 < player.getDuration()) {
                ResumeModel newModel = new ResumeModel();
                newModel.setStream_id(streamId);
                newModel.setName(resumeKey);
                newModel.setLast_position(player.getCurrentPosition());
                // Percent watched, computed in long before the int cast: 1,500,000 * 100 /
                // 3,000,000 = 50.
                newModel.setPro((int) (player.getCurrentPosition() * 100 / player.getDuration()));

                List<ResumeModel> resumeList = settings.getResumeList();
                // The new entry goes to the front of the list.
                resumeList.add(0, newModel);
                settings.saveResumeList(resumeList);
            }

            // Stop and release come after the position reads above, because the field is null
            // afterwards.
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Jumps ahead by seconds from the current position and restarts the progress task; with no
     * player it does nothing. Example: at 60,000 ms of a 65,000 ms item, a 10 s jump targets
     * 70,000, which passes the end, so the seek goes to 64,990.
     */
    public final void seekForward(int seconds) {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            seekSeconds += seconds;
            // When the jump would pass the end, the seek goes to 10 ms before the end.
            if (duration < currentPosition + seekSeconds * 1000L) {
                player.seekTo(duration - 10L);
            } else {
                player.seekTo((seekSeconds * 1000L) + currentPosition);
            }
            seekSeconds = 0;
            handler.removeCallbacks(task);
            handler.postDelayed(task, 100);
        }
    }

    /**
     * Jumps back by seconds and goes to 1 ms when the jump would pass the start. Example: at 5,000
     * ms a 10 s jump would reach -5,000, so the seek goes to 1; at 30,000 ms it goes to 20,000.
     */
    public final void seekBackward(int seconds) {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            seekSeconds += seconds;
            if (currentPosition < seekSeconds * 1000L) {
                player.seekTo(1L);
            } else {
                player.seekTo(currentPosition - (seekSeconds * 1000L));
            }
            seekSeconds = 0;
            handler.removeCallbacks(task);
            handler.postDelayed(task, 100);
        }
    }

    /**
     * Switches the control area between an expanded and a compact layout by moving two guidelines
     * with an animated transition. The expanded values (0.75 and 1.0) make the episode row
     * focusable, mark the playing episode as selected and scroll to it. The compact values (0.9
     * and 1.15, the second past the bottom of the layout) take focus from the row and give it back
     * to the play button.
     */
    public final void setControlsVisible(boolean isVisible) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        if (isVisible) {
            constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.75F);
            constraintSet.setGuidelinePercent(R.id.horizontal_line2, 1.0F);
        } else {
            constraintSet.setGuidelinePercent(R.id.horizontal_line1, 0.9F);
            constraintSet.setGuidelinePercent(R.id.horizontal_line2, 1.15F);
        }
        TransitionManager.beginDelayedTransition(rootLayout);
        constraintSet.applyTo(rootLayout);

        if (isVisible) {
            episodeList.setFocusable(true);
            int previousSelection = episodeAdapter.selectedPosition;
            // Both the old and the new selected rows are rebound, so the highlight moves from one
            // row to the other.
            episodeAdapter.selectedPosition = episodeIndex;
            episodeAdapter.notifyItemChanged(previousSelection);
            episodeAdapter.notifyItemChanged(episodeAdapter.selectedPosition);
            episodeList.requestFocus();
            episodeList.scrollToPosition(episodeIndex);
        } else {
            episodeList.setFocusable(false);
            playButton.requestFocus();
        }
    }

    /**
     * Asks for confirmation before leaving playback. A call made while the exit prompt is attached
     * removes the prompt instead, so the same action toggles it.
     */
    public final void showExitDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existing = fragmentManager.findFragmentByTag("fragment_exit");
        if (existing != null) {
            TextUtils2.removeFragment(transaction, existing, null, false);
            return;
        }

        exitDialog = ExitConfirmDialog.newInstance(
                words.getStop_playback(),
                words.getPlayback_description(),
                words.getStr_yes(),
                words.getNo()
        );
        exitDialog.callback = new SeriesPlayerCallback(this, 1);
        exitDialog.show(fragmentManager, "fragment_exit");
    }

    /**
     * Builds the options for online subtitles with Default at index 0 and each result's language
     * name after it, so option n stands for subtitleList item n - 1, as onSubtitleChosen expects.
     * As with the other dialogs, a call made while this dialog is attached removes it.
     */
    public final void showSubtitleOptions(ArrayList<SubtitleModel.DataModel> subtitleList) {
        ArrayList<String> options = new ArrayList<>();
        options.add("Default");
        for (SubtitleModel.DataModel model : subtitleList) {
            options.add(CollectionUtils.getLanguageName(model.getAttributesModel().getLanguage(), true));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existing = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (existing != null) {
            TextUtils2.removeFragment(transaction, existing, null, false);
            return;
        }

        TrackSelectionFragment fragment = TrackSelectionFragment.newInstance(this, options, subtitleIndex, true, (SelectionListener) index -> onSubtitleChosen(index, subtitleList));
        fragment.show(fragmentManager, "fragment_subtitle");
    }

    /**
     * Opens the pick dialog for embedded audio or text tracks, preselecting subtitleIndex or
     * audioIndex. It uses the same fragment_subtitle tag as showSubtitleOptions, so an open dialog
     * of either kind is removed instead of a second one being shown.
     */
    public final void showTrackDialog(ArrayList<TrackInfoObj> trackList, boolean isSubtitle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment existing = fragmentManager.findFragmentByTag("fragment_subtitle");
        if (existing != null) {
            TextUtils2.removeFragment(transaction, existing, null, false);
            return;
        }
        ArrayList<String> labels = CollectionUtils.getTrackNames(trackList);
        int index = isSubtitle ? subtitleIndex : audioIndex;

        TrackSelectionFragment fragment = TrackSelectionFragment.newInstance(this, labels, index, isSubtitle, new TrackSelectionListener(this, isSubtitle, trackList, 1));
        fragment.show(fragmentManager, "fragment_subtitle");
    }

    // --- LIFECYCLE METHODS ---

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up the window, settings, words and both subtitle views, wires every button to this
        // activity's listeners, reads the intent extras and the episode list, and ends by loading
        // the episode; loadEpisode needs all of these in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        CollectionUtils.setupWindow(this);
        settings = new AppSettings(this, 0);
        words = ApiHelper.getWordModels(this);
        aspectRatioLayout = findViewById(R.id.video_surface_frame);

        playerView = findViewById(R.id.player_view);
        // Embedded subtitle styles are ignored so that the saved colours and size apply to the
        // player's subtitles.
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        subtitleView = findViewById(R.id.subtitle_view);
        subtitleView.setVisibility(View.GONE);

        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // saved colours have to be colour strings such as #FFFFFF.
        final int foregroundColor = Color.parseColor(settings.getSubtitleTextColor());
        final int backgroundColor = Color.parseColor(settings.getSubtitleBackgroundColor());

        // Window colour 0 is transparent and edge type 0 draws no edge; a null typeface leaves the
        // default.
        final CaptionStyleCompat style = new CaptionStyleCompat(foregroundColor, backgroundColor, 0, 0, 0, null);

        playerView.getSubtitleView().setStyle(style);

        // The same saved size is applied in sp to the player's subtitles and in pt to the separate
        // subtitle view, so one value renders at two different sizes.
        playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, settings.getSubtitleSize());
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, settings.getSubtitleSize());

        subtitleView.setBackgroundColor(Color.parseColor(settings.getSubtitleBackgroundColor()));
        subtitleView.setTextColor(Color.parseColor(settings.getSubtitleTextColor()));
        rootLayout = findViewById(R.id.ly_control);

        backButton = findViewById(R.id.btn_back);
        previousButton = findViewById(R.id.btn_previous);
        rewindButton = findViewById(R.id.btn_rewind);
        playButton = findViewById(R.id.btn_play);
        forwardButton = findViewById(R.id.btn_forward);
        nextButton = findViewById(R.id.btn_next);
        subButton = findViewById(R.id.btn_sub);
        infoButton = findViewById(R.id.btn_info);
        audioButton = findViewById(R.id.btn_audio);
        resolutionButton = findViewById(R.id.btn_resolution);
        titleSettingButton = findViewById(R.id.btn_title_setting);
        resolutionView = findViewById(R.id.txt_resolution);
        startTimeView = findViewById(R.id.txt_start_time);
        endTimeView = findViewById(R.id.txt_end_time);
        episodeNameView = findViewById(R.id.txt_name);
        seasonView = findViewById(R.id.txt_season);
        ImageView pipButton = findViewById(R.id.btn_pip);
        ImageView arrowIcon = findViewById(R.id.image_arrow);
        rewindIcon = findViewById(R.id.image_rewind);
        forwardIcon = findViewById(R.id.image_forward);
        episodeList = findViewById(R.id.recycler_episodes);
        seekBar = findViewById(R.id.seekBar);

        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setOnKeyListener(new SeekBarKeyListener(this, 1));

        pipButton.setOnClickListener(view -> {
            // In picture-in-picture the button closes the player, otherwise it enters it.
            if (isInPictureInPictureMode()) {
                finish();
            } else {
                enterPictureInPicture();
            }
        });
        backButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        titleSettingButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);

        backButton.setOnFocusChangeListener(this);
        rewindButton.setOnFocusChangeListener(this);
        playButton.setOnFocusChangeListener(this);
        forwardButton.setOnFocusChangeListener(this);
        subButton.setOnFocusChangeListener(this);
        infoButton.setOnFocusChangeListener(this);
        audioButton.setOnFocusChangeListener(this);
        resolutionButton.setOnFocusChangeListener(this);
        titleSettingButton.setOnFocusChangeListener(this);
        nextButton.setOnFocusChangeListener(this);
        previousButton.setOnFocusChangeListener(this);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        // A missing string extra leaves its field null, and a null seriesName or seasonName
        // appears as "null" in the resume key that loadEpisode builds.
        streamId = getIntent().getStringExtra("stream_id");
        // position and season_pos default to 0 when absent.
        episodeIndex = getIntent().getIntExtra("position", 0);
        seasonIndex = getIntent().getIntExtra("season_pos", 0);
        seriesName = getIntent().getStringExtra("series_name");
        seasonName = getIntent().getStringExtra("season_name");
        tmdbId = getIntent().getStringExtra("tmdb_id");

        if (settings.isDirectMode()) {
            AppSettings appSettings = AppSettings.getInstance(this);
            // Direct mode reads episodes from Realm, matching both the series name and the season
            // name.
            RealmQuery<EpisodeModel> query = ((Realm) appSettings.realm).where(EpisodeModel.class);
            query.equalTo("series_name", seriesName);
            query.equalTo("season_name", seasonName);
            RealmResults<EpisodeModel> results = query.findAll();
            // The Realm results are copied into a plain list. If no episodes match, the episodes
            // of the first season found for the series are used; with no season either, there is
            // nothing to play.
            episodes = new ArrayList<>(results);

            if (episodes.isEmpty()) {
                List<Season> seasons = AppSettings.getInstance(this).findSeasons(seriesName);
                if (seasons.isEmpty()) {
                    finish();
                    return;
                }
                episodes = seasons.get(0).getEpisodeModels();
            }
        } else {
            // Otherwise the episode list saved in settings is used as it is.
            episodes = settings.getEpisodeList();
        }

        seasonView.setText(seasonName);

        ArrayList<EpisodeModel> episodesList = new ArrayList<>();
        ActionDispatcher listener = new ActionDispatcher(2, this);
        EpisodeAdapter2 adapter = new EpisodeAdapter2(0);
        adapter.context = this;
        // No row is highlighted until setControlsVisible(true) selects the playing episode.
        adapter.selectedPosition = -1;
        adapter.rowListener = listener;
        episodeAdapter = adapter;
        adapter.episodes = episodes;
        adapter.seasonIndex = seasonIndex;
        adapter.notifyDataSetChanged();
        // Orientation 0 is horizontal, so the episodes scroll sideways.
        episodeList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        episodeList.setAdapter(episodeAdapter);
        // Loading comes last because it needs the views, settings and episode list set above.
        loadEpisode(episodeIndex);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // From API 24 an activity can stay visible while paused in multi-window mode, so there the
        // release waits for onStop; up to API 23 onPause releases instead. Either way
        // releasePlayer saves the resume point.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Coming back after onStop (onPause up to API 23) released the player, playback goes on
        // from the saved position, unless the resume prompt still waits for an answer.
        if (player == null && (resumeDialog == null || !resumeDialog.isAdded())) {
            playStream(getResumePosition(resumeKey), streamUrl);
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch returns once it has handled its button, and the back button is checked last.
        int viewId = view.getId();

        if (viewId == R.id.btn_next) {
            playNextEpisode();
            return;
        }

        if (viewId == R.id.btn_previous) {
            // On the first episode the previous button does nothing.
            if (episodeIndex > 0) {
                episodeIndex--;
                releasePlayer();
                loadEpisode(episodeIndex);
            }
            return;
        }

        if (viewId == R.id.btn_rewind) {
            // A seek button restarts the control bar timer and then seeks 10 s.
            handler.removeCallbacks(hideControlsTask);
            scheduleControlsHide();
            seekBackward(10);
            return;
        }

        if (viewId == R.id.btn_forward) {
            handler.removeCallbacks(hideControlsTask);
            scheduleControlsHide();
            seekForward(10);
            return;
        }

        if (viewId == R.id.btn_play) {
            // Toggles between play and pause and shows the icon for what the next press will do:
            // the play icon while paused, the pause icon while playing.
            if (player != null) {
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    player.setPlayWhenReady(true);
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
            return;
        }

        if (viewId == R.id.btn_audio) {
            // A size above 1 means there is at least one real track besides the Default entry.
            ArrayList<TrackInfoObj> audioTracks = buildTrackList(1);
            if (audioTracks.size() > 1) {
                showTrackDialog(audioTracks, false);
            } else {
                Toast.makeText(getApplicationContext(), words.getNo_audio(), Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (viewId == R.id.btn_sub) {
            ArrayList<TrackInfoObj> subtitleTracks = buildTrackList(3);
            if (subtitleTracks.size() > 1) {
                showTrackDialog(subtitleTracks, true);
            } else {
                // With no embedded text tracks, subtitles are searched online by the tmdb id plus
                // the current episode's season and episode number, with this activity as the
                // request's listener. Without an id, the no-subtitle message is shown.
                if (tmdbId != null && !tmdbId.isEmpty()) {
                    SubtitleRequest networkClient = new SubtitleRequest(25, false);
                    networkClient.execute(ApiConfig.subtitleUrl + tmdbId + "&season_number=" + episodes.get(episodeIndex).getSeason() + "&episode_number=" + episodes.get(episodeIndex).getEpisode_num(), ApiConfig.subtitleApiKey);
                    networkClient.listener = this;
                } else {
                    TextUtils2.showNoSubtitle(words, getApplicationContext(), 1);
                }
            }
            return;
        }

        if (viewId == R.id.btn_resolution) {
            // Without a player the resize button does nothing.
            if (player == null) return;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment existing = fragmentManager.findFragmentByTag("fragment_resolution");
            if (existing != null) {
                TextUtils2.removeFragment(transaction, existing, null, false);
                return;
            }

            // The labels come from the same call as in onResizeSelected, so a picked index maps to
            // the same label there.
            ArrayList<String> resolutionLabels = CollectionUtils.getResolutionOptions(words.getFill(), words.getStringDefaultAlt());

            int selectedResolution = resolutionIndex;
            PositionListener onDismissAction = this::onResizeSelected;

            // AudioTrackFragment serves here as the resize picker; its host is onResizeSelected,
            // and resolutionIndex is preselected.
            AudioTrackFragment trackFragment = new AudioTrackFragment();
            trackFragment.context = this;
            trackFragment.options = resolutionLabels;
            trackFragment.selectedIndex = selectedResolution;
            trackFragment.host = onDismissAction;
            trackFragment.show(fragmentManager, "fragment_resolution");
            return;
        }

        if (viewId == R.id.btn_info) {
            // A second press while the info dialog is shown closes it.
            if (infoFragment != null && infoFragment.isAdded()) {
                infoFragment.dismiss();
                return;
            }

            String movieImage;
            EpisodeModel currentEpisode = episodes.get(episodeIndex);
            // The image is the stream icon in direct mode. Otherwise it is the info's movie image,
            // falling back to the stream icon when the episode has no info; the plot is empty
            // without info.
            if (settings.isDirectMode()) {
                movieImage = currentEpisode.getStream_icon();
            } else {
                if (currentEpisode.getInfo() != null) {
                    movieImage = currentEpisode.getInfo().getMovie_image();
                } else {
                    movieImage = currentEpisode.getStream_icon();
                }
            }
            String title = episodeTitle;
            String plot = currentEpisode.getInfo() != null ? currentEpisode.getInfo().getPlot() : "";
            String resolution = resolutionText;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment existing = fragmentManager.findFragmentByTag("fragment_info");
            if (existing != null) {
                TextUtils2.removeFragment(transaction, existing, null, false);
                return;
            }
            infoFragment = MovieInfoFragment.newInstance(title, plot, movieImage, resolution, bitrateText, decoderName, drmScheme);
            infoFragment.show(fragmentManager, "fragment_info");
            return;
        }

        if (viewId == R.id.btn_title_setting) {
            return;
        }

        if (viewId == R.id.btn_back) {
            showExitDialog();
        }
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Focus moving to any wired button restarts the control bar timer; losing focus changes
        // nothing.
        if (hasFocus) {
            handler.removeCallbacks(hideControlsTask);
            scheduleControlsHide();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only moves made by the user seek here. Progress runs from 0 to 100 (setMax in onCreate),
        // so 25 on a 2,400,000 ms item seeks to 600,000 ms; the product is formed in long before
        // the int cast.
        if (player != null && fromUser) {
            seekBar.setProgress(progress);
            long seekPos = (int) (player.getDuration() * progress / 100L);
            player.seekTo(seekPos);
            startTimeView.setText(CollectionUtils.formatTime(seekPos, false, false));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (player != null && seekBar.getId() == R.id.seekBar) {
            // The progress task is removed while seeking and posted again once the seek is made.
            handler.removeCallbacks(task);
            long duration = player.getDuration();
            // CollectionUtils.progressToPosition turns the final progress into a position using
            // the current duration.
            int position = CollectionUtils.progressToPosition(seekBar.getProgress(), duration);
            player.seekTo(position);
            startTimeView.setText(CollectionUtils.formatTime(position, false, false));
            handler.postDelayed(task, 100);
        }
    }

    /**
     * Handles an online subtitle search reply by parsing it with Gson, filtering the results and
     * opening the pick dialog. A null reply or a parse failure shows the no-subtitle message
     * through TextUtils2, and an empty data list shows the No_subtitle toast.
     */
    @Override
    public final void onSubtitles(JSONObject responseBody) {
        if (responseBody != null) {
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                SubtitleModel subtitleModel = (SubtitleModel) gson.fromJson(responseBody.toString(), SubtitleModel.class);
                if (!subtitleModel.getDataModels().isEmpty()) {
                    ArrayList<SubtitleModel.DataModel> subtitleList = ApiHelper.filterSubtitles(subtitleModel.getDataModels());
                    showSubtitleOptions(subtitleList);
                } else {
                    Toast.makeText(getApplicationContext(), words.getNo_subtitle(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignored) {
                TextUtils2.showNoSubtitle(words, getApplicationContext(), 1);
            }
        } else {
            TextUtils2.showNoSubtitle(words, getApplicationContext(), 1);
        }
    }

    /**
     * Receives the file link of a chosen online subtitle and attaches it to the separate subtitle
     * view, bound to the current player. Without a player the link is dropped with no message; a
     * null reply shows the no-subtitle message.
     */
    @Override
    public final void onSubtitleLink(JSONObject jsonSubtitle) {
        if (jsonSubtitle != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            SubtitleLinkModel subtitleLinkModel = (SubtitleLinkModel) gson.fromJson(jsonSubtitle.toString(), SubtitleLinkModel.class);
            if (player != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setPlayer(player);
                subtitleView.setSubSource(subtitleLinkModel.getLink());
            }
        } else {
            TextUtils2.showNoSubtitle(words, getApplicationContext(), 1);
        }
    }

    /**
     * Handles remote key presses. Only ACTION_DOWN is examined, and other actions go straight to
     * the default handling. A case that returns true consumes the key, while a case that breaks
     * passes it on to super afterwards, even after a seek made with the controls hidden.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        Handler handler = this.handler;

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                // With the controls shown, right is swallowed on the next button and on the last
                // episode row, so focus stays in place. With the controls hidden, it seeks 10 s
                // and shows the forward icon.
                if (rootLayout.getVisibility() == View.VISIBLE && nextButton.hasFocus()) {
                    return true;
                }
                if (rootLayout.getVisibility() == View.VISIBLE && episodeList.hasFocus() && focusedEpisodeIndex == episodes.size() - 1) {
                    return true;
                }
                if (rootLayout.getVisibility() == View.GONE) {
                    seekForward(10);
                    forwardIcon.setVisibility(View.VISIBLE);
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // With the controls hidden, left seeks back 10 s. With them shown, left is
                // swallowed on the first episode row and on the previous button.
                if (rootLayout.getVisibility() == View.GONE) {
                    seekBackward(10);
                    rewindIcon.setVisibility(View.VISIBLE);
                } else {
                    if (episodeList.hasFocus() && focusedEpisodeIndex == 0) return true;
                    if (previousButton.hasFocus()) return true;
                }
                break;

            // Down either reveals hidden controls with focus on play, or steps focus downward:
            // from back to the seek bar, from the seek bar to the play row, from the play row to
            // the option row, and from the option row it expands the layout to show the episode
            // list.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (rootLayout.getVisibility() == View.GONE) {
                    rootLayout.setVisibility(View.VISIBLE);
                    playButton.requestFocus();
                    handler.removeCallbacks(hideControlsTask);
                    scheduleControlsHide();
                    return true;
                } else {
                    if (backButton.hasFocus()) {
                        seekBar.requestFocus();
                        return true;
                    }
                    if (seekBar.hasFocus()) {
                        playButton.requestFocus();
                        return true;
                    }
                    if (isPlaybackGroupFocused()) {
                        infoButton.requestFocus();
                        return true;
                    }
                    if (isOptionGroupFocused()) {
                        setControlsVisible(true);
                    }
                }
                break;

            // Up reverses those steps. From the episode list it collapses the layout and puts
            // focus on the subtitle button.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (rootLayout.getVisibility() == View.VISIBLE && seekBar.hasFocus()) {
                    backButton.requestFocus();
                    return true;
                }
                if (rootLayout.getVisibility() == View.VISIBLE && isPlaybackGroupFocused()) {
                    seekBar.requestFocus();
                    return true;
                }
                if (rootLayout.getVisibility() == View.VISIBLE && isOptionGroupFocused()) {
                    playButton.requestFocus();
                    return true;
                }
                if (rootLayout.getVisibility() == View.VISIBLE && episodeList.hasFocus()) {
                    setControlsVisible(false);
                    subButton.requestFocus();
                    return true;
                }
                break;

            // Center reveals hidden controls and restarts the timer; when the controls are shown,
            // the key passes on to the focused view.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (rootLayout.getVisibility() == View.GONE) {
                    rootLayout.setVisibility(View.VISIBLE);
                    playButton.requestFocus();
                    handler.removeCallbacks(hideControlsTask);
                    scheduleControlsHide();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player != null) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        player.setPlayWhenReady(true);
                        playButton.setImageResource(R.drawable.ic_pause);
                    }
                }
                break;

            // The default label sits before BACK, but case order does not affect matching, so BACK
            // still reaches its own branch.
            default:
                break;

            // Back closes the info dialog first, then hides shown controls, and otherwise asks to
            // exit. It is always consumed, so back never finishes the activity directly.
            case KeyEvent.KEYCODE_BACK:
                if (infoFragment != null && infoFragment.isAdded()) {
                    infoFragment.dismiss();
                    return true;
                }
                if (rootLayout.getVisibility() == View.VISIBLE) {
                    rootLayout.setVisibility(View.GONE);
                    setControlsVisible(false);
                    return true;
                }
                showExitDialog();
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Option row used by DPAD navigation: info, audio, subtitle, resize and title settings.
     */
    public final boolean isOptionGroupFocused() {
        return infoButton.hasFocus() || audioButton.hasFocus() || subButton.hasFocus() || resolutionButton.hasFocus() || titleSettingButton.hasFocus();
    }

    /**
     * Playback row used by DPAD navigation: previous, rewind, play, forward and next.
     */
    public final boolean isPlaybackGroupFocused() {
        return previousButton.hasFocus() || rewindButton.hasFocus() || playButton.hasFocus() || forwardButton.hasFocus() || nextButton.hasFocus();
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
        SubtitleRequest request = new SubtitleRequest(25, true);
        request.execute(ApiConfig.subtitleUrl + list.get(index - 1).getId(), ApiConfig.subtitleApiKey);
        request.listener = this::onSubtitleLink;
    }

    /**
     * The resize dialog's choice (twin of MoviePlayerCallback.onPositionSelected): 0 fills, 2 to 5
     * keep the height at 16:9, 16:10, 4:3 or 3:2, any other value fits; the label shows for about
     * three seconds.
     */
    public final void onResizeSelected(int selected) {
        resolutionIndex = selected;
        String label = CollectionUtils.getResolutionOptions(words.getFill(), words.getStringDefaultAlt()).get(selected);
        float aspectRatio = 0f;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
        if (selected != 0) {
            if (selected == 2) {
                aspectRatio = 16f / 9f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else if (selected == 3) {
                aspectRatio = 16f / 10f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else if (selected == 4) {
                aspectRatio = 4f / 3f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else if (selected == 5) {
                aspectRatio = 3f / 2f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            }
        }
        // Fill and fit both leave the ratio at 0, so only the resize mode tells them apart.
        aspectRatioLayout.setAspectRatio(aspectRatio);
        playerView.setResizeMode(resizeMode);
        resolutionView.setText(label);
        resolutionView.setVisibility(View.VISIBLE);
        // The old label task is removed before a new one replaces the reference, as is done for
        // the control bar.
        handler.removeCallbacks(resolutionHideTask);
        resolutionTimeout = 2;
        resolutionHideTask = new ControlsHideTask(this, 1);
        resolutionHideTask.run();
    }

    /**
     * Applies a pick from the track dialog to the player's selection parameters and expects player
     * to be set. A null trackInfo switches text off entirely, or, for other types, drops their
     * overrides so the player chooses again. Otherwise text is switched on if the type is text,
     * and an override selects the format at getFormatIndex in the group at getTrackIndex. If that
     * group is not of the requested type, only the text switch changes.
     */
    public final void applyTrackSelection(TrackInfoObj trackInfo, int trackType) {
        if (trackInfo == null) {
            if (trackType == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(trackType, true).build());
            } else {
                player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(trackType).build());
            }
            return;
        }

        Tracks tracks = player.getCurrentTracks();
        TrackSelectionParameters.Builder parametersBuilder = player.getTrackSelectionParameters().buildUpon();

        if (trackType == C.TRACK_TYPE_TEXT) {
            parametersBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
        }

        // The group index recorded by buildTrackList is looked up in the tracks as they are at
        // this moment.
        Tracks.Group group = tracks.getGroups().get(trackInfo.getTrackIndex());

        if (group.getType() == trackType) {
            parametersBuilder.setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), trackInfo.getFormatIndex()));
        }

        player.setTrackSelectionParameters(parametersBuilder.build());
    }
}
