/*
 * Builds the landscape live-TV player screen on top of ChannelFragment. It inflates the layout
 * binding, points the base class's shared view fields at the binding's views and at views found
 * inside the info panel, and registers itself as the click and seek-bar listener. onClick
 * dispatches by view id to base-class actions such as the EPG, track pickers, favorites, locking,
 * channel switching and play/pause. The two seek bars set the music-stream volume as a 0–100
 * percentage and the system screen brightness on a 0–255 scale; brightness changes only once the
 * write-settings permission is granted.
 */
package app.livetv;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.AspectRatioFrameLayout;

import app.ui.binding.LandscapePlayerBinding;
import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.PlayerActivity;

public class LivePlayerFragment extends ChannelFragment<LandscapePlayerBinding> implements SeekBar.OnSeekBarChangeListener   {
    public SeekBar volumeSeekBar, brightnessSeekBar;
    public AudioManager audioManager;
    /**
     * Becomes true the first time the write-settings screen is launched, so that screen opens at
     * most once. Nothing in this class sets it back.
     */
    public boolean brightnessPermissionAsked = false;
    public ImageButton backButton, fullSearchButton, fullCatchButton, resolutionButton,nextButton,playButton,previousButton;
    public ImageButton subtitleButton, audioButton;
    /**
     * Holds the stream volume in device steps, not as a percentage, as read in setupViews.
     */
    public int volumeLevel;

    public static final int DEFAULT_MODE = 0;

