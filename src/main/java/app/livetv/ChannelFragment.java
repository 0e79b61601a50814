/*
 * Drives a live TV screen made of a category grid, a channel grid, an ExoPlayer view and an
 * overlay showing the current and next programme. onCreateView runs setupViews, restoreState and
 * refreshContent, then builds the adapters from the state that restoreState chose.
 * currentPositions holds the chosen category and channel indexes that the navigation methods
 * share. playChannel copies them into lastPlayedPositions and persists them, onStop copies those
 * into savedPositions, and restoreState applies savedPositions last. Channel lists come from Realm
 * queries whose change listeners run a follow-up action, and EPG data reaches updateEpgList
 * through a network callback, while one Handler holds the overlay hide, number-entry and EPG-fetch
 * runnables.
 */
package app.livetv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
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
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.common.util.Util;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.override.TaggedHolder;
import app.adapters.CategoryAdapter;
import app.adapters.MovieCreditAdapter;
import app.adapters.EpgAdapter;
import androidx.databinding.ViewDataBinding;
import app.callbacks.ApiCallback;
import app.dialogs.ChannelListFragment;
import app.dialogs.PinLockFragment;
import app.dialogs.TrackSelectionFragment;
import app.epg.EpgFragment;
import androidx.constraintlayout.widget.ConstraintSet;
import app.locks.ChannelLockCallback;
import app.api.ApiClient;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import util.TextUtils2;
import app.livetv.BackgroundTask;
import utils.CollectionUtils;
import utils.PlayerFactories;
import kotlin.jvm.functions.Function0;

import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.app.MyApp;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.Marker;
import shtv.shadeed.tiviapps.base.helper.ApiHelper;
import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.ColorPickedCallback;
import shtv.shadeed.tiviapps.base.view.LiveVerticalGridView;
import shtv.shadeed.tiviapps.models.CatchUpEpg;
import shtv.shadeed.tiviapps.models.CategoryModel;
import shtv.shadeed.tiviapps.models.EPGChannel;
import shtv.shadeed.tiviapps.models.TrackInfoObj;
import shtv.shadeed.tiviapps.pages.ActionDispatcher;
import shtv.shadeed.tiviapps.pages.MainActivity;
import shtv.shadeed.tiviapps.pages.catchup.CatchupChannelCallback;
import shtv.shadeed.tiviapps.pages.catchup.CatchupRealmCallback;
import shtv.shadeed.tiviapps.pages.series.TrackSelectionListener;

/**
 * Subclasses supply the binding, setupViews and the full-screen layout step. This fragment is
 * registered as the click listener of the EPG and favourite buttons.
 */
public abstract class ChannelFragment<VB extends ViewDataBinding> extends BaseFragment implements View.OnClickListener {

    /**
     * Filled from the activity in setFullScreen when null, and cast to MainActivity wherever
     * another page is opened.
     */
    public Marker host;
    /**
     * Static, so the full category list taken from MyApp.liveCategories is shared by all
     * instances. categories is the search-filtered list that every category index in this class
     * refers to.
     */
    public static ArrayList allCategories = new ArrayList<>();
    public List categories = new ArrayList<>();
    public List extraList;
    public EditText categorySearch;
    public EditText channelSearch;
    public LiveVerticalGridView channelGrid, categoryGrid;
    public TextView groupInfo;
    public ImageView channelLogo;
    public TextView channelName;
    public RecyclerView programList;
    public AppCompatButton epgButton;
    public TextView liveLabel;
    public PlayerView playerView;
    public AppCompatButton favoriteButton;
    public TextView typedNumberLabel;
    public View infoPanel;
    public ConstraintLayout rootLayout;
    public TextView marqueeTitle;
    public TextView currentProgramTitle;
    public TextView currentProgramTime;
    public TextView nextProgramTitle;
    public TextView nextProgramTime;
    public SeekBar progressBar;
    public ConstraintLayout playerContainer;
    public ImageButton favoriteButtonIcon;
    public ImageView favoriteIcon;
    public TextView decoderLabel;
    public TextView watchingLabel;
    public RealmResults channels = null;
    public MovieCreditAdapter channelAdapter;
    public CategoryAdapter categoryAdapter;
    public EpgAdapter programAdapter;
    public TextView channelPathLabel;
    public TextView bitrateLabel;
    public TextView drmLabel;
    /**
     * Index 0 is the position in categories and index 1 the position in channels.
     */
    public final int[] currentPositions = {0, 0};
    /**
     * Captured in onStop and at the end of restoreChannelSelection. A value of -1 means nothing is
     * saved; any other value overrides the preference-based choice in restoreState.
     */
    public final int[] savedPositions = {-1, -1};
    /**
     * Written by playChannel just before a stream starts, so they describe the playing channel
     * even while the user browses other rows.
     */
    public final int[] lastPlayedPositions = {-1, -1};
    public TextView resolutionLabel;
    public ImageView placeholderImage;
    public EPGChannel currentChannel, pendingChannel;
    public ExoPlayer player;
    public String currentChannelName;
    public ImageButton lockButton;
    /**
     * Compared in onNumberTyped against the total number of stored channels.
     */
    public int typedNumber = 0;
    public int retryCount = 0;
    public String currentStreamId = "";
    public String typedNumberText = "";
    public Runnable numberTimerRunnable;
    /**
     * Kept so callers can cancel a pending EPG fetch with handler.removeCallbacks before they
     * queue another.
     */
    public DelayedAction epgFetchRunnable;
    public int epgFetchDelays;
    public int numberTimerTicks;
    public boolean fullScreen = false;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    public final Handler handler = new Handler();
    public Runnable hideOverlayRunnable;
    public String streamUrl;
    /**
     * Reset to 2 whenever the overlay hides or full screen is left.
     */
    public int layoutMode = 2;
    public VB binding;
    /**
     * In isItemSelected, 0 picks the category grid and 1 the channel grid; -1 means neither.
     */
    public int focusedGridIndex = -1;
    /**
     * Counted synchronously with countChannels, so it is known before an asynchronous channel
     * query delivers its rows.
     */
    public long channelCount = 0L;

    /**
     * Sets the left, top and right margins and always forces bottom to 0. Views whose layout
     * params carry no margins are left untouched. The parent's requestLayout makes the new margins
     * take effect.
     */
    public static void setViewMargins(View view, int left, int top, int right) {
        Log.e("SetMargins", "left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + 0);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, 0);
            view.getParent().requestLayout();
        }
    }

    /**
     * Reports whether the player is in full screen; the base class decides what a true result does
     * with the back press.
     */
    @Override
    public final boolean handleBackPressed() {
        return fullScreen;
    }

