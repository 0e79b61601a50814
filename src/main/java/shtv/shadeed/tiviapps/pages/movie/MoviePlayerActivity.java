/*
 * Plays one movie in an ExoPlayer under a remote-control overlay, and handles its seeking, track
 * and subtitle choice and saved progress. onCreate reads the intent extras, looks up the
 * MovieModel and builds the stream URL, either from the model directly or from the server
 * credentials. When the model holds a saved time, a resume dialog is shown instead of starting
 * playback. playStream builds a fresh player on every call; stopPlayback saves progress and
 * releases it; onStop and onRestart hand the position across through stoppedAt. Subtitles come
 * from the stream's own text tracks when there are any. Otherwise an online search runs
 * onSubtitles, then showSubtitleLanguages, then onSubtitleChosen, then onSubtitleLink.
 */
package shtv.shadeed.tiviapps.pages.movie;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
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
import androidx.media3.ui.PlayerView;

import com.google.gson.Gson;

import tasks.ProgressTask;

import listeners.SubtitleLinkListener;
import listeners.SubtitleListener;

import requests.SubtitleRequest;
import util.TextUtils2;

import utils.CollectionUtils;
import utils.PlayerFactories;

import java.util.ArrayList;

import callbacks.ResumePlaybackCallback;

import app.dialogs.AudioTrackFragment;
import app.dialogs.ExitConfirmDialog;
import app.dialogs.MovieInfoFragment;
import app.dialogs.SelectionListener;
import app.dialogs.TrackSelectionFragment;

import app.movies.MoviePlayerAnalyticsListener;
import app.movies.MoviePlayerCallback;
import app.movies.MoviePlayerDialogCallback;
import app.movies.MoviePlayerErrorListener;
import app.movies.MoviePlayerHideTask;

import org.json.JSONObject;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.ApiConfig;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.view.SubtitleView;
import shtv.shadeed.tiviapps.models.MovieModel;
import shtv.shadeed.tiviapps.models.SubtitleLinkModel;
import shtv.shadeed.tiviapps.models.SubtitleModel;
import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.models.WordModels;
import shtv.shadeed.tiviapps.pages.catchup.SeekBarKeyListener;
import shtv.shadeed.tiviapps.pages.series.TrackSelectionListener;