    /**
     * The view_click view inside the info panel; tapping it hides the panel.
     */
    public View clickOverlay;
    @Override
    public final LandscapePlayerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false so the fragment framework attaches the returned view itself.
        return LandscapePlayerBinding.inflate(inflater, container, false);
    }

    @Override
    public final void setupViews() {
        PlayerActivity.finishFromPip();
        PlayerActivity.finishFromPip();
        // The base class works through these field names, so every one must be assigned before it
        // shows channels, categories or EPG data.
        channelGrid = binding.channelList;
        categoryGrid = binding.categoryList;
        programList = binding.epgList;
        infoPanel = binding.bgView;

        playerContainer = binding.childLayout;
        playerView = binding.playerView;
        watchingLabel = binding.watchingText;
        typedNumberLabel = binding.watchingLabel;
        placeholderImage = binding.defaultImage;
        rootLayout = binding.topLayout;
        favoriteButton = binding.favButton;
        epgButton = binding.catchUpButton;
        channelPathLabel = binding.topCategory;
        channelSearch = binding.channelSearch;
        categorySearch = binding.categorySearch;
        marqueeTitle = binding.nameText;
        liveLabel = binding.numText;
        favoriteIcon = binding.imgFav;

        // These views are looked up by id inside bgView rather than through binding fields. Each
        // id must exist in that panel's layout, because the listener calls below dereference the
        // results directly.
        progressBar = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.seekBar);
        currentProgramTime = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_current_time);
        currentProgramTitle = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_current_program);
        nextProgramTime = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_next_time);
        nextProgramTitle = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_next_program);
        groupInfo = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_group);
        channelName = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_channel_name);
        resolutionLabel = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_resolution);
        bitrateLabel = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_bitrate);
        drmLabel = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_drm);
        decoderLabel = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.txt_decoder);
        channelLogo = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.channel_image);
        lockButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_lock);
        progressBar = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.seekBar);
        // The EPG progress bar works in percent, 0 to 100.
        progressBar.setMax(100);

        fullCatchButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_full_catch);
        subtitleButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.image_subtitle);
        audioButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.image_audio);
        backButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_back);
        favoriteButtonIcon = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_full_fav);
        fullSearchButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_full_search);
        resolutionButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_resolution);

        ConstraintLayout resolutionsLayout = ((LandscapePlayerBinding) binding)
                .bgView.findViewById(R.id.ly_resolution);
        clickOverlay = ((LandscapePlayerBinding) binding)
                .bgView.findViewById(R.id.view_click);
        nextButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_next);
        playButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_play);
        previousButton = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.btn_previous);

        volumeSeekBar = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.volume_seekbar);
        brightnessSeekBar = ((LandscapePlayerBinding) binding).bgView.findViewById(R.id.bright_seekbar);

        volumeSeekBar.setOnSeekBarChangeListener(this);
        // getActivity() is dereferenced here and below, so setupViews must run while the fragment
        // is attached.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        volumeSeekBar.setMax(100);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division keeps small volumes from truncating to zero. For example, volume 7 of max
        // 15 gives 7/15 = 0.4667, times 100 = 46.67, cast to 46.
        int percent = (int) ((volumeLevel / (float) maxVolume) * 100);
         volumeSeekBar.setProgress(percent);

        brightnessSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setMax(255);
         // Uses 0 when the setting is missing. The bar's max of 255 matches the range of the
         // SCREEN_BRIGHTNESS setting, so the value maps onto the bar directly.
         int currentBrightness = Settings.System.getInt(getActivity().getContentResolver(),
                 Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessSeekBar.setProgress(currentBrightness);

        // Each of these controls routes to onClick below, which tells them apart by view id.
        lockButton.setOnClickListener(this);
        fullCatchButton.setOnClickListener(this);
        fullSearchButton.setOnClickListener(this);
        favoriteButtonIcon.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        clickOverlay.setOnClickListener(this);

        // A tap on the video shows the info panel and turns off the built-in player controller, so
        // only the custom panel appears. Any earlier hide callback is removed before a new one is
        // posted, so repeated taps restart the delay instead of stacking hides.
        playerView.getVideoSurfaceView().setOnClickListener(v -> {
            infoPanel.setVisibility(View.VISIBLE);
            playerView.setUseController(false);
            playerView.hideController();

            // Auto-hide the click overlay after 3 seconds
            handler.removeCallbacks(hideOverlayRunnable);
            handler.postDelayed(hideOverlayRunnable, 3000);
        });



    }

    @Override
    public final void onClick(View v) {
        // Each branch returns after it handles its id. An id that matches no branch falls through
        // and does nothing.
        if (v.getId() == R.id.btn_back) {
            setFullScreen(false);
            return;
        }
        // The same handler serves both the inline catch-up button and the full-screen catch-up
        // button.
        if (v.getId() == R.id.btn_catch_up || v.getId() == R.id.btn_full_catch){
            openEpgFragment();
            return;
        }
        if (v.getId() == R.id.image_subtitle ){
            showTextTracks();
            return;
        }
        if (v.getId() == R.id.image_audio ){
            showAudioTracks();
            return;
        }
        // Index 1 of currentPositions is what the favorite and lock actions receive as the
        // channel's position.
        int[] pos = currentPositions;
        if (v.getId() == R.id.btn_fav || v.getId() == R.id.btn_full_fav) {
            if (currentChannel != null) {
                toggleFavorite(currentChannel, pos[1]);
                // The icon is set from the negated flag, and the toast text is then picked from
                // the flag as it stands after toggleFavorite returns.
                setFavoriteState(!currentChannel.is_favorite());
                if (currentChannel.is_favorite()) {
                    Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT
                    ).show();
                } else Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT
                ).show();
            }
            return;
        }
        if (v.getId() == R.id.btn_resolution) {
            // The resize mode changes only while playWhenReady is true, so a tap while paused does
            // nothing. FILL switches to FIT, and any other mode, ZOOM included, switches to FILL.
            if (player != null && player.getPlayWhenReady()) {
                if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FILL) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            } else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                }
            }
            return;
        }
        if (v.getId() == R.id.btn_full_search) {
            // The info panel is hidden first so it does not sit over the search dialog.
            infoPanel.setVisibility(View.GONE);
            showSearchDialog();
            return;
        }
        if (v.getId() == R.id.btn_lock) {
            if (currentChannel != null) {
                // A channel whose category is hidden cannot be locked or unlocked here; the user
                // only gets a toast.
                if (CategoryHelper.isHidden(helper,
                        currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                    Toast.makeText(getContext(), wordModels.getChannel_locked_default(), Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                if (currentChannel.is_locked()) {
                    // An already locked channel goes through showChannelLockPrompt instead of
                    // being toggled directly.
                    showChannelLockPrompt(currentChannel, pos[1], 4);
                    return;
                }
                toggleLock(currentChannel, pos[1]);
                setLockIcon(!currentChannel.is_locked());
                if (currentChannel.is_locked()) {
                    Toast.makeText(getContext(), wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT
                    ).show();
                }
                else Toast.makeText(getContext(), wordModels.getChannel_locked(), Toast.LENGTH_SHORT
                    ).show();
            }
            return;
        }
        if (v.getId() == R.id.btn_next) {
            nextChannel();
        return;
        }
        if (v.getId() == R.id.btn_previous) {
        previousChannel();

        return;
    }
        if (v.getId() == R.id.btn_play) {
            if (player != null) {
                // Play/pause flips playWhenReady, and the icon then shows the action the next tap
                // will perform.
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

        if (v.getId() == R.id.view_click) {
            // إذا كانت لوحة المعلومات مرئية، أخفِها عند النقر
            if (infoPanel.getVisibility() == View.VISIBLE) {
                // The pending auto-hide is cancelled so it does not fire later against a panel
                // that is already gone.
                handler.removeCallbacks(hideOverlayRunnable);
                infoPanel.setVisibility(View.GONE);
            }
            return;
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Returning false leaves every key event unconsumed, so the caller goes on handling it.
        return false;
    }

    @Override
    public final void setFullScreenLayout(boolean fullScreen) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are acted on. The setProgress calls in setupViews also reach this
        // listener but carry fromUser false, so they do not write the volume or brightness back.
        if (fromUser) {
            if (seekBar.getId() == R.id.volume_seekbar) {
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Integer division truncates. For example, progress 46 with max 15 gives 690/100 =
                // 6, so a volume read as 7 comes back as 6 after a round trip. Flags 0 means no
                // system volume UI is shown.
                int newVolume = (progress * maxVolume) / 100;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            } else if (seekBar.getId() == R.id.bright_seekbar) {
                // التحكم في مستوى السطوع
                if (!Settings.System.canWrite(getContext())) {
                    // يفتح التطبيق إعدادات الصلاحية مرة واحدة فقط
                    if (!brightnessPermissionAsked) {
                        // The flag is set before the launch so further progress events from the
                        // same drag do not open the screen again.
                        brightnessPermissionAsked = true;
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    }
                } else {
                    // Brightness mode is switched to manual first, so automatic brightness does
                    // not override the stored value.
                    Settings.System.putInt(getActivity().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(getActivity().getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, progress);

                    // تحديث LayoutParams الخاصة بالنافذة
                    android.view.Window window = getActivity().getWindow();
                    android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // Window brightness ranges from 0 to 1 and applies to this window right away.
                    // For example, progress 128 gives 128/255 ≈ 0.502.
                    layoutParams.screenBrightness = progress / 255f;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