    /**
     * Reads the "tag" and "is_full" arguments; without arguments, fullScreen keeps its default of
     * false.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.tag = getArguments().getString("tag");
            this.fullScreen = getArguments().getBoolean("is_full");
        }
    }


    /**
     * Indexes of the last picked subtitle and audio rows, passed to TrackSelectionFragment as the
     * preselected row.
     */
    public int subtitleTrackIndex = 0, audioTrackIndex = 0;

    /**
     * Switches the button text, heart drawable and tint together, so all three favourite
     * indicators change at once.
     */
    public final void setFavoriteState(boolean isFavorite) {
        if (isFavorite) {
            favoriteButton.setText(wordModels.getRemove_favorites());
            favoriteIcon.setImageResource(R.drawable.heart_fav_fill);
            favoriteButtonIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
        } else {
            favoriteButton.setText(wordModels.getAdd_to_favorite());
            favoriteIcon.setImageResource(R.drawable.heart_fav);
            favoriteButtonIcon.setColorFilter(getResources().getColor(R.color.white));
        }
    }


    public final void updateChannelName() {
        marqueeTitle.setText(currentChannelName);
        marqueeTitle.setSelected(true);
    }

    public final void setLockIcon(boolean isLocked) {
        if (isLocked) {
            lockButton.setImageResource(R.drawable.ic_locked);
        } else {
            lockButton.setImageResource(R.drawable.ic_lock);
        }
    }

    /**
     * Loads the current category's channels and hands over BackgroundTask mode 0 to run once the
     * query results arrive.
     */
    @Override
    public final void loadContent() {
        loadChannels(new BackgroundTask(this, 0));
    }

    /**
     * Brings focus back to the saved row of the grid chosen by focusedGridIndex. Scrolling first
     * lets the grid lay out that row. If its holder is still not bound, focus does not move, but
     * the method still returns true because a grid was found.
     */
    @Override
    public final boolean isItemSelected() {
        int i;
        if ((i = focusedGridIndex) == -1 || savedPositions[i] == -1) {
            return false;
        }
        RecyclerView targetGridView = null;
        if (i == 0) {
            targetGridView = categoryGrid;
        } else if (i == 1) {
            targetGridView = channelGrid;
        }

        if (targetGridView != null && targetGridView.getLayoutManager() != null) {
            targetGridView.getLayoutManager().scrollToPosition(savedPositions[focusedGridIndex]);
            ViewHolder holder = targetGridView.findViewHolderForAdapterPosition(savedPositions[focusedGridIndex]);
            if (holder != null) {
                // Item is laid out: move focus to it
                holder.itemView.requestFocus();
            } else {
                // Item is not laid out yet: only log it
                Log.d("FocusState", "ViewHolder for position " + savedPositions[focusedGridIndex] + " not found in GridView " + focusedGridIndex);
            }
            return true;
        }
        return false;
    }

    /**
     * Applies a row from buildTrackList. The row's track index is a group position in
     * getCurrentTracks and its format index a track within that group, so the list must come from
     * the tracks the player currently holds.
     */
    public final void applyTrackSelection(TrackInfoObj trackInfo, int trackType) {
        if (trackInfo == null) {
            // Clearing subtitles disables the text track type
            if (trackType == C.TRACK_TYPE_TEXT) {
                player.setTrackSelectionParameters(
                        player.getTrackSelectionParameters()
                                .buildUpon()
                                .setTrackTypeDisabled(trackType, true)
                                .build());
            } else {
                // Other track types fall back to automatic selection
                player.setTrackSelectionParameters(
                        player.getTrackSelectionParameters()
                                .buildUpon()
                                .clearOverridesOfType(trackType)
                                .build());
            }
            return;
        }
        Tracks currentTracks = player.getCurrentTracks();
        TrackSelectionParameters.Builder newParams = player.getTrackSelectionParameters().buildUpon();

        // A text choice re-enables the text type, because an earlier "off" choice disables the
        // whole type and an override alone would not show subtitles.
        if (trackType == C.TRACK_TYPE_TEXT) {
            newParams.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
        }

        Tracks.Group selectedGroup = currentTracks.getGroups().get(trackInfo.getTrackIndex());
        // The override is set only when the group at that position still has the requested type.
        // Otherwise the parameters are applied without a new override.
        if (selectedGroup.getType() == trackType) {
            newParams.setOverrideForType(new TrackSelectionOverride(
                    selectedGroup.getMediaTrackGroup(),
                    trackInfo.getFormatIndex()));
        }
        player.setTrackSelectionParameters(newParams.build());
    }

    /**
     * Example: category index 2 named "Sports" gives "3 • <group word> : Sports". The channel line
     * is the channel number followed by its name.
     */
    public final void updateEpgInfo(int position) {
        if (categories.size() > currentPositions[0]) {
            groupInfo.setText((currentPositions[0] + 1) + " • " + wordModels.getGroup() + " : " + ((CategoryModel) categories.get(currentPositions[0])).getName());
        }
        if (channels.size() > position && channels.get(position) != null) {
            channelName.setText(((EPGChannel) channels.get(position)).getNum() + " " + ((EPGChannel) channels.get(position)).getName());
            String logoUrl = ((EPGChannel) channels.get(position)).getStream_icon();
            // A null or empty logo URL loads the banner drawable itself, so the image is replaced
            // rather than left showing the previous channel's logo.
            if (logoUrl != null && !logoUrl.isEmpty()) {
                Glide.with(this).load(logoUrl).placeholder(R.drawable.banner).into(channelLogo);
            } else {
                Glide.with(this).load(R.drawable.banner).placeholder(R.drawable.banner).into(channelLogo);
            }
        }
    }

    /**
     * The result arrives asynchronously in ApiCallback mode 3. If building or queueing the request
     * throws, the overlay gets the empty EPG state at once.
     */
    public final void fetchEpg(String streamId) {
        try {
            ApiClient.getService(helper.getServerUrl()).requestEpg(helper.getUsername(), helper.getPassword(), streamId).enqueue(new ApiCallback(3, this));
        } catch (Exception e) {
            updateEpgList(null);
        }
    }

    /**
     * Each call creates a new runnable and overwrites hideOverlayRunnable, so callers remove the
     * old one first. Otherwise the earlier post would still fire and could no longer be cancelled.
     */
    public final void scheduleOverlayHide() {
        hideOverlayRunnable = () -> {
            infoPanel.setVisibility(View.GONE);
            setFullScreenLayout(false);
            layoutMode = 2;
        };
        // After 7 seconds this hides the panel, asks the subclass to leave its overlay layout and
        // resets layoutMode.
        handler.postDelayed(hideOverlayRunnable, 7000L);
    }