public class MoviePlayerActivity
extends PlayerActivity
implements View.OnClickListener,
View.OnFocusChangeListener,
SeekBar.OnSeekBarChangeListener,
SubtitleListener,
SubtitleLinkListener {
    /**
     * URL handed to playStream; set once in onCreate and reused by onRestart and the resume dialog
     * callback.
     */
    public String streamUrl = "";
    public String name = "";
    public String tmdbId = "";
    public String streamId = "";
    /**
     * Saved position from the MovieModel; a non-zero value makes onCreate show the resume prompt
     * instead of playing.
     */
    public long resumeTime = 0L;
    /** Where onStop released a playing player, for onRestart; -1 when there was none. */
    public long stoppedAt = -1L;
    public int retryCount = 0;
    /**
     * Seconds added by one rewind or fastForward call; both reset it to 0 after seeking, so each
     * jump equals only the seconds passed in.
     */
    public int accumulatedSeekSeconds = 0;
    /**
     * Starting selected index for the resolution picker opened from the resolution button.
     */
    public int selectedResolution = 1;
    public MoviePlayerHideTask hideControlsTask;
    public MoviePlayerHideTask resolutionHideTask;
    public ExitConfirmDialog resumeDialog;
    public ExitConfirmDialog exitDialog;
    public MovieInfoFragment infoFragment;
    /**
     * Main-thread handler on which progressUpdater and hideControlsTask are posted and removed.
     */
    public final Handler handler = new Handler();
    /**
     * Resolution text passed to the info dialog.
     */
    public String resolutionLabel = "1920x1080";
    public WordModels words = new WordModels();
    public ImageButton rewindButton;
    public ImageButton playButton;
    public ImageButton forwardButton;
    public TextView startTimeText;
    public TextView endTimeText;
    public SeekBar seekBar;
    public ImageButton infoButton;
    public ImageButton subButton;
    public ImageButton audioButton;
    public ImageButton resolutionButton;
    public ImageButton backButton;
    public MovieModel movie;
    public AppSettings settings;
    /**
     * Set to 10 each time scheduleControlsHide runs.
     */
    public int controlsTimeoutSeconds;
    public int resolutionTimeout;
    public String description;
    public ImageView forwardImage;
    public ImageView rewindImage;
    /**
     * Picker row of the current subtitle choice; row 0 is the "Default" entry in both the online
     * list and the embedded track list.
     */
    public int selectedSubtitleIndex = 0;
    public int selectedAudioIndex = 0;
    public TextView nameText;
    public TextView resolutionText;
    /**
     * These three start empty and are passed as they stand to the info dialog.
     */
    public String decoderName = "";
    public String drmScheme = "";
    public String bitrateText = "";
    public final ProgressTask progressUpdater = new ProgressTask(25, this);


    /**
     * Callers remove the previous hideControlsTask from the handler before calling this, so the
     * old task's pending post is dropped before a new task replaces it and runs at once.
     */
    public final void scheduleControlsHide() {
        this.controlsTimeoutSeconds = 10;
        this.hideControlsTask = new MoviePlayerHideTask(this, 0);
        this.hideControlsTask.run();
    }

    /**
     * Any earlier player is released first, so only one player exists at a time.
     */
    public final void playStream(long time, String url) {
        if (this.player != null) {
            this.player.release();
        }
        Uri uri = Uri.parse((String)url);
        // The content type is guessed from the URL, and the adaptive MIME type is derived from it.
        // That type is null for a plain file, which leaves the media source factory to choose by
        // URI.
        int type = Util.inferContentType(uri);
        String mime = Util.getAdaptiveMimeTypeForContentType(type);
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(Uri.parse((String)url)).setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build()).setMimeType(mime);
        MediaItem mediaItem = builder.build();
        // Text tracks (type 3) stay disabled unless subtitles are turned on in settings, in which
        // case the saved subtitle language is preferred.
        TrackSelectionParameters trackParams = this.settings.isSubtitleEnabled() ? new TrackSelectionParameters.Builder((Context)this).setTrackTypeDisabled(3, false).setPreferredTextLanguage(this.settings.getSubtitleLanguage()).build() : new TrackSelectionParameters.Builder((Context)this).setTrackTypeDisabled(3, true).build();
        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder((Context)this);
        DefaultDrmSessionManagerProvider drmSessionManagerProvider = new DefaultDrmSessionManagerProvider();
        // The DRM licence requests and the media requests both use data sources built with the
        // user agent from settings.
        drmSessionManagerProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory((Context)this, (String)this.settings.getUserAgent()));
        DataSource.Factory dataSourceFactory = PlayerFactories.buildDataSourceFactory((Context)this, (String)this.settings.getUserAgent());
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory((Context)this);
        mediaSourceFactory.setDataSourceFactory(dataSourceFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
        this.player = playerBuilder.setMediaSourceFactory(mediaSourceFactory).setRenderersFactory(PlayerFactories.buildRenderersFactory((Context)this, (boolean)true)).build();
        this.player.setTrackSelectionParameters(trackParams);
        this.player.addListener(new MoviePlayerErrorListener(this));
        this.player.addAnalyticsListener(new MoviePlayerAnalyticsListener(this));
        this.player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        this.player.setPlayWhenReady(true);
        this.playerView.setPlayer((Player)this.player);
        this.player.setMediaItem(mediaItem);
        this.player.prepare();
        this.player.play();
        // The seek comes after prepare and play, so a resume or restart starts from the given
        // millisecond position; 0 starts from the beginning.
        if (time > 0L) {
            this.player.seekTo(time);
        }
        // Any pending progress update is removed before a new one is posted 100 ms later, so this
        // runnable never has two posts waiting.
        this.handler.removeCallbacks((Runnable)this.progressUpdater);
        this.handler.postDelayed((Runnable)this.progressUpdater, 100L);
    }

    /**
     * Does nothing when there is no player; otherwise it saves progress, then stops and releases
     * the player and detaches it from the view.
     */
    public final void stopPlayback() {
        if (this.player == null) {
            return;
        }
        // Keep the position only after two minutes and while more than a minute is left
        if (this.player.getCurrentPosition() > 120000L && this.player.getCurrentPosition() + 60000L < this.player.getDuration()) {
            // Percentage watched, for example 1,800,000 ms of 6,000,000 ms gives 30. The division
            // is safe here because the check above needs a duration larger than the position plus
            // 60,000.
            int progress = (int)(this.player.getCurrentPosition() * 100L / this.player.getDuration());
            AppSettings.getInstance((Context)this).saveProgress(movie.getStream_id(), this.tmdbId, true, this.player.getCurrentPosition(), progress, new MoviePlayerCallback(this, 0));
        } else {
            // Near the start, near the end or with an unknown duration, the saved entry is marked
            // not resumable with time and progress 0.
            AppSettings.getInstance((Context)this).saveProgress(movie.getStream_id(), this.tmdbId, false, 0L, 0, new MoviePlayerCallback(this, 1));
        }
        this.player.stop();
        this.player.release();
        // Setting the field to null lets onStop and buildTrackList tell that no player is live.
        this.player = null;
        this.playerView.setPlayer((Player)this.player);
    }

    /**
     * Seeks forward from the current position. For example, at 100,000 ms with a 105,000 ms
     * duration, a 10-second jump would reach 110,000, so the seek goes to 104,990 instead.
     */
    public final void fastForward(int seconds) {
        if (this.player != null) {
            long pos = this.player.getCurrentPosition();
            long duration = this.player.getDuration();
            this.accumulatedSeekSeconds += seconds;
            long jumpTo = (long)this.accumulatedSeekSeconds * 1000L;
            // When the jump passes the end, the seek goes to 10 ms before the end.
            if (duration < pos + jumpTo) {
                this.player.seekTo(duration - 10L);
            } else {
                this.player.seekTo(pos + jumpTo);
            }
            this.accumulatedSeekSeconds = 0;
            this.handler.removeCallbacks((Runnable)this.progressUpdater);
            this.handler.postDelayed((Runnable)this.progressUpdater, 100L);
        }
    }

    /**
     * Seeks back by the given seconds. A jump larger than the position goes to 1 ms; for example,
     * at 5,000 ms a 10-second rewind lands on 1.
     */
    public final void rewind(int seconds) {
        if (this.player != null) {
            long pos = this.player.getCurrentPosition();
            this.accumulatedSeekSeconds += seconds;
            long jumpTo = (long)this.accumulatedSeekSeconds * 1000L;
            if (pos < jumpTo) {
                this.player.seekTo(1L);
            } else {
                this.player.seekTo(pos - jumpTo);
            }
            this.accumulatedSeekSeconds = 0;
            this.handler.removeCallbacks((Runnable)this.progressUpdater);
            this.handler.postDelayed((Runnable)this.progressUpdater, 100L);
        }
    }

    /**
     * When an exit dialog is already attached under "fragment_exit", it is handed to
     * removeFragment and nothing new is shown, so a second back press closes the prompt instead of
     * stacking another.
     */
    public final void confirmExit() {
        FragmentManager fm = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment prev = fm.findFragmentByTag("fragment_exit");
        if (prev != null) {
            TextUtils2.removeFragment(ft, prev, null, (boolean)false);
            return;
        }
        this.exitDialog = ExitConfirmDialog.newInstance(this.words.getStop_playback(), this.words.getPlayback_description(), this.words.getStr_yes(), this.words.getNo());
        this.exitDialog.callback = new MoviePlayerDialogCallback(this, 0);
        this.exitDialog.show(fm, "fragment_exit");
    }

    /**
     * Picker rows are "Default" followed by one language name per result, so row n matches list
     * item n - 1 in onSubtitleChosen.
     */
    public final void showSubtitleLanguages(ArrayList<SubtitleModel.DataModel> list) {
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("Default");
        for (SubtitleModel.DataModel item : list) {
            titles.add(CollectionUtils.getLanguageName(item.getAttributesModel().getLanguage(), true));
        }
        FragmentManager fm = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        // This shares the "fragment_subtitle" tag with showTrackPicker, so an open subtitle or
        // audio picker of either kind is removed instead of a second one opening.
        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            TextUtils2.removeFragment(ft, prev, null, (boolean)false);
            return;
        }
        TrackSelectionFragment selectionFragment = TrackSelectionFragment.newInstance((Context)this, (ArrayList<String>)titles, (int)this.selectedSubtitleIndex, (boolean)true, (SelectionListener)index -> this.onSubtitleChosen(index, list));
        selectionFragment.show(fm, "fragment_subtitle");
    }

    /**
     * A picked online subtitle: entry 0 ("Default") hides the subtitle view, entry n asks for the
     * file link of list item n - 1, which comes to onSubtitleLink.
     */
    public final void onSubtitleChosen(int index, ArrayList<SubtitleModel.DataModel> list) {
        this.selectedSubtitleIndex = index;
        if (index == 0) {
            this.subtitleView.setVisibility(8);
            return;
        }
        SubtitleRequest request = new SubtitleRequest(25, true);
        // The request URL is the subtitle endpoint followed by the chosen item's id, sent with the
        // API key.
        request.execute(ApiConfig.subtitleUrl + list.get(index - 1).getId(), ApiConfig.subtitleApiKey);
        request.listener = this::onSubtitleLink;
    }

    /**
     * Opens the picker on the audio or subtitle rows from buildTrackList, with the previous choice
     * for that kind preselected; the listener receives the same track list to map the picked row
     * back to a track.
     */
    public final void showTrackPicker(ArrayList<TrackInfoObj> tracks, boolean isSubtitle) {
        FragmentManager fm = this.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment prev = fm.findFragmentByTag("fragment_subtitle");
        if (prev != null) {
            TextUtils2.removeFragment(ft, prev, null, (boolean)false);
            return;
        }
        TrackSelectionFragment selectionFragment = TrackSelectionFragment.newInstance((Context)this, CollectionUtils.getTrackNames(tracks), (int)(isSubtitle ? this.selectedSubtitleIndex : this.selectedAudioIndex), (boolean)isSubtitle, (TrackSelectionListener)new TrackSelectionListener(this, isSubtitle, tracks, 4));
        selectionFragment.show(fm, "fragment_subtitle");
    }

    @Override
    public final void onSubtitles(JSONObject json) {
        // A null reply, a parse or display exception, and an empty result all end in the
        // no-subtitle message. Only a non-empty result is filtered and offered as a language list.
        if (json != null) {
            try {
                SubtitleModel subtitleModel = new Gson().fromJson(json.toString(), SubtitleModel.class);
                if (subtitleModel.getDataModels().isEmpty()) {
                    Toast.makeText((Context)this.getApplicationContext(), (CharSequence)this.words.getNo_subtitle(), (int)1).show();
                } else {
                    ArrayList<SubtitleModel.DataModel> deduped = ApiHelper.filterSubtitles(subtitleModel.getDataModels());
                    this.showSubtitleLanguages(deduped);
                }
            }
            catch (Exception e) {
                TextUtils2.showNoSubtitle(this.words, (Context)this.getApplicationContext(), 1);
            }
        } else {
            TextUtils2.showNoSubtitle(this.words, (Context)this.getApplicationContext(), 1);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events (action 0) are handled here; key-ups and every case not returning
        // true below go on to the default dispatch.
        if (event.getAction() == 0) {
            int keyCode = event.getKeyCode();
            // Back (4) is always consumed. It closes the info dialog first, then hides the
            // overlay, and only then asks to leave.
            if (keyCode == 4) {
                if (this.infoFragment != null && this.infoFragment.isAdded()) {
                    this.infoFragment.dismiss();
                    return true;
                }
                if (this.rootLayout.getVisibility() == 0) {
                    this.rootLayout.setVisibility(8);
                    return true;
                }
                this.confirmExit();
                return true;
            }
            // The media play/pause key (85) toggles playWhenReady and the button icon, but still
            // falls through to the default dispatch.
            if (keyCode == 85) {
                if (this.player != null) {
                    if (this.player.getPlayWhenReady()) {
                        this.player.setPlayWhenReady(false);
                        this.playButton.setImageResource(R.drawable.ic_play);
                    } else {
                        this.player.setPlayWhenReady(true);
                        this.playButton.setImageResource(R.drawable.ic_pause);
                    }
                }
            } else if (keyCode == 89 || keyCode == 21) {
                if (this.rootLayout.getVisibility() == 8) {
                    this.rewindImage.setVisibility(0);
                    this.rewind(10);
                }
            } else if (keyCode == 90 || keyCode == 22) {
                if (this.rootLayout.getVisibility() == 8) {
                    this.forwardImage.setVisibility(0);
                    this.fastForward(10);
                }
            } else if (keyCode == 20) {
                if (this.rootLayout.getVisibility() == 8) {
                    this.rootLayout.setVisibility(0);
                    this.playButton.requestFocus();
                    this.handler.removeCallbacks((Runnable)this.hideControlsTask);
                    this.scheduleControlsHide();
                    return true;
                }
                if (this.backButton.hasFocus()) {
                    this.seekBar.requestFocus();
                    return true;
                }
                if (this.seekBar.hasFocus()) {
                    this.playButton.requestFocus();
                    return true;
                }
                if (this.rewindButton.hasFocus() || this.playButton.hasFocus() || this.forwardButton.hasFocus()) {
                    this.infoButton.requestFocus();
                    return true;
                }
            } else if (keyCode == 23) {
                if (this.rootLayout.getVisibility() == 8) {
                    this.rootLayout.setVisibility(0);
                    this.playButton.requestFocus();
                    this.handler.removeCallbacks((Runnable)this.hideControlsTask);
                    this.scheduleControlsHide();
                    return true;
                }
            } else if (keyCode == 19) {
                if (this.infoButton.hasFocus() || this.audioButton.hasFocus() || this.subButton.hasFocus() || this.resolutionButton.hasFocus()) {
                    this.playButton.requestFocus();
                    return true;
                }
                if (this.rewindButton.hasFocus() || this.playButton.hasFocus() || this.forwardButton.hasFocus()) {
                    this.seekBar.requestFocus();
                    return true;
                }
                if (this.seekBar.hasFocus()) {
                    this.backButton.requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onSubtitleLink(JSONObject json) {
        if (json != null) {
            SubtitleLinkModel model = new Gson().fromJson(json.toString(), SubtitleLinkModel.class);
            // The link is used only while a player with a media item exists, because the custom
            // subtitle view is tied to that player; otherwise the reply is dropped without a
            // message.
            if (this.player != null && this.player.getMediaItemCount() > 0) {
                this.subtitleView.setVisibility(0);
                this.subtitleView.setPlayer((Player)this.player);
                this.subtitleView.setSubSource(model.getLink());
            }
        } else {
            TextUtils2.showNoSubtitle(this.words, (Context)this.getApplicationContext(), 1);
        }
    }

    @Override
    public void onClick(View view) {
        // Rewind and forward clicks restart the overlay hide task before seeking 10 seconds.
        if (view.getId() == R.id.btn_rewind) {
            this.handler.removeCallbacks((Runnable)this.hideControlsTask);
            this.scheduleControlsHide();
            this.rewind(10);
        } else if (view.getId() == R.id.btn_forward) {
            this.handler.removeCallbacks((Runnable)this.hideControlsTask);
            this.scheduleControlsHide();
            this.fastForward(10);
        } else if (view.getId() == R.id.btn_play) {
            if (this.player != null) {
                if (this.player.getPlayWhenReady()) {
                    this.player.setPlayWhenReady(false);
                    this.playButton.setImageResource(R.drawable.ic_play);
                } else {
                    this.player.setPlayWhenReady(true);
                    this.playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        } else if (view.getId() == R.id.btn_audio) {
            ArrayList<TrackInfoObj> tracks = this.buildTrackList(1);
            // The list always starts with the default entry, so a size above 1 means the stream
            // has at least one real audio track.
            if (tracks.size() > 1) {
                this.showTrackPicker(tracks, false);
            } else {
                Toast.makeText((Context)this.getApplicationContext(), (CharSequence)this.words.getNo_audio(), (int)1).show();
            }
        } else if (view.getId() == R.id.btn_sub) {
            ArrayList<TrackInfoObj> tracks = this.buildTrackList(3);
            // Embedded text tracks go to the track picker. With none, an online search by tmdbId
            // is started and its reply comes back to onSubtitles; with no tmdbId either, the
            // no-subtitle message is shown.
            if (tracks.size() > 1) {
                this.showTrackPicker(tracks, true);
            } else if (this.tmdbId != null && !this.tmdbId.isEmpty()) {
                SubtitleRequest request = new SubtitleRequest(25, false);
                request.execute(ApiConfig.subtitleUrl + this.tmdbId, ApiConfig.subtitleApiKey);
                request.listener = this;
            } else {
                TextUtils2.showNoSubtitle(this.words, (Context)this.getApplicationContext(), 1);
            }
        } else if (view.getId() == R.id.btn_resolution) {
            if (this.player == null) {
                return;
            }
            FragmentManager fm = this.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
            Fragment prev = fm.findFragmentByTag("fragment_resolution");
            // As with the other dialogs, an attached resolution picker is removed rather than
            // opened twice.
            if (prev != null) {
                TextUtils2.removeFragment(ft, prev, null, (boolean)false);
                return;
            }
            // Picker options are built from the "fill" and alternate default words; the choice is
            // handled by MoviePlayerCallback mode 2.
            ArrayList<String> options = CollectionUtils.getResolutionOptions(this.words.getFill(), this.words.getStringDefaultAlt());
            int pos = this.selectedResolution;
            MoviePlayerCallback callback = new MoviePlayerCallback(this, 2);
            AudioTrackFragment fragment = new AudioTrackFragment();
            fragment.context = this;
            fragment.options = options;
            fragment.selectedIndex = pos;
            fragment.host = callback;
            fragment.show(fm, "fragment_resolution");
        } else if (view.getId() == R.id.btn_info) {
            // A click while the info dialog is showing dismisses it, so the button toggles the
            // dialog.
            if (this.infoFragment != null && this.infoFragment.isAdded()) {
                this.infoFragment.dismiss();
                return;
            }
            String name = this.name;
            String description = this.description;
            String poster = this.movie.getStreamIcon();
            String resolution = this.resolutionLabel;
            FragmentManager fm = this.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
            Fragment prev = fm.findFragmentByTag("fragment_info");
            if (prev != null) {
                TextUtils2.removeFragment(ft, prev, null, (boolean)false);
                return;
            }
            // The info dialog shows the movie's name, description, poster, resolution label and
            // the bitrate, decoder and DRM text fields.
            this.infoFragment = MovieInfoFragment.newInstance(name, description, poster, resolution, this.bitrateText, this.decoderName, this.drmScheme);
            this.infoFragment.show(fm, "fragment_info");
        } else if (view.getId() == R.id.btn_back) {
            this.confirmExit();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_movie_player);
        CollectionUtils.setupWindow((Context)this);
        this.settings = new AppSettings((Context)this, 0);
        this.words = ApiHelper.getWordModels((Context)this);
        this.aspectRatioLayout = (AspectRatioFrameLayout)this.findViewById(R.id.video_surface_frame);
        this.playerView = (PlayerView)this.findViewById(R.id.player_view);
        // Embedded caption styles are turned off so the colours and size from settings, applied
        // just below, are the ones shown.
        this.playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        this.subtitleView = (SubtitleView)this.findViewById(R.id.subtitle_view);
        this.subtitleView.setVisibility(8);
        // The same settings colours and size are applied to both the player's built-in caption
        // view and the separate view used for online subtitles.
        CaptionStyleCompat style = new CaptionStyleCompat(Color.parseColor((String)this.settings.getSubtitleTextColor()), Color.parseColor((String)this.settings.getSubtitleBackgroundColor()), 0, 0, 0, null);
        this.playerView.getSubtitleView().setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, (float)this.settings.getSubtitleSize());
        this.playerView.getSubtitleView().setStyle(style);
        this.subtitleView.setTextSize(3, (float)this.settings.getSubtitleSize());
        this.subtitleView.setBackgroundColor(Color.parseColor((String)this.settings.getSubtitleBackgroundColor()));
        this.subtitleView.setTextColor(Color.parseColor((String)this.settings.getSubtitleTextColor()));
        this.rootLayout = (ConstraintLayout)this.findViewById(R.id.ly_control);
        this.backButton = (ImageButton)this.findViewById(R.id.btn_back);
        this.rewindButton = (ImageButton)this.findViewById(R.id.btn_rewind);
        this.playButton = (ImageButton)this.findViewById(R.id.btn_play);
        this.forwardButton = (ImageButton)this.findViewById(R.id.btn_forward);
        this.infoButton = (ImageButton)this.findViewById(R.id.btn_info);
        this.subButton = (ImageButton)this.findViewById(R.id.btn_sub);
        this.audioButton = (ImageButton)this.findViewById(R.id.btn_audio);
        this.resolutionButton = (ImageButton)this.findViewById(R.id.btn_resolution);
        this.startTimeText = (TextView)this.findViewById(R.id.txt_start_time);
        this.endTimeText = (TextView)this.findViewById(R.id.txt_end_time);
        this.forwardImage = (ImageView)this.findViewById(R.id.image_forward);
        this.rewindImage = (ImageView)this.findViewById(R.id.image_rewind);
        this.nameText = (TextView)this.findViewById(R.id.txt_name);
        this.resolutionText = (TextView)this.findViewById(R.id.txt_resolution);
        this.seekBar = (SeekBar)this.findViewById(R.id.seekBar);
        this.seekBar.setMax(100);
        this.seekBar.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)this);
        this.seekBar.setOnKeyListener((View.OnKeyListener)new SeekBarKeyListener(this, 2));
        ImageView pipButton = (ImageView)this.findViewById(R.id.btn_pip);
        pipButton.setOnClickListener(view -> {
            // In picture-in-picture the button closes the player, otherwise it enters it.
            if (this.isInPictureInPictureMode()) {
                this.finish();
            } else {
                this.enterPictureInPicture();
            }
        });
        this.rewindButton.setOnClickListener((View.OnClickListener)this);
        this.playButton.setOnClickListener((View.OnClickListener)this);
        this.forwardButton.setOnClickListener((View.OnClickListener)this);
        this.infoButton.setOnClickListener((View.OnClickListener)this);
        this.subButton.setOnClickListener((View.OnClickListener)this);
        this.audioButton.setOnClickListener((View.OnClickListener)this);
        this.backButton.setOnClickListener((View.OnClickListener)this);
        this.resolutionButton.setOnClickListener((View.OnClickListener)this);
        this.rewindButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.playButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.forwardButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.infoButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.subButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.audioButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.resolutionButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.backButton.setOnFocusChangeListener((View.OnFocusChangeListener)this);
        this.description = this.getIntent().getStringExtra("description");
        this.name = this.getIntent().getStringExtra("name");
        this.tmdbId = this.getIntent().getStringExtra("tmdb_id");
        this.streamId = this.getIntent().getStringExtra("stream_id");
        // In direct mode the movie is looked up by name. Otherwise it is looked up by stream id,
        // with lookup by name used when the id is empty.
        if (this.settings.isDirectMode()) {
            this.movie = AppSettings.getInstance((Context)this).getMovieByName(this.name);
        } else {
            this.movie = this.streamId.isEmpty() ? AppSettings.getInstance((Context)this).getMovieByName(this.name) : AppSettings.getInstance((Context)this).getMovieById(this.streamId);
        }
        // A missing tmdb_id extra falls back to the movie's own id, which the online subtitle
        // search uses.
        if (this.tmdbId == null || this.tmdbId.isEmpty()) {
            this.tmdbId = this.movie.getTmdb_id();
        }
        this.nameText.setText(this.name);
        if (this.settings.isDirectMode()) {
            this.streamUrl = this.movie.getUrl();
        } else {
            this.streamUrl = ApiHelper.buildMovieUrl(this.settings.getServerUrl(), this.settings.getUsername(), this.settings.getPassword(), this.movie.getStream_id(), this.movie.getExtension());
        }
        this.resumeTime = this.movie.getTime();
        // A saved time shows the resume dialog, and playback is left to its callback, which gets
        // the stream URL; no player is built here on this path.
        if (this.resumeTime != 0L) {
            String url = this.streamUrl;
            FragmentManager fm = this.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
            Fragment prev = fm.findFragmentByTag("fragment_resume");
            if (prev != null) {
                TextUtils2.removeFragment(ft, prev, null, (boolean)false);
                return;
            }
            this.resumeDialog = ExitConfirmDialog.newInstance(this.words.getResume(), this.words.getResume_plyaback_from_ast_position(), this.words.getStr_yes(), this.words.getNo());
            this.resumeDialog.callback = new ResumePlaybackCallback(this, url, 13, false);
            this.resumeDialog.show(fm, "fragment_resume");
        } else {
            // With no saved time, the overlay is shown, playback starts at 0 and the hide
            // countdown begins.
            this.rootLayout.setVisibility(0);
            this.playStream(0L, this.streamUrl);
            this.scheduleControlsHide();
        }
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Any control gaining focus restarts the overlay hide task, so moving through the controls
        // keeps them visible.
        if (hasFocus) {
            this.handler.removeCallbacks((Runnable)this.hideControlsTask);
            this.scheduleControlsHide();
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes seek. The bar runs 0 to 100, so for example progress 40 of a 5,400,000
        // ms duration seeks to 2,160,000 ms.
        if (this.player != null && fromUser) {
            seekBar.setProgress(progress);
            int jumpTo = (int)((long)progress * this.player.getDuration() / 100L);
            this.player.seekTo(jumpTo);
            this.startTimeText.setText((CharSequence) CollectionUtils.formatTime(jumpTo, false, false));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.playerView != null) {
            this.playerView.onPause();
        }
        // The position has to be read before stopPlayback, because stopPlayback nulls the player.
        // -1 marks that no player was live.
        this.stoppedAt = this.player != null ? this.player.getCurrentPosition() : -1L;
        this.stopPlayback();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // The player released in onStop is built again and plays on from where it stopped.
        if (this.stoppedAt >= 0L) {
            this.playStream(this.stoppedAt, this.streamUrl);
            // The icon is set to pause because playStream always starts playing.
            this.playButton.setImageResource(R.drawable.ic_pause);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.player != null && seekBar.getId() == R.id.seekBar) {
            // The progress updater is removed for the seek and posted again after it, so the clock
            // goes on from the new position.
            this.handler.removeCallbacks((Runnable)this.progressUpdater);
            long duration = this.player.getDuration();
            int jumpTo = CollectionUtils.progressToPosition(seekBar.getProgress(), duration);
            this.player.seekTo(jumpTo);
            this.startTimeText.setText((CharSequence) CollectionUtils.formatTime(jumpTo, false, false));
            this.handler.postDelayed((Runnable)this.progressUpdater, 100L);
        }
    }

    /**
     * A null track means the default row. For subtitles it disables the text track type, which
     * turns them off. For audio it clears the overrides, so the player's own selection returns.
     */
    public final void applyTrackSelection(TrackInfoObj track, int trackType) {
        if (track == null) {
            if (trackType == 3) {
                this.player.setTrackSelectionParameters(this.player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(trackType, true).build());
            } else {
                this.player.setTrackSelectionParameters(this.player.getTrackSelectionParameters().buildUpon().clearOverridesOfType(trackType).build());
            }
        } else {
            Tracks currentTracks = this.player.getCurrentTracks();
            TrackSelectionParameters.Builder builder = this.player.getTrackSelectionParameters().buildUpon();
            if (trackType == 3) {
                // Picking a real subtitle re-enables text tracks, which may have been disabled by
                // settings or an earlier "Default" choice.
                builder.setTrackTypeDisabled(3, false);
            }
            // The track stores its group index from buildTrackList. The override is set only when
            // the group at that index still has the requested type; otherwise only the text
            // re-enable, if any, is applied.
            Tracks.Group group = (Tracks.Group)currentTracks.getGroups().get(track.getTrackIndex());
            if (group.getType() == trackType) {
                TrackSelectionOverride selectionOverride = new TrackSelectionOverride(group.getMediaTrackGroup(), track.getFormatIndex());
                builder.setOverrideForType(selectionOverride);
            }
            this.player.setTrackSelectionParameters(builder.build());
        }
    }

    /**
     * Lists the default entry (indices -1, -1) and then every format of each group of the given
     * type (1 audio, 3 text). Each format is recorded with the group and format indices that
     * applyTrackSelection reads back.
     */
    public final ArrayList<TrackInfoObj> buildTrackList(int trackType) {
        // With no player (a spent retry, the resume prompt) only the default entry is listed.
        Tracks currentTracks = this.player != null ? this.player.getCurrentTracks() : Tracks.EMPTY;
        ArrayList<TrackInfoObj> result = new ArrayList<TrackInfoObj>();
        // Audio uses the alternate default word as its first-row label; all other types use the
        // plain one.
        String defaultLabel = trackType == 1 ? this.words.getStringDefaultAlt() : this.words.getStringDefault();
        result.add(new TrackInfoObj("default", defaultLabel, "Default", -1, -1));
        for (int groupIndex = 0; groupIndex < currentTracks.getGroups().size(); ++groupIndex) {
            Tracks.Group group = (Tracks.Group)currentTracks.getGroups().get(groupIndex);
            if (group.getType() != trackType) continue;
            for (int formatIndex = 0; formatIndex < group.length; ++formatIndex) {
                Format trackFormat = group.getTrackFormat(formatIndex);
                String language = trackFormat.language;
                String languageName = CollectionUtils.getLanguageName(language, trackType == 3);
                String label = trackFormat.label;
                result.add(new TrackInfoObj(language, languageName, label, groupIndex, formatIndex));
            }
        }
        return result;
    }

}
