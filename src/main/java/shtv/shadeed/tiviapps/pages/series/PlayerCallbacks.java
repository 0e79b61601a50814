/*
 * Routes the buttons and dismissals of the player's dialogs to SeriesMobilePlayerActivity, with
 * mode picking the dialog. Mode 0 is the resume prompt, mode 1 is the exit prompt, and any other
 * value gives a plain next-episode and close pair. In mode 0, onPlayNext and an unanswered
 * dismissal start from position 0, while onExit resumes at resumePosition; handled keeps the
 * dismissal from starting a second playback. Each path that shows the controls cancels the pending
 * hide before scheduling a new one.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.view.View;

import app.dialogs.ExitDialogCallback;
import app.dialogs.ExitListener;

public final class PlayerCallbacks implements ExitDialogCallback, ExitListener {

    public final int mode;
    public final SeriesMobilePlayerActivity activity;
    /**
     * Set once a button of the resume dialog has acted, so the dismissal that follows (dismiss
     * runs onDismiss at once) does not start playback a second time.
     */
    public boolean handled;
    
    private void ignoreEvent() {
        switch (this.mode) {
        }
    }

    @Override
    public void onPlayNext() {
        switch(this.mode) {
            case 0:
               handled = true;
               playFromStart();
               break;
            case 1:
               // Mode 1 leaves playback running and only brings back the controls: it cancels the
               // running hide timer, shows the overlay, starts a fresh timer and gives the play
               // button focus.
               activity.handler.removeCallbacks(activity.hideControlsRunnable);
               activity.rootLayout.setVisibility(View.VISIBLE);
               activity.scheduleHideControls();
               activity.playButton.requestFocus();
            break;
            default:
               // Advances only while a later episode exists. Example with 6 episodes: index 4
               // moves to 5 and plays it, and index 5, the last, does nothing. The old player is
               // released before the next one starts.
               if (activity.episodeIndex < activity.episodes.size() - 1) {
                   activity.episodeIndex++;
                   activity.releasePlayer();
                   activity.playEpisode(activity.episodeIndex);
               }
        }
    }

    @Override
    public void onDismiss() {
        switch(this.mode) {
            case 0:
                // handled is true once a button has already started playback, so only a dismissal
                // that no button preceded starts from position 0.
                if (!handled) {
                    this.playFromStart();
                }
                return;
            case 1:
        
            default:
        }
    }

    @Override
    public void onExit() {
        switch(this.mode) {
            case 0:
                // Resumes from the saved position, unlike playFromStart, which starts from
                // 0.
                handled = true;
                activity.resumeDialog.dismiss();
                activity.rootLayout.setVisibility(View.VISIBLE);
                activity.playButton.requestFocus();
                activity.startPlayback(activity.resumePosition, activity.streamUrl);
                activity.handler.removeCallbacks(activity.hideControlsRunnable);
                activity.scheduleHideControls();
               break;
            case 1:
                // Dismisses the prompt first, then frees the player before the activity finishes.
                activity.exitDialog.dismiss();
                activity.releasePlayer();
                activity.finish();
               return;
            default:
                activity.finish();
        }
    }

    public PlayerCallbacks(SeriesMobilePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Shows the controls and starts playback from the beginning.
    public void playFromStart() {
        activity.rootLayout.setVisibility(View.VISIBLE);
        activity.startPlayback(0L, activity.streamUrl);
        activity.handler.removeCallbacks(activity.hideControlsRunnable);
        activity.scheduleHideControls();
        activity.playButton.requestFocus();
        return;
    }
    
}
