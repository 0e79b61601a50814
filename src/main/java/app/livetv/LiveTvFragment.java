/*
 * Runs a live TV screen that has two states: browsing, with a category grid, a channel grid and a
 * program list, and full-screen playback with an info panel overlay that holds channel details and
 * a row of action buttons. setupViews copies the views from the PlayerBinding into fields that the
 * ChannelFragment base class works with, and registers this fragment as the click and focus
 * listener for the overlay buttons. Remote input arrives through onKeyEvent and onClick and is
 * routed by the fullScreen flag, the info panel's visibility, layoutMode and which view has focus.
 * Shared state includes savedPositions (the highlighted category and channel rows),
 * currentPositions and currentChannel (what is playing) and lastPlayedPositions. Typed digits are
 * collected here, and onNumberTimer later zaps to the matching channel.
 */
package app.livetv;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.PlayerBinding;

import util.LayoutModeHelper;

import shtv.shadeed.Player8kPrime.R;
import shtv.shadeed.tiviapps.base.BaseFragment;
import shtv.shadeed.tiviapps.base.CategoryHelper;
import shtv.shadeed.tiviapps.base.PlayerActivity;
import shtv.shadeed.tiviapps.models.EPGChannel;

/**
 * Implements View.OnFocusChangeListener for the overlay buttons, and overrides onClick, which
 * setupViews registers for the same buttons.
 */
public class LiveTvFragment extends ChannelFragment<PlayerBinding> implements View.OnFocusChangeListener {
    /**
     * Overlay action buttons and their layouts are looked up inside the info panel in setupViews,
     * so they stay null until setupViews has run.
     */
    public ImageButton overlayEpgButton, vodButton, seriesButton, subtitleButton, audioButton, searchButton;
    public ConstraintLayout buttonsLayout, actionsLayout;
    public TextView previousChannelLabel, nextChannelLabel, audioTrackLabel, overlayEpgLabel, vodLabel, searchLabel, seriesLabel, favLabel, subtitleLabel, lockLabel;