    /**
     * Category indexes from MyApp.fixedLiveCategoryCount up to that + custom count - 1 are
     * user-made categories. For example, with an offset of 4 and 2 custom categories, indexes 4
     * and 5 map to custom entries 0 and 1. Those load their channels by stream id. All other
     * indexes go through loadChannels.
     */
    public final void onCategorySelected(Integer categoryIndex) {
        int index = categoryIndex;
        currentPositions[0] = index;
        int offset = MyApp.fixedLiveCategoryCount;
        // Custom categories bypass loadChannels and use a synchronous query by stream id with
        // RealmChangeCallback mode 1, so channelCount is not recomputed for them here.
        if (index > offset - 1 && index < helper.getCustomCategories().size() + offset) {
            if (!helper.getCustomCategories().isEmpty()) {
                String customCategory = (String) helper.getCustomCategories().get(currentPositions[0] - offset);
                List streamIds = helper.getCustomChannels(customCategory);
                channels = AppSettings.getInstance(getContext()).queryByIds("", streamIds);
                channels.addChangeListener(new RealmChangeCallback(1, this));
            }
            return;
        }
        // The chosen index goes to BackgroundQuery mode 1, which runs as the completion action of
        // the query.
        loadChannels(new BackgroundQuery(this, categoryIndex, 1));
    }

    /**
     * Moves one channel forward and wraps from the last to the first. With 10 channels, position 9
     * becomes 10 and is then reset to 0.
     */
    public final void nextChannel() {
        currentPositions[1]++;
        if (currentPositions[1] >= channels.size()) {
            currentPositions[1] = 0;
        }
        // Guards an empty result set, where the wrap leaves position 0 with no channel at it.
        if (channels.isEmpty() || currentPositions[1] >= channels.size()) {
            return;
        }


        // Gated channels ask for the PIN instead of playing. In the "all_id" category a channel is
        // gated when its own category is hidden; elsewhere it is gated when the channel is locked,
        // except in ignored categories and "lock_id". Prompt type 1 and the index go to the lock
        // callback.
        if (((CategoryModel) categories.get(currentPositions[0])).getId().equalsIgnoreCase("all_id") && CategoryHelper.isHidden(helper, ((EPGChannel) channels.get(currentPositions[1])).getCategory_id(), ((EPGChannel) channels.get(currentPositions[1])).getCategory_name())) {
            showChannelLockPrompt((EPGChannel) channels.get(currentPositions[1]), currentPositions[1], 1);
        } else if (!CategoryHelper.ignoredIds.contains(((CategoryModel) categories.get(currentPositions[0])).getId())
                && !((CategoryModel) categories.get(currentPositions[0])).getId().equalsIgnoreCase("lock_id")
                && ((EPGChannel) channels.get(currentPositions[1])).is_locked()) {
            showChannelLockPrompt((EPGChannel) channels.get(currentPositions[1]), currentPositions[1], 1);
        } else {
            // After playback starts, the EPG, info text, overlay and grid selection are refreshed.
            // The overlay timer restarts, so the panel stays up for 7 seconds after the last
            // switch.
            playChannel((EPGChannel) channels.get(currentPositions[1]));
            if (!helper.isDirectMode()) {
                // Cancels a pending EPG fetch for the previous channel before starting the EPG
                // load for this one.
                handler.removeCallbacks(epgFetchRunnable);
                fetchEpgDelayed(currentStreamId);
            } else {
                updateEpgList(null);
            }
            updateEpgInfo(currentPositions[1]);
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(hideOverlayRunnable);
            scheduleOverlayHide();
            updateChannelName();
            // On TV devices the grid's selected position follows the channel; on other devices the
            // list only scrolls to it.
            if (ApiHelper.isTvDevice(getContext())) {
                channelGrid.setSelectedPosition(currentPositions[1]);
            } else {
                channelGrid.scrollToPosition(currentPositions[1]);
            }
        }
    }

    /**
     * Mirror of nextChannel: position 0 wraps to the last index, so with 10 channels it becomes 9.
     * With no channels the wrap gives -1, and the check below returns.
     */
    public final void previousChannel() {
        if (currentPositions[1] > 0) {
            currentPositions[1]--;
        } else {
            currentPositions[1] = channels.size() - 1;
        }
        if (channels.isEmpty() || currentPositions[1] >= channels.size()) {
            return;
        }


        if (((CategoryModel) categories.get(currentPositions[0])).getId().equalsIgnoreCase("all_id") && CategoryHelper.isHidden(helper, ((EPGChannel) channels.get(currentPositions[1])).getCategory_id(), ((EPGChannel) channels.get(currentPositions[1])).getCategory_name())) {
            showChannelLockPrompt((EPGChannel) channels.get(currentPositions[1]), currentPositions[1], 1);
        } else if (!CategoryHelper.ignoredIds.contains(((CategoryModel) categories.get(currentPositions[0])).getId())
                && !((CategoryModel) categories.get(currentPositions[0])).getId().equalsIgnoreCase("lock_id")
                && ((EPGChannel) channels.get(currentPositions[1])).is_locked()) {
            showChannelLockPrompt((EPGChannel) channels.get(currentPositions[1]), currentPositions[1], 1);
        } else {
            playChannel((EPGChannel) channels.get(currentPositions[1]));
            if (!helper.isDirectMode()) {
                handler.removeCallbacks(epgFetchRunnable);
                fetchEpgDelayed(currentStreamId);
            } else {
                updateEpgList(null);
            }
            updateEpgInfo(currentPositions[1]);
            updateChannelName();
            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(hideOverlayRunnable);
            scheduleOverlayHide();
            if (ApiHelper.isTvDevice(getContext())) {
                channelGrid.setSelectedPosition(currentPositions[1]);
            } else {
                channelGrid.scrollToPosition(currentPositions[1]);
            }
        }
    }

    /**
     * Null channels are ignored. Positions are recorded and persisted before the stream starts, so
     * a later restore reopens this channel even if playback fails.
     */
    public final void playChannel(EPGChannel channel) {
        if (channel == null) {
            return;
        }
        lastPlayedPositions[0] = currentPositions[0];
        lastPlayedPositions[1] = currentPositions[1];
        helper.saveCategoryIndex(lastPlayedPositions[0]);
        helper.saveChannelIndex(lastPlayedPositions[1]);
        currentChannel = channel;
        channelPathLabel.setText(((CategoryModel) categories.get(lastPlayedPositions[0])).getName() + " >> " + currentChannel.getName());
        currentStreamId = currentChannel.getStream_id();
        currentChannelName = currentChannel.getName();
        setFavoriteState(currentChannel.is_favorite());
        setLockIcon(channel.is_locked());

        // In direct mode the channel carries its own URL; otherwise the URL is built from the
        // server, the credentials and the stream id.
        if (helper.isDirectMode()) {
            streamUrl = currentChannel.getUrl();
        } else {
            String serverUrl = helper.getServerUrl();
            String username = helper.getUsername();
            String password = helper.getPassword();
            // "ts" is used when the preference is empty or cannot be read. Example: a saved "m3u8"
            // and stream id 42 give <server>/live/<user>/<password>/42.m3u8.
            String format = "ts";
            try {
                String savedFormat = ((SharedPreferences) helper.preferences).getString("live_stream_format", "");
                if (savedFormat != null && !savedFormat.isEmpty()) {
                    format = savedFormat;
                }
            } catch (Exception e) {
            }
            streamUrl = serverUrl + "/live/" + username + "/" + password + "/" + currentStreamId + "." + format;
        }

        String localStreamUrl = streamUrl;

        // Posts DelayedAction mode 1 to the main thread 20 seconds later. The action gets the URL
        // from the local copy, so it keeps this call's value even if streamUrl is reassigned
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedAction(this, localStreamUrl, 1), 20000L);

