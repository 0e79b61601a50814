/*
 * Handles three dialogs of the player activity, chosen by kind. Kind 0 is the resume dialog:
 * onExit continues from resumePosition, while onPlayNext and a dismissal without any button both
 * start from position 0. Kind 1 is the exit dialog: onExit releases the player and closes the
 * activity, and onPlayNext keeps watching with the controls shown. Any other kind, which the
 * playback error dialog uses, closes the activity on onExit and steps to the next episode on
 * onPlayNext.
 */
package shtv.shadeed.tiviapps.pages.series;

import app.dialogs.ExitDialogCallback;
import app.dialogs.ExitListener;

public final class SeriesPlayerCallback implements ExitDialogCallback, ExitListener {
    public final int kind;
    public final SeriesPlayerActivity activity;
    /**
     * Set once a button of the resume dialog has acted, so the dismissal that follows (dismiss
     * runs onDismiss at once) does not start playback a second time.
     */
    public boolean handled;

    public SeriesPlayerCallback(SeriesPlayerActivity seriesPlayerActivity, int i) {
        this.kind = i;
        this.activity = seriesPlayerActivity;
    }

    private final void reset() {
    }

    @Override // app.dialogs.ExitDialogCallback
    public final void onPlayNext() {
        switch (this.kind) {
            case 0:
                // handled goes true first so that a later onDismiss of the same dialog does not
                // start playback again.
                handled = true;
                showControls();
                return;
            case 1: {
                SeriesPlayerActivity playerActivity = this.activity;
                // Removing the pending hide before scheduling a new one leaves a single timer, so
                // the controls stay up for a fresh delay.
                playerActivity.handler.removeCallbacks(playerActivity.hideControlsTask);
                playerActivity.rootLayout.setVisibility(0);
                playerActivity.scheduleControlsHide();
                playerActivity.playButton.requestFocus();
                return;
            }
            default: {
                SeriesPlayerActivity playerActivity = this.activity;
                // Stops at the last episode. With 10 episodes, index 8 moves to 9 and loads it; at
                // 9 nothing happens and the current player keeps running.
                if (playerActivity.episodeIndex < playerActivity.episodes.size() - 1) {
                    playerActivity.episodeIndex++;
                    playerActivity.releasePlayer();
                    playerActivity.loadEpisode(playerActivity.episodeIndex);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Starts the current stream from position 0 with the controls visible. Making the player view
     * unfocusable lets the play button take the focus.
     */
    public void showControls() {
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        seriesPlayerActivity.rootLayout.setVisibility(0);
        seriesPlayerActivity.playStream(0L, seriesPlayerActivity.streamUrl);
        seriesPlayerActivity.handler.removeCallbacks(seriesPlayerActivity.hideControlsTask);
        seriesPlayerActivity.scheduleControlsHide();
        seriesPlayerActivity.playerView.setFocusable(false);
        seriesPlayerActivity.playButton.requestFocus();
    }

    @Override // app.dialogs.ExitListener
    public final void onExit() {
        switch (this.kind) {
            case 0: {
                SeriesPlayerActivity playerActivity = this.activity;
                // The order matters. If handled were set after dismiss, onDismiss would call
                // showControls and play from 0 before the resume below.
                handled = true;
                playerActivity.resumeDialog.dismiss();
                playerActivity.rootLayout.setVisibility(0);
                playerActivity.playerView.setFocusable(false);
                playerActivity.playButton.requestFocus();
                String streamUrl = playerActivity.streamUrl;
                playerActivity.playStream(playerActivity.resumePosition, streamUrl);
                playerActivity.handler.removeCallbacks(playerActivity.hideControlsTask);
                playerActivity.scheduleControlsHide();
                return;
            }
            case 1: {
                SeriesPlayerActivity playerActivity = this.activity;
                playerActivity.exitDialog.dismiss();
                playerActivity.releasePlayer();
                playerActivity.finish();
                return;
            }
            default:
                this.activity.finish();
                return;
        }
    }

    @Override // app.dialogs.ExitDialogCallback
    public void onDismiss() {
        switch (this.kind) {
            case 0:
                if (!handled) {
                    showControls();
                }
                return;
            default:
                return;
        }
    }
}