    /**
     * Inflates the screen layout with attachToParent false, so the view is not added to container
     * here.
     */
    @Override
    public final PlayerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return PlayerBinding.inflate(inflater, container, false);
    }

    @Override
    public final void setupViews() {

        PlayerActivity.finishFromPip();

        PlayerActivity.finishFromPip();

        // Each binding view is stored in a field the base class reads, so these assignments must
        // come before any base-class code that uses categoryGrid, channelGrid, playerView and the
        // rest.
        categoryGrid = binding.categoryList;
        channelGrid = binding.channelList;
        programList = binding.epgList;
        epgButton = binding.catchUpButton;
        favoriteButton = binding.favButton;
        playerView = binding.playerView;
        categorySearch = binding.categorySearch;
        channelSearch = binding.channelSearch;
        marqueeTitle = binding.nameText;
        infoPanel = binding.bgView;
        placeholderImage = binding.defaultImage;
        playerContainer = binding.childLayout;
        typedNumberLabel = binding.watchingLabel;
        favoriteIcon = binding.imgFav;
        rootLayout = binding.topLayout;
        liveLabel = binding.numText;
        channelPathLabel = binding.topCategory;
        watchingLabel = binding.watchingText;

        // infoPanel is binding.bgView, so every overlay control below is found inside the same
        // info panel view, whichever of the two references is used.
        previousChannelLabel = infoPanel.findViewById(R.id.txt_left);
        nextChannelLabel = binding.bgView.findViewById(R.id.txt_right);
        audioTrackLabel = binding.bgView.findViewById(R.id.txt_audio);
        overlayEpgLabel = binding.bgView.findViewById(R.id.txt_epg);
        vodLabel = binding.bgView.findViewById(R.id.txt_vod);
        searchLabel = binding.bgView.findViewById(R.id.txt_search);
        seriesLabel = binding.bgView.findViewById(R.id.txt_bottom_series);
        favLabel = binding.bgView.findViewById(R.id.txt_fav);
        subtitleLabel = binding.bgView.findViewById(R.id.txt_subtitle);
        lockLabel = binding.bgView.findViewById(R.id.txt_lock);

        buttonsLayout = binding.bgView.findViewById(R.id.ly_buttons);
        actionsLayout = binding.bgView.findViewById(R.id.ly_actions);
        LinearLayout epgButtonLayout = binding.bgView.findViewById(R.id.ly_epg);
        LinearLayout lockButtonLayout = binding.bgView.findViewById(R.id.ly_lock);
        LinearLayout vodButtonLayout = binding.bgView.findViewById(R.id.ly_vod);
        LinearLayout seriesButtonLayout = binding.bgView.findViewById(R.id.ly_series);
        LinearLayout favButtonLayout = binding.bgView.findViewById(R.id.ly_fav);
        LinearLayout searchButtonLayout = binding.bgView.findViewById(R.id.ly_search);
        LinearLayout subtitleButtonLayout = binding.bgView.findViewById(R.id.ly_subtitle);
        LinearLayout audioButtonLayout = binding.bgView.findViewById(R.id.ly_audio);
        overlayEpgButton = binding.bgView.findViewById(R.id.image_epg);
        lockButton = binding.bgView.findViewById(R.id.image_lock);
        vodButton = binding.bgView.findViewById(R.id.image_vod);
        seriesButton = binding.bgView.findViewById(R.id.image_series);
        subtitleButton = binding.bgView.findViewById(R.id.image_subtitle);
        audioButton = binding.bgView.findViewById(R.id.image_audio);
        favoriteButtonIcon = binding.bgView.findViewById(R.id.image_fav);
        searchButton = binding.bgView.findViewById(R.id.image_search);
        progressBar = binding.bgView.findViewById(R.id.seekBar);
        currentProgramTime = binding.bgView.findViewById(R.id.txt_current_time);
        currentProgramTitle = binding.bgView.findViewById(R.id.txt_current_program);
        nextProgramTime = binding.bgView.findViewById(R.id.txt_next_time);
        nextProgramTitle = binding.bgView.findViewById(R.id.txt_next_program);
        groupInfo = binding.bgView.findViewById(R.id.txt_group);
        channelName = binding.bgView.findViewById(R.id.txt_channel_name);
        bitrateLabel = binding.bgView.findViewById(R.id.txt_bitrate);
        drmLabel = binding.bgView.findViewById(R.id.txt_drm);
        decoderLabel = binding.bgView.findViewById(R.id.txt_decoder);
        resolutionLabel = binding.bgView.findViewById(R.id.txt_resolution);
        channelLogo = binding.bgView.findViewById(R.id.channel_image);

        // Button captions come from the wordModels getters and are not hard-coded in the layout.
        previousChannelLabel.setText(wordModels.getPrevious_channel());
        nextChannelLabel.setText(wordModels.getNext_channel());
        audioTrackLabel.setText(wordModels.getAudio_track());
        overlayEpgLabel.setText(wordModels.getEpg());
        vodLabel.setText(wordModels.getMovies());
        searchLabel.setText(wordModels.getSearch());
        seriesLabel.setText(wordModels.getSeries());
        favLabel.setText(wordModels.getFavorite());
        subtitleLabel.setText(wordModels.getSubtitle());
        lockLabel.setText(wordModels.getLock_channel());

        // Focus on any overlay button restarts the overlay hide timer in onFocusChange, so the
        // panel stays up while the user moves between buttons.
        overlayEpgButton.setOnFocusChangeListener(this);
        vodButton.setOnFocusChangeListener(this);
        seriesButton.setOnFocusChangeListener(this);
        favoriteButtonIcon.setOnFocusChangeListener(this);
        searchButton.setOnFocusChangeListener(this);
        subtitleButton.setOnFocusChangeListener(this);
        audioButton.setOnFocusChangeListener(this);
        lockButton.setOnFocusChangeListener(this);

        // Clicks on these buttons all go to onClick, which tells them apart by view id.
        overlayEpgButton.setOnClickListener(this);
        vodButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        favoriteButtonIcon.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
    }


    /**
     * Dispatches by view id. The catch-up button and the overlay EPG button both open the EPG
     * page.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_catch_up || v.getId() == R.id.image_epg) {
            openEpgFragment();
        } else if (v.getId() == R.id.image_vod) {
            openFilmsPage();
        } else if (v.getId() == R.id.image_series) {
            openSeriesPage();
        } else if (v.getId() == R.id.image_search) {
            // Hides the info panel, sets layoutMode to 2 and switches the overlay back to its
            // actions layout before the search dialog opens, so the overlay is in its default
            // state when the dialog closes.
            infoPanel.setVisibility(View.GONE);
            layoutMode = 2;
            setFullScreenLayout(false);
            showSearchDialog();
        } else if (v.getId() == R.id.btn_fav) {
            // btn_fav acts on the highlighted row in the channel list (savedPositions[1]), not the
            // playing channel, so the index is bounds-checked against channels first. An empty
            // list or a stale index does nothing.
            if (!channels.isEmpty() && savedPositions[1] < channels.size()) {
                EPGChannel channel = (EPGChannel) channels.get(savedPositions[1]);
                if (channel != null) {
                    toggleFavorite(channel, savedPositions[1]);
                    boolean isFav = !channel.is_favorite();
                    setFavoriteState(isFav);

                    // The toast is chosen from is_favorite() as read after toggleFavorite returns:
                    // true shows the removed message and false shows the added message.
                    if (channel.is_favorite()) {
                        Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                }

            }
        } else if (v.getId() == R.id.image_fav) {
            // image_fav sits on the overlay and acts on the playing channel, currentChannel, at
            // its index currentPositions[1].
            if (currentChannel != null) {
                toggleFavorite(currentChannel, currentPositions[1]);
                boolean isFav = !currentChannel.is_favorite();
                setFavoriteState(isFav);

                if (currentChannel.is_favorite())
                    Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.image_subtitle) {
            showTextTracks();
        } else if (v.getId() == R.id.image_audio) {
            showAudioTracks();
        } else if (v.getId() == R.id.image_lock) {
            if (currentChannel != null) {
                // If CategoryHelper reports the channel's category as hidden, only a toast is
                // shown and the channel's own lock state is left unchanged.
                if (CategoryHelper.isHidden(helper, currentChannel.getCategory_id(), currentChannel.getCategory_name())) {
                    Toast.makeText(getContext(), wordModels.getChannel_locked_default(), Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // A locked channel is not unlocked at once. showChannelLockPrompt is called
                    // with the channel and its index instead, and the toggle itself happens
                    // elsewhere.
                    if (currentChannel.is_locked()) {
                        showChannelLockPrompt(currentChannel, currentPositions[1], 4);
                    } else {
                        toggleLock(currentChannel, currentPositions[1]);
                        boolean isLocked = !currentChannel.is_locked();
                        setLockIcon(isLocked);

                        // As with favorites, the toast follows is_locked() read after toggleLock:
                        // true shows the unlocked message and false shows the locked message.
                        if (currentChannel.is_locked())
                            Toast.makeText(getContext(), wordModels.getChannel_unlocked(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getContext(), wordModels.getChannel_locked(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    /**
     * Only gaining focus matters here. Losing focus leaves any pending hide in place.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {
            // Drops any queued hideOverlayRunnable before scheduleOverlayHide, so an earlier hide
            // does not fire while a button has focus.
            handler.removeCallbacks(hideOverlayRunnable);
            scheduleOverlayHide();
        }

    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-down events are handled. Key-up and repeat actions return false and pass
        // through.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        // A child fragment in childFrameLayout gets first claim on every key. When its
        // handleBackPressed() returns true, BACK pops the child back stack and any other key is
        // forwarded to the child's onKeyEvent, so this fragment's own handling is skipped
        // completely.
        if (getChildFragmentManager().findFragmentById(R.id.childFrameLayout) != null && ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.childFrameLayout)).handleBackPressed()) {

            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                getChildFragmentManager().popBackStack();
                return true;
            } else {
                return ((BaseFragment) getChildFragmentManager().findFragmentById(R.id.childFrameLayout)).onKeyEvent(event);
            }

        } else {

            int keyCode = event.getKeyCode();

            // Number of rows that rewind and fast-forward move the highlight in one press.
            int pageStep = 10;

            // savedPosition refers to the same array as the field savedPositions, so writes
            // through it below change the shared highlighted positions.
            int[] savedPosition = savedPositions;

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // In full screen with layout mode 2, left and right zap channels. Otherwise
                    // left stops at overlayEpgButton, the first button, and right stops at audioButton,
                    // so focus does not leave the button row.
                    if (fullScreen) {

                        if (layoutMode == 2) {

                            previousChannel();

                            return true;
                        }

                        if (overlayEpgButton.hasFocus()) {
                            return true;
                        }
                    } else {

                        // In browse mode LEFT moves from channels to categories. From the favorite
                        // button it returns to the channel grid and turns off focusability of the
                        // EPG and favorite buttons, so plain LEFT and RIGHT inside the grids do
                        // not land on them.
                        if (channelGrid.hasFocus()) {
                            categoryGrid.requestFocus();
                            return true;
                        } else if (favoriteButton.hasFocus()) {
                            epgButton.setFocusable(false);
                            favoriteButton.setFocusable(false);
                            channelGrid.requestFocus();
                            return true;
                        }

                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    if (fullScreen) {

                        if (layoutMode == 2) {
                            nextChannel();
                            return true;
                        }
                        if (audioButton.hasFocus()) {
                            return true;
                        }
                    } else {

                        // RIGHT from channels makes the EPG and favorite buttons focusable again
                        // and returns whether the favorite button actually took focus.
                        if (categoryGrid.hasFocus()) {
                            channelGrid.requestFocus();
                            return true;
                        } else if (channelGrid.hasFocus()) {
                            epgButton.setFocusable(true);
                            favoriteButton.setFocusable(true);
                            return favoriteButton.requestFocus();
                        }
                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // CENTER leaves full screen only when the info panel is hidden. Otherwise it
                    // returns false so the focused overlay button gets the press.
                    if (fullScreen && infoPanel.getVisibility() == View.GONE) {
                        setFullScreen(false);
                        return true;
                    }
                    return false;

                case KeyEvent.KEYCODE_DPAD_UP:

                    if (fullScreen) {

                        // Full-screen UP branches on LayoutModeHelper.modeIndex(layoutMode). Index
                        // 0 or 1 hides the info panel, index 2 resets layoutMode to 2 and shows
                        // the actions layout, and any other index is not consumed.
                        int mode = LayoutModeHelper.modeIndex(layoutMode);
                        switch (mode) {
                            case 0:
                            case 1:
                                infoPanel.setVisibility(View.GONE);
                                return true;

                            case 2:
                                layoutMode = 2;
                                setFullScreenLayout(false);
                                return true;
                        }
                        return false;
                    } else {
                        // The EPG and favorite buttons swallow UP so focus does not leave them
                        // vertically.
                        if (epgButton.hasFocus() || favoriteButton.hasFocus()) {
                            return true;
                        } else if (categoryGrid.hasFocus() && savedPosition[0] == 0) {
                            setFocusableControls();
                            return categorySearch.requestFocus();
                        } else if (channelGrid.hasFocus() && savedPosition[1] == 0) {
                            setFocusableControls();
                            return channelSearch.requestFocus();
                        } else if (categorySearch.hasFocus()) {
                            categoryGrid.requestFocus();
                            categoryGrid.setSelectedPosition(categories.size() - 1);
                            return true;
                        } else if (channelSearch.hasFocus()) {
                            channelGrid.requestFocus();
                            channelGrid.setSelectedPosition(channels.size() - 1);
                            return true;
                        } else {
                            return false;
                        }
                    }

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (fullScreen) {

                        // The first DOWN in full screen only shows the hidden info panel and
                        // restarts its hide timer. Later presses step layoutMode as below.
                        if (infoPanel.getVisibility() == View.GONE) {
                            infoPanel.setVisibility(View.VISIBLE);
                            handler.removeCallbacks(hideOverlayRunnable);
                            scheduleOverlayHide();
                            return true;
                        }

                        int mode = LayoutModeHelper.modeIndex(layoutMode);
                        // Index 0 sets layoutMode to 2 without changing the visible layout. Index
                        // 1 sets layoutMode to 3 and shows the buttons row, focusing its first
                        // button. Index 2 is consumed with no change.
                        switch (mode) {
                            case 0:
                                layoutMode = 2;
                                return true;

                            case 1:
                                layoutMode = 3;
                                setFullScreenLayout(true);
                                return true;

                            case 2:
                                return true;
                        }
                        return false;
                    } else {

                        // DOWN from a search field returns focus to its grid at the saved
                        // position, not at row 0, reversing the wrap that UP performs.
                        if (epgButton.hasFocus() || favoriteButton.hasFocus()) {
                            return true;
                        } else if (categorySearch.hasFocus()) {
                            categoryGrid.requestFocus();
                            categoryGrid.setSelectedPosition(savedPosition[0]);
                            return true;
                        } else if (channelSearch.hasFocus()) {
                            channelGrid.requestFocus();
                            channelGrid.setSelectedPosition(savedPosition[1]);
                            return true;
                        } else if (categoryGrid.hasFocus() && savedPosition[0] == categories.size() - 1) {
                            savedPosition[0] = 0;
                            categoryGrid.setSelectedPosition(0);

                        } else if (channelGrid.hasFocus() && savedPosition[1] == channels.size() - 1) {
                            savedPosition[1] = 0;
                            channelGrid.setSelectedPosition(0);

                        } else {
                            return false;
                        }
                    }

                    return true;

                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    // In full screen, rewind and fast-forward are left unhandled, so they reach
                    // whatever handles them next.
                    if (fullScreen) {
                        return false;
                    }
                    if (categoryGrid.hasFocus()) {
                        // A jump happens only when the position is above pageStep, so 25 becomes
                        // 15, but 10 or less stays put and the top rows are reached with DPAD
                        // instead. The key is consumed either way.
                        if (savedPosition[0] > pageStep) {
                            savedPosition[0] -= pageStep;
                            categoryGrid.setSelectedPosition(savedPosition[0]);
                        }
                    } else if (channelGrid.hasFocus()) {
                        if (savedPosition[1] > pageStep) {
                            savedPosition[1] -= pageStep;
                            channelGrid.setSelectedPosition(savedPosition[1]);
                        }
                    }

                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (fullScreen) {
                        return false;
                    }
                    if (categoryGrid.hasFocus()) {
                        // Moves forward only while position < size - 11. With 30 categories, 18
                        // jumps to 28, while 19 and above stay, so the result never goes past the
                        // last index.
                        if (savedPosition[0] < categories.size() - (pageStep + 1)) {
                            savedPosition[0] += pageStep;
                            categoryGrid.setSelectedPosition(savedPosition[0]);
                        }
                    } else if (channelGrid.hasFocus()) {
                        if (savedPosition[1] < channels.size() - (pageStep + 1)) {
                            savedPosition[1] += pageStep;
                            channelGrid.setSelectedPosition(savedPosition[1]);
                        }
                    }

                    return true;

                // CHANNEL_UP and CHANNEL_DOWN zap only in full screen. In browse mode they return
                // false.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    if (fullScreen) {
                        nextChannel();
                        return true;
                    } else
                        return false;

                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    if (fullScreen) {
                        previousChannel();
                        return true;
                    } else
                        return false;


                // Digits build typedNumberText one character at a time and parse it into
                // typedNumber. For example, "1" then "2" gives 12. Zero is ignored as the first
                // digit, so the value never starts with 0. A long enough run of digits exceeds the
                // int range, and parseInt throws.
                case KeyEvent.KEYCODE_0:
                    // Zero shows the number label but adds a digit only when one is already typed.
                    // The key is consumed either way.
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    if (!typedNumberText.isEmpty()) {
                        String number = typedNumberText + "0";
                        typedNumber = Integer.parseInt(number);
                        typedNumberText = number;
                        onNumberTyped();
                    }
                    return true;

                case KeyEvent.KEYCODE_1:

                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    // typedNumberText is read before this declaration's own case, and later cases
                    // reuse the variable number declared here, since all switch cases share one
                    // scope.
                    String number = typedNumberText + "1";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_2:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "2";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_3:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "3";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_4:

                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "4";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_5:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "5";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_6:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "6";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_7:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "7";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_8:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "8";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_9:
                    if (typedNumberLabel.getVisibility() == View.GONE)
                        typedNumberLabel.setVisibility(View.VISIBLE);
                    number = typedNumberText + "9";
                    typedNumber = Integer.parseInt(number);
                    typedNumberText = number;
                    onNumberTyped();
                    return true;

                case KeyEvent.KEYCODE_F5:
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    // In full screen, yellow or F5 toggles the playing channel. With no current
                    // channel it falls through to the final return true and does nothing else.
                    if (fullScreen) {
                        if (currentChannel != null) {
                            toggleFavorite(currentChannel, currentPositions[1]);
                            boolean isFav = !currentChannel.is_favorite();
                            setFavoriteState(isFav);

                            if (currentChannel.is_favorite())
                                Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    } else {
                        // Bounds-checks the highlighted row and toggles it, redrawing that row.
                        EPGChannel channel = savedPosition[1] < channels.size() ? (EPGChannel) channels.get(savedPosition[1]) : null;
                        if (channel != null) {

                            toggleFavorite(channel, savedPosition[1]);
                            boolean isFav = !channel.is_favorite();
                            setFavoriteState(isFav);

                            if (channel.is_favorite())
                                Toast.makeText(getContext(), wordModels.getChannel_removed_from_fav(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getContext(), wordModels.getChannel_added_to_fav(), Toast.LENGTH_SHORT).show();
                            return true;

                        }

                    }

                    return true;

                case KeyEvent.KEYCODE_F6:
                case KeyEvent.KEYCODE_PROG_BLUE:
                    // Unlike the search button click, this opens the dialog without hiding the
                    // info panel or resetting layoutMode.
                    showSearchDialog();

                    return true;

                case KeyEvent.KEYCODE_PROG_RED:
                    openFilmsPage();
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    openSeriesPage();
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    // BACK unwinds one level per press in this order: hide a visible info panel
                    // and reset its layout, then leave full screen, then return the channel
                    // highlight to the last played channel, then return the category highlight to
                    // the last played category.
                    if (infoPanel.getVisibility() == View.VISIBLE) {
                        infoPanel.setVisibility(View.GONE);
                        setFullScreenLayout(false);
                        layoutMode = 2;
                        return true;
                    }
                    if (fullScreen) {
                        setFullScreen(false);
                        return true;
                    }
                    // Within the last played category, BACK moves the channel highlight back to
                    // the last played row.
                    if (savedPosition[1] != lastPlayedPositions[1] && savedPosition[0] == lastPlayedPositions[0]) {
                        channelGrid.setSelectedPosition(lastPlayedPositions[1]);
                        return true;
                    }
                    // In another category, BACK selects the last played category again, redraws
                    // its row and calls onCategorySelected to load its channels before the channel
                    // grid is moved to the last played row. The category must be reloaded first,
                    // or the channel position would index the wrong list.
                    if (savedPosition[0] != lastPlayedPositions[0]) {

                        categoryGrid.setSelectedPosition(lastPlayedPositions[0]);
                        savedPosition[0] = lastPlayedPositions[0];
                        categoryAdapter.notifyItemChanged(lastPlayedPositions[0]);
                        onCategorySelected(lastPlayedPositions[0]);
                        channelGrid.setSelectedPosition(lastPlayedPositions[1]);
                        return true;
                    }

                    // When both highlights already match the last played positions, BACK is not
                    // consumed and reaches the final return false.
                    break;

                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Called with true for the layout-mode-3 view, which shows the buttons row and focuses
     * overlayEpgButton. Called with false for the default view, which shows the actions row.
     * Callers set layoutMode themselves. This method only swaps visibility.
     */
    @Override
    public final void setFullScreenLayout(boolean isFullScreen) {
        if (isFullScreen) {
            buttonsLayout.setVisibility(View.VISIBLE);
            actionsLayout.setVisibility(View.GONE);
            overlayEpgButton.requestFocus();
        } else {
            buttonsLayout.setVisibility(View.GONE);
            actionsLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Both search fields are made focusable, focusable in touch mode and clickable before
     * onKeyEvent requests focus on them, since focus requests on views that are not focusable
     * fail.
     */
    public final void setFocusableControls() {
        categorySearch.setFocusable(true);
        categorySearch.setFocusableInTouchMode(true);
        categorySearch.setClickable(true);

        channelSearch.setFocusable(true);
        channelSearch.setFocusableInTouchMode(true);
        channelSearch.setClickable(true);
    }

    /**
     * The number-entry timer (numberTimerRunnable): numberTimerTicks counts down once a second while
     * digits may still come; then the channel with the typed number in the shown list is zapped to
     * (through nextChannel, so locked channels ask the PIN) and the typed number is cleared.
     */
    public final void onNumberTimer() {
        // Each tick re-posts the runnable one second later, so a timer holding 3 ticks zaps about
        // 3 seconds after it was started.
        if (numberTimerTicks > 0) {
            numberTimerTicks--;
            handler.postDelayed(numberTimerRunnable, 1000L);
            return;
        }
        // Compares channel numbers from getNum, not list positions, and stops at the first match.
        // Pressing "1" then "2" finds the channel whose number is 12. If it sits at index 5, the
        // position is set to 4 before nextChannel. No match, or an empty list, zaps nothing.
        for (int i = 0; i < channels.size(); i++) {
            if (((EPGChannel) channels.get(i)).getNum() == typedNumber) {
                currentPositions[1] = i - 1;
                nextChannel();
                break;
            }
        }
        // The label, text and number are cleared whether or not a channel matched, so the next
        // digit starts a new number.
        typedNumberLabel.setText("");
        typedNumberLabel.setVisibility(View.GONE);
        typedNumberText = "";
        typedNumber = 0;
    }
}