        categoryAdapter.notifyItemChanged(1);
        // releasePlayer sets player to null, so the release check inside startPlayer finds nothing
        // left to release.
        releasePlayer();
        startPlayer(streamUrl);
    }

    /**
     * Ends number entry when the typed number goes past the stored channel count minus one and
     * clears its label. Otherwise it shows the label and restarts the number timer right away.
     */
    public final void onNumberTyped() {
        // Counts every stored EPGChannel, not only those of the current category. With 500
        // channels, the highest accepted number is 499.
        long highestNumber = ((io.realm.Realm) AppSettings.getInstance(getContext()).realm).where(EPGChannel.class).count() - 1L;
        if (typedNumber > highestNumber) {
            this.typedNumberLabel.setText("");
            typedNumberText = "";
            typedNumber = 0;
            handler.removeCallbacks(numberTimerRunnable);
            return;
        }
        this.typedNumberLabel.setText(typedNumberText);
        handler.removeCallbacks(numberTimerRunnable);
        // Two timer ticks are set and the runnable runs at once. The method reference casts this,
        // so the instance must be a LiveTvFragment.
        numberTimerTicks = 2;
        numberTimerRunnable = ((LiveTvFragment) this)::onNumberTimer;
        numberTimerRunnable.run();
    }

    /**
     * The list always starts with the default row, so a size above 1 means at least one real audio
     * track. Otherwise a toast reports that there is no audio.
     */
    public final void showAudioTracks() {
        ArrayList audioTracks = buildTrackList(C.TRACK_TYPE_AUDIO);
        if (audioTracks.size() > 1) {
            showSubtitleDialog(audioTracks, false);
        } else {
            Toast.makeText(requireContext(), wordModels.getNo_audio(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same threshold for text tracks; with none, TextUtils2.showNoSubtitle shows the message.
     */
    public final void showTextTracks() {
        ArrayList trackList = this.buildTrackList(C.TRACK_TYPE_TEXT);
        if (trackList.size() > 1) {
            showSubtitleDialog(trackList, true);
            return;
        }

        Context context = requireContext();
        TextUtils2.showNoSubtitle(wordModels, context, 1);

    }


    /**
     * Row 0 is a default entry with indexes -1 and -1. Each later row holds a track's language,
     * display name, label, group index i and track index j. Example: an audio group at position 2
     * with two tracks yields rows (2,0) and (2,1).
     */
    public final ArrayList buildTrackList(int trackType) {
        Tracks currentTracks = player.getCurrentTracks();
        ArrayList trackList = new ArrayList<>();
        trackList.add(new TrackInfoObj(
                "default",
                trackType == C.TRACK_TYPE_AUDIO ?
                        wordModels.getStringDefaultAlt()
                        : wordModels.getStringDefault(),
                "Default",
                -1,
                -1
        ));
        for (int i = 0; i < currentTracks.getGroups().size(); i++) {
            Tracks.Group group = currentTracks.getGroups().get(i);
            if (group.getType() == trackType) {
                for (int j = 0; j < group.length; j++) {
                    Format format = group.getTrackFormat(j);
                    String formattedLang = CollectionUtils.getLanguageName(format.language, trackType == C.TRACK_TYPE_TEXT);
                    trackList.add(new TrackInfoObj(format.language, formattedLang, format.label, i, j));
                }
            }
        }
        return trackList;
    }

    /**
     * Shows a toast in direct mode. Otherwise it opens EpgFragment in the child container with the
     * channel's name and stream id, and adds it to the back stack so back returns here.
     */
    public final void openEpgFragment() {
        if (helper.isDirectMode()) {
            Toast.makeText(getContext(), wordModels.getNo_epg_avaliable(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentChannel != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
            String name = currentChannel.getName();
            EpgFragment fragment = new EpgFragment();
            Bundle args = new Bundle();
            args.putString("tag", "epg");
            args.putString("name", name);
            args.putString("stream_id", currentChannel.getStream_id());
            fragment.setArguments(args);
            ft.replace(R.id.childFrameLayout, fragment, null);
            ft.addToBackStack(null);
            ft.commit();
            ((MainActivity) host).isDataLoaded = false;
        }
    }

    /**
     * Works as a toggle. If a dialog tagged "fragment_lock" is already present it is removed and
     * nothing new opens. Otherwise a PinLockFragment built from the parental PIN reports to
     * TaggedHolder with the given type.
     */
    public final void showLockDialog(int type) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment existing = fm.findFragmentByTag("fragment_lock");
        if (existing != null) {
            TextUtils2.removeFragment(ft, existing, null, false);
            return;
        }

        PinLockFragment fragment = PinLockFragment.newInstance(helper.getParentalPin());
        fragment.listener = new TaggedHolder(type, 12, this);
        fragment.show(fm, "fragment_lock");
    }


    /**
     * Same toggle for a single channel under "fragment_channel_lock". ChannelLockCallback gets the
     * channel, its index and the prompt type: 1 from channel switching, 3 from
     * restoreChannelSelection.
     */
    public final void showChannelLockPrompt(EPGChannel channel, int index, int type) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment existing = fm.findFragmentByTag("fragment_channel_lock");
        if (existing != null) {
            TextUtils2.removeFragment(ft, existing, null, false);
            return;
        }

        PinLockFragment fragment = PinLockFragment.newInstance(helper.getParentalPin());
        fragment.listener = new ChannelLockCallback(this, type, index, channel, 6);
        fragment.show(fm, "fragment_channel_lock");
    }

    /**
     * Toggle under "fragment_subtitle". The preselected row is subtitleTrackIndex or
     * audioTrackIndex, and TrackSelectionListener gets the same list so a picked row maps back to
     * its TrackInfoObj.
     */
    public final void showSubtitleDialog(ArrayList list, boolean isTextTrack) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment existing = fm.findFragmentByTag("fragment_subtitle");
        if (existing != null) {
            TextUtils2.removeFragment(ft, existing, null, false);
            return;
        }
        TrackSelectionFragment fragment = TrackSelectionFragment.newInstance(getContext(), CollectionUtils.getTrackLabels(list), isTextTrack ? subtitleTrackIndex : audioTrackIndex, isTextTrack, new TrackSelectionListener(this, isTextTrack, list, 2));
        fragment.show(fm, "fragment_subtitle");
    }

    /**
     * Toggle under "fragment_search". The dialog gets the current category, its index and the
     * direct-mode flag, and reports picks to ChannelSelectHandler.
     */
    public final void showSearchDialog() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = TextUtils2.beginTransaction(fm, fm);
        Fragment existing = fm.findFragmentByTag("fragment_search");
        if (existing != null) {
            TextUtils2.removeFragment(ft, existing, null, false);
            return;
        }
        Context ctx = getContext();
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.context = ctx;
        fragment.category = (CategoryModel) categories.get(currentPositions[0]);
        fragment.directMode = helper.isDirectMode();
        fragment.position = currentPositions[0];
        fragment.listener = new ChannelSelectHandler(this);
        fragment.show(fm, "fragment_search");
    }

    /**
     * On API 24 and above, the player is released here and the last played positions become
     * savedPositions, so the next restoreState reopens that category and channel. On API 23 and
     * below this method does nothing beyond the base call.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerView.onPause();
            releasePlayer();
            savedPositions[0] = lastPlayedPositions[0];
            savedPositions[1] = lastPlayedPositions[1];
        }
    }


    /**
     * Works out the category and channel to show when the view is created. The saved category
     * index (default 1) is checked against the list size and against hidden categories. Empty
     * categories are skipped forward. Then the saved channel index is checked against channelCount.
     */
    public final void restoreState() {
        // Reloads the shared list and applies the category search text before any index is
        // checked, because every index refers to the filtered list.
        allCategories = MyApp.liveCategories;
        filterCategories();

        // The preference key carries helper.getKeySuffix(); if the read fails, the index stays 1.
        int catIndex = 1;
        try {
            catIndex = ((SharedPreferences) helper.preferences).getInt("category_pos" + helper.getKeySuffix(), 1);
        } catch (Exception e) {
        }
        currentPositions[0] = catIndex;
        // Example: a saved index of 12 with 8 categories falls back to 1.
        if (catIndex > categories.size() - 1) {
            currentPositions[0] = 1;
        }

        // If the category at the chosen index is hidden, index 0 is used instead.
        if (CategoryHelper.isHidden(helper, ((CategoryModel) categories.get(currentPositions[0])).getId(), ((CategoryModel) categories.get(currentPositions[0])).getName())) {
            currentPositions[0] = 0;
        }

        // BackgroundTask mode 1 runs once the channel query below has finished.
        BackgroundTask onLoaded = new BackgroundTask(this, 1);
        int offset = MyApp.fixedLiveCategoryCount;
        // Custom categories query their channels by saved stream id and count them with a matching
        // synchronous query.
        if (currentPositions[0] > offset - 1 && currentPositions[0] < helper.getCustomCategories().size() + offset) {
            if (!helper.getCustomCategories().isEmpty()) {
                String customCategory = (String) helper.getCustomCategories().get(currentPositions[0] - offset);
                List streamIds = helper.getCustomChannels(customCategory);
                channels = AppSettings.getInstance(getContext()).queryByIds("", streamIds);
                channelCount = AppSettings.getInstance(getContext()).buildIdsQuery("", streamIds).count();
                channels.addChangeListener(new RealmChangeCallback(0, onLoaded));
            }
        } else {
            // Scans forward from the chosen index to the first category that has channels under
            // the current filters. If none has any, the index stays. Example: 0 channels at index
            // 3 and 5 at index 4 give index 4.
            int nextPos = currentPositions[0];
            if (!categories.isEmpty() && nextPos < categories.size()) {
                for (int i = nextPos; i < categories.size(); i++) {
                    long count = AppSettings.getInstance(getContext()).countChannels((CategoryModel) categories.get(i), "", helper.isDirectMode(), helper.isFilterEnabled());
                    if (count > 0L) {
                        currentPositions[0] = i;
                        break;
                    }
                }
            }
            loadChannels(onLoaded);
        }

        // The saved channel index is checked against channelCount: a saved 40 with 25 channels
        // gives 0.
        int chIndex = helper.getSavedChannelIndex();
        currentPositions[1] = chIndex;

        // When channelCount is 0 there is nothing to play, so the app goes to the films page.
        if (channelCount > 0L) {
            if (chIndex > channelCount - 1L) {
                currentPositions[1] = 0;
            }
        } else {
            currentPositions[1] = -1;
            ((MainActivity) host).openPage("films", null);
            Toast.makeText(getContext(), wordModels.getNo_channels(), Toast.LENGTH_SHORT).show();
        }

        // Restore the saved positions if any
        if (savedPositions[0] != -1) {
            // Saved positions override every choice made above, but only after onStop has stored
            // them.
            currentPositions[0] = savedPositions[0];
        }
        if (savedPositions[1] != -1) {
            currentPositions[1] = savedPositions[1];
        }

    }

    /**
     * Case-insensitive substring match against the lowercased search text, so empty text keeps
     * every category. Example: "news" matches "World News".
     */
    public final void filterCategories() {
        String str = categorySearch.getText().toString().toLowerCase();
        categories = (List) allCategories.stream().filter(c -> ((CategoryModel) c).getName().toLowerCase().contains(str)).collect(Collectors.toList());
    }

    /**
     * Playback stops before the page changes. From the "resume_id" category the channel's own
     * category is selected first, so the persisted category index points there instead of at
     * resume_id.
     */
    public final void openSeriesPage() {
        releasePlayer();
        if (((CategoryModel) categories.get(currentPositions[0])).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
            selectCategoryOfChannel();
        }
        ((MainActivity) host).openPage("series", null);
    }

    /**
     * Same steps as openSeriesPage, but it opens the films page.
     */
    public final void openFilmsPage() {
        releasePlayer();
        if (((CategoryModel) categories.get(currentPositions[0])).getId().equalsIgnoreCase("resume_id") && currentChannel != null) {
            selectCategoryOfChannel();
        }
        ((MainActivity) host).openPage("films", null);
    }


    /**
     * Queries the current category's channels with the search text. The listener runs action when
     * results arrive. channelCount holds the matching total. If the category index is out of range,
     * nothing changes.
     */
    public final void loadChannels(Function0 action) {
        // findAllAsync returns an empty, not yet loaded result at once, and CatchupRealmCallback
        // runs action when Realm delivers the rows. channelCount uses the same filters
        // synchronously, so it is ready before then.
        String search = channelSearch.getText().toString().toLowerCase();
        if (categories.size() > this.currentPositions[0]) {
            this.channels = AppSettings.getInstance(getContext()).queryCategory(
                            (CategoryModel) categories.get(this.currentPositions[0]),
                            search,
                            helper.isDirectMode(),
                            helper.isFilterEnabled(),
                            false
                    )
                    .findAllAsync();
            this.channels.addChangeListener(new CatchupRealmCallback(action, 1));
            this.channelCount = AppSettings.getInstance(getContext()).countChannels((CategoryModel) categories.get(this.currentPositions[0]), search, helper.isDirectMode(), helper.isFilterEnabled());
        }
    }

    /**
     * Counts category index 1 with no search text, so categories needs at least two entries. Zero
     * channels there leads to a toast and the films page.
     */
    public final void checkCategoryEmpty() {
        long allChannelCount = AppSettings.getInstance(getContext()).countChannels((CategoryModel) categories.get(1), "", helper.isDirectMode(), helper.isFilterEnabled());
        if (allChannelCount == 0L) {
            Toast.makeText(requireContext(), wordModels.getNo_channels(), Toast.LENGTH_SHORT).show();
            ((MainActivity) host).openPage("films", null);
        }
    }

    /**
     * Does nothing for a null channel or an ignored category. The new flag is the negation of the
     * channel's current value. It is written asynchronously by channel name through
     * ColorPickedCallback mode 1, and on success CategorySelectAction mode 0 runs with the row
     * position.
     */
    public final void toggleFavorite(EPGChannel channel, int position) {
        if (channel == null) {
            return;
        }
        if (CategoryHelper.ignoredIds.contains(((CategoryModel) categories.get(currentPositions[0])).getId())) {
            return;
        }
        AppSettings dataHelper = AppSettings.getInstance(getContext());
        String name = channel.getName();
        boolean favorite = !channel.is_favorite();
        CategorySelectAction onDone = new CategorySelectAction(this, position, 0);
        ((io.realm.Realm) dataHelper.realm)
                .executeTransactionAsync(new ColorPickedCallback(name, favorite, 1),
                        onDone::onEvent);
    }

    /**
     * Same flow as toggleFavorite for the lock flag, with ColorPickedCallback mode 0 and
     * CategorySelectAction mode 1.
     */
    public final void toggleLock(EPGChannel channel, int position) {
        if (channel == null) {
            return;
        }
        if (CategoryHelper.ignoredIds.contains(((CategoryModel) categories.get(currentPositions[0])).getId())) {
            return;
        }
        AppSettings dataHelper = AppSettings.getInstance(getContext());
        String name = channel.getName();
        boolean locked = !channel.is_locked();
        CategorySelectAction onDone = new CategorySelectAction(this, position, 1);
        ((io.realm.Realm) dataHelper.realm)
                .executeTransactionAsync(new ColorPickedCallback(name, locked, 0),
                        onDone::onEvent);
    }

    /**
     * Needs a non-null currentChannel. Direct mode matches by category name and stops at the first
     * hit. Otherwise it matches by id without stopping, so the last matching index wins. With no
     * match, index 0 is used.
     */
    public final void selectCategoryOfChannel() {
        String name;
        AtomicInteger index = new AtomicInteger();
        int position = 0;
        if (helper.isDirectMode()) {
            name = currentChannel.getCategory_name();
            for (int i = 0; i < categories.size(); i++) {
                String categoryName = ((CategoryModel) categories.get(i)).getName();
                if (categoryName.equalsIgnoreCase(name)) {
                    position = i;
                    break;
                }
            }
        } else {
            String category = currentChannel.getCategory_id();
            for (int i = 0; i < categories.size(); i++) {
                if (((CategoryModel) categories.get(i)).getId().equalsIgnoreCase(category)) {
                    position = i;
                }
            }

        }
        // The saved category index is what gets persisted. The query loads the found category.
        currentPositions[0] = position;
        loadChannels(new BackgroundQuery(this, index, 0));
        helper.saveCategoryIndex(position);
    }

    /**
     * Null or empty input becomes a fresh empty list, so the adapter and the overlay both show the
     * no-information state.
     */
    public final void updateEpgList(List list) {
        if (list != null && !list.isEmpty()) {
            EpgAdapter programAdapter = this.programAdapter;
            programAdapter.epgList = list;
            programAdapter.notifyDataSetChanged();
            showCatchUpInfo(list);
        } else {
            EpgAdapter epgAdapter = this.programAdapter;
            epgAdapter.epgList = new ArrayList<>();
            epgAdapter.notifyDataSetChanged();
            showCatchUpInfo(new ArrayList<>());
        }
    }

    /**
     * Entry 0 is the current programme and entry 1 the next. Start times are parsed, shifted by
     * MyApp.lastSyncTime milliseconds and formatted with the app's date pattern. Example: a 20:00
     * start with an offset of 3600000 shows as 21:00.
     */
    public final void showCatchUpInfo(List list) {
        if (list != null && !list.isEmpty()) {
            currentProgramTitle.setText(CollectionUtils.decodeEpgText(((CatchUpEpg) list.get(0)).getTitle()));
            currentProgramTime.setText(new SimpleDateFormat(ApiHelper.getDateFormat(getContext()), Locale.getDefault()).format(new Date(CollectionUtils.parseDate(((CatchUpEpg) list.get(0)).getStart()).getTime() + MyApp.lastSyncTime)));
            progressBar.setProgress(((CatchUpEpg) list.get(0)).getProgress());
            if (list.size() > 1) {
                nextProgramTitle.setText(CollectionUtils.decodeEpgText(((CatchUpEpg) list.get(1)).getTitle()));
                nextProgramTime.setText(new SimpleDateFormat(ApiHelper.getDateFormat(getContext()), Locale.getDefault()).format(new Date(CollectionUtils.parseDate(((CatchUpEpg) list.get(1)).getStart()).getTime() + MyApp.lastSyncTime)));
            } else {
                nextProgramTime.setText("");
                nextProgramTitle.setText(wordModels.getNo_information());
            }
        } else {
            currentProgramTime.setText(wordModels.getNo_information());
            currentProgramTitle.setText("");
            progressBar.setProgress(0);
            nextProgramTime.setText("");
            nextProgramTitle.setText(wordModels.getNo_information());
        }
    }


    /**
     * Called after createBinding and before restoreState, which already reads categorySearch and
     * channelSearch.
     */
    public abstract void setupViews();


    /**
     * Starts the EPG fetch for the stream shortly after. epgFetchDelays 1 means waiting one half second.
     */
    public final void fetchEpgDelayed(final String streamId) {
        // Callers remove the previous epgFetchRunnable first, so only the newest channel's fetch
        // stays pending.
        epgFetchDelays = 1;
        epgFetchRunnable = new DelayedAction(this, streamId, 0);
        epgFetchRunnable.run();
    }


    /**
     * Builds a new player on each call. The MIME type comes from the URI: a path ending in .m3u8
     * maps to HLS, while a .ts path gives no adaptive type and the default extractors are used.
     */
    public final void startPlayer(String uri) {
        if (player != null) {
            player.release();
        }
        if (placeholderImage.getVisibility() == View.VISIBLE) {
            placeholderImage.setVisibility(View.GONE);
        }
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(uri)));
        MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(Uri.parse(uri))
                .setMediaMetadata(new MediaMetadata.Builder().setTitle("title").build())
                .setMimeType(mimeType);

        MediaItem mediaItem = builder.build();
        TrackSelectionParameters trackSelectionParameters;
        // Subtitles follow the user setting: either enabled with the preferred language, or the
        // whole text type disabled. applyTrackSelection later edits these parameters.
        if (helper.isSubtitleEnabled()) {
            trackSelectionParameters = new TrackSelectionParameters.Builder(getContext())
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .setPreferredTextLanguage(helper.getSubtitleLanguage())
                    .build();

        } else {
            trackSelectionParameters = new TrackSelectionParameters.Builder(getContext())
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .build();
        }

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(getContext());
        DataSource.Factory baseFactory = PlayerFactories.buildDataSourceFactory(getContext(), helper.getUserAgent());
        // DRM licence requests use an HTTP factory with the same user agent as media requests.
        DefaultDrmSessionManagerProvider drmProvider = new DefaultDrmSessionManagerProvider();
        drmProvider.setDrmHttpDataSourceFactory(PlayerFactories.buildHttpDataSourceFactory(getContext(), helper.getUserAgent()));
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(getContext());

        mediaSourceFactory.setDataSourceFactory(baseFactory);
        mediaSourceFactory.setDrmSessionManagerProvider(drmProvider);
        player = playerBuilder
                .setMediaSourceFactory(mediaSourceFactory)
                .setRenderersFactory(PlayerFactories.buildRenderersFactory(getContext(), true))
                .build();

        // Listeners are attached before prepare, so errors and analytics from the first load reach
        // PlaybackErrorHandler and PlayerDebugListener.
        player.setTrackSelectionParameters(trackSelectionParameters);
        player.addAnalyticsListener(new PlayerDebugListener(this));
        player.addListener(new PlaybackErrorHandler(this));
        // Passing true lets the player handle audio focus.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
    }


    /**
     * Repeat calls return at once because player is null. Detaching the view keeps it from holding
     * the released player.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        player = null;
        playerView.setPlayer(null);
    }

    /**
     * Applies the stored full-screen mode first. If the channel at the position has a hidden
     * category, index 0 is used instead. A locked channel raises the PIN prompt with type 3
     * instead of playing.
     */
    public final void restoreChannelSelection() {
        setFullScreen(fullScreen);
        if (channels.isEmpty()) {
            return;
        }
        if (channels.size() > currentPositions[1]) {
            // Fall back to the first channel when this one's category is hidden
            if (CategoryHelper.isHidden(helper, ((EPGChannel) channels.get(currentPositions[1])).getCategory_id(), ((EPGChannel) channels.get(currentPositions[1])).getCategory_name())) {
                currentPositions[1] = 0;
            }
        }
        if (channels.size() > currentPositions[1] && channels.get(currentPositions[1]) != null
                && ((EPGChannel) channels.get(currentPositions[1])).is_locked()) {
            showChannelLockPrompt((EPGChannel) channels.get(currentPositions[1]), currentPositions[1], 3);
        } else if (!channels.isEmpty()) {
            // An out-of-range position falls back to the first channel.
            if (channels.size() <= currentPositions[1]) {
                currentPositions[1] = 0;
            }
            playChannel((EPGChannel) channels.get(currentPositions[1]));
            currentStreamId = ((EPGChannel) channels.get(currentPositions[1])).getStream_id();
            if (!helper.isDirectMode()) {
                handler.removeCallbacks(epgFetchRunnable);
                fetchEpgDelayed(currentStreamId);
            } else {
                updateEpgList(null);
            }
            updateChannelName();
            updateEpgInfo(currentPositions[1]);
            channelGrid.requestFocus();
            if (ApiHelper.isTvDevice(getContext())) {
                channelGrid.setSelectedPosition(currentPositions[1]);
            } else {
                channelGrid.scrollToPosition(currentPositions[1]);
            }
        }
        // Stores the positions the screen opened with, whether it played a channel or showed the
        // prompt.
        savedPositions[0] = currentPositions[0];
        savedPositions[1] = currentPositions[1];
    }

    /**
     * Reloads the localized strings and relabels the views. isValid skips the favourite text when
     * the Realm object is no longer valid.
     */
    @Override
    public final void refreshContent() {
        wordModels = ApiHelper.getWordModels(getContext());
        liveLabel.setText(wordModels.getLive());
        epgButton.setText(wordModels.getEpg());
        watchingLabel.setText(wordModels.getLabelWatching());
        categorySearch.setHint(wordModels.getStr_search_category());
        channelSearch.setHint(wordModels.getStr_search_channels());
        if (currentChannel != null && currentChannel.isValid()) {
            favoriteButton.setText((currentChannel != null && currentChannel.is_favorite()) ? wordModels.getRemove_favorites() : wordModels.getAdd_to_favorite());
        }
    }

    /**
     * Drops the binding, so the fragment does not hold the destroyed view hierarchy after
     * onDestroyView.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Order matters: setupViews must run before restoreState, which sets categories, channels and
     * currentPositions that the adapters below take as their starting data.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        binding = createBinding(layoutInflater, viewGroup);
        setupViews();
        restoreState();
        refreshContent();
        checkCategoryEmpty();
        Context c = getContext();
        // The adapter gets the filtered list and the starting category index; ActionDispatcher
        // mode 4 receives its events.
        categoryAdapter = new CategoryAdapter(c, categories, helper.isDirectMode(), currentPositions[0], new ActionDispatcher(4, this));
        categoryGrid.setAdapter(categoryAdapter);
        if (ApiHelper.isTvDevice(getContext())) {
            categoryGrid.setSelectedPosition(currentPositions[0]);
        } else {
            categoryGrid.scrollToPosition(currentPositions[0]);
        }
        categoryGrid.setNumColumns(1);
        // On TV devices the grids do not loop and keep focus after relayout. On other devices a
        // vertical LinearLayoutManager replaces the grid's own layout.
        if (ApiHelper.isTvDevice(getContext())) {
            categoryGrid.setLoop(false);
            categoryGrid.setPreserveFocusAfterLayout(true);
        } else {
            categoryGrid.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        }

        // Starts with the current channel index as the highlighted row; CatchupChannelCallback
        // mode 2 receives row events.
        channelAdapter = new MovieCreditAdapter(getContext(), channels, currentPositions[1], new CatchupChannelCallback(2, this));
        channelGrid.setAdapter(channelAdapter);
        AppCompatButton[] sideButtons = {epgButton, favoriteButton};
        // Both side buttons share FocusChangeHandler mode 0.
        for (int i = 0; i < 2; i++) {
            sideButtons[i].setOnFocusChangeListener(new FocusChangeHandler(this, 0));
        }
        channelGrid.setNumColumns(1);
        if (ApiHelper.isTvDevice(getContext())) {
            channelGrid.setLoop(false);
            channelGrid.setPreserveFocusAfterLayout(true);
        } else {
            channelGrid.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        }

        // The video fills the view and is stretched rather than letterboxed.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        playerView.getSubtitleView().setApplyEmbeddedStyles(false);
        // Subtitle colours are stored as strings for Color.parseColor, such as "#FFFFFF". Embedded
        // styles are switched off so that this style applies.
        int foregroundColor = Color.parseColor(helper.getSubtitleTextColor());
        int backgroundColor = Color.parseColor(helper.getSubtitleBackgroundColor());
        // Window colour, edge type and edge colour are 0, which means no edge, and the typeface is
        // the default.
        CaptionStyleCompat style = new CaptionStyleCompat(foregroundColor, backgroundColor, 0, 0, 0, null);
        float subtitleSize = helper.getSubtitleSize();

        // The size is given in scaled pixels, so it follows the user's font scale.
        playerView.getSubtitleView().setFixedTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, subtitleSize);
        playerView.getSubtitleView().setStyle(style);

        // The EPG adapter starts with an empty list, which updateEpgList replaces when data
        // arrives.
        EpgAdapter epgAdapter = new EpgAdapter(1);
        epgAdapter.context = getContext();
        epgAdapter.epgList = new ArrayList<>();
        programAdapter = epgAdapter;
        programList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        programList.setAdapter(programAdapter);
        // The programme list and the side buttons do not take focus, which leaves D-pad focus on
        // the two grids.
        programList.setFocusable(false);
        epgButton.setFocusable(false);
        favoriteButton.setFocusable(false);

        AppCompatButton btnEpg = this.epgButton;
        Drawable epgIcon = ContextCompat.getDrawable(getContext(), R.drawable.clock);
        // setCompoundDrawables needs explicit bounds, so each icon is sized to 24 by 24 pixels.
        epgIcon.setBounds(0, 0, 24, 24);
        btnEpg.setCompoundDrawables(epgIcon, null, null, null);
        btnEpg.setCompoundDrawablePadding(16);
        btnEpg.setOnClickListener(this);

        AppCompatButton btnFav = this.favoriteButton;
        Drawable favIcon = ContextCompat.getDrawable(getContext(), R.drawable.heart_fav);
        favIcon.setBounds(0, 0, 24, 24);
        btnFav.setCompoundDrawables(favIcon, null, null, null);
        btnFav.setCompoundDrawablePadding(16);
        btnFav.setOnClickListener(this);
        // Focus handler modes 1 and 2 and watcher modes 0 and 1 keep the channel search separate
        // from the category search.
        this.channelSearch.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        this.channelSearch.addTextChangedListener(new SearchTextWatcher(this, 0));
        this.categorySearch.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
        this.categorySearch.addTextChangedListener(new SearchTextWatcher(this, 1));
        // Moves focus back to the saved grid row if focusedGridIndex points at one.
        isItemSelected();
        // A "refresh" result from the parent fragment manager goes to ChannelSelectHandler, the
        // same type that receives search picks.
        getParentFragmentManager().setFragmentResultListener("refresh", this, new ChannelSelectHandler(this));
        return binding.getRoot();
    }

    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Records the mode, then takes host from the activity if it is not set. With neither host nor
     * activity, the app's launch intent is started on a cleared task and the process exits.
     */
    public final void setFullScreen(boolean isFullScreen) {
        fullScreen = isFullScreen;
        if (host == null) {
            if (getActivity() == null) {
                Context context = getContext();
                if (context == null) return;
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Runtime.getRuntime().exit(0);
                }
                return;
            } else {
                host = (MainActivity) getActivity();
            }
        }
        if (host == null) {
            return;
        }
        ((MainActivity) host).setFullscreen(fullScreen);

        // A guideline at -0.23 pushes the side column off screen, and 0 and 1 stretch the player
        // over the full frame. The normal layout puts the guidelines at 26%, 50%, 10% and 60%.
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        if (fullScreen) {
            set.setGuidelinePercent(R.id.vertical_line1, -0.23f);
            set.setGuidelinePercent(R.id.vertical_line2, 0.0f);
            set.setGuidelinePercent(R.id.horizontal_line1, 0.0f);
            set.setGuidelinePercent(R.id.horizontal_line2, 1.0f);
        } else {
            set.setGuidelinePercent(R.id.vertical_line1, 0.26f);
            set.setGuidelinePercent(R.id.vertical_line2, 0.5f);
            set.setGuidelinePercent(R.id.horizontal_line1, 0.1f);
            set.setGuidelinePercent(R.id.horizontal_line2, 0.6f);
        }
        set.applyTo(rootLayout);

        // Full screen hides the lists, searches and buttons, removes the player margins and shows
        // the overlay for 7 seconds.
        if (fullScreen) {
            epgButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            channelGrid.setVisibility(View.GONE);
            categoryGrid.setVisibility(View.GONE);
            categorySearch.setVisibility(View.GONE);
            channelSearch.setVisibility(View.GONE);

            setViewMargins(playerContainer, 0, 0, 0);

            if (infoPanel.getVisibility() == View.GONE) {
                infoPanel.setVisibility(View.VISIBLE);
            }

            handler.removeCallbacks(hideOverlayRunnable);
            scheduleOverlayHide();
        } else {
            // The normal layout restores 3sdp margins, with 6sdp on the end side.
            int normalMargin = getResources().getDimensionPixelSize(R.dimen._3sdp);
            int playerEndMargin = getResources().getDimensionPixelSize(R.dimen._6sdp);

            setViewMargins(playerContainer, normalMargin, normalMargin, playerEndMargin);
            epgButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideOverlayRunnable);
            infoPanel.setVisibility(View.GONE);

            setFullScreenLayout(false);

            layoutMode = 2;
            channelGrid.setVisibility(View.VISIBLE);
            categoryGrid.setVisibility(View.VISIBLE);
            channelSearch.setVisibility(View.VISIBLE);
            categorySearch.setVisibility(View.VISIBLE);
            // Both the adapter's previous row and its new row are refreshed, so the highlight
            // moves to the current channel.
            int pos = currentPositions[1];
            int previous = channelAdapter.selectedPosition;
            channelAdapter.selectedPosition = pos;
            channelAdapter.notifyItemChanged(previous);
            channelAdapter.notifyItemChanged(pos);

            channelGrid.requestFocus();
        }
    }

    /**
     * Subclass hook; called with false when the overlay hides or full screen ends.
     */
    public abstract void setFullScreenLayout(boolean isFullScreen);
}
