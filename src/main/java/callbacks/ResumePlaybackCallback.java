package callbacks;

import android.view.View;

import app.dialogs.ExitDialogCallback;

import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

/**
 * The resume prompt's answer: "Yes" (onExit) plays
 * from the saved position, "No" (onPlayNext) or closing the prompt plays from the start. Kind 13
 * is the TV movie player, 12 the phone one. Playback starts once: handled is set by the first
 * answer, so the dismissal that follows a button does nothing.
 */
public final class ResumePlaybackCallback implements ExitDialogCallback {
    public final Object activity;
    public final String url;
    public final int kind;
    /**
     * Set by the first answer. Any later onExit, onPlayNext or onDismiss then returns at once, so
     * playback starts only once.
     */
    public boolean handled;

    public ResumePlaybackCallback(Object activity, String url, int kind, boolean handled) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
        this.handled = handled;
    }

    @Override
    public final void onExit() {
        if (handled) {
            return;
        }
        // Set before the dialog is dismissed, so a dismissal callback that follows finds handled
        // true and starts nothing.
        handled = true;
        // Any kind other than 13 is taken as the phone player.
        if (kind == 13) {
            MoviePlayerActivity tvPlayer = (MoviePlayerActivity) activity;
            tvPlayer.resumeDialog.dismiss();
            tvPlayer.rootLayout.setVisibility(View.VISIBLE);
            tvPlayer.playStream(tvPlayer.resumeTime, url);
            tvPlayer.scheduleControlsHide();
        } else {
            MovieMobilePlayerActivity phonePlayer = (MovieMobilePlayerActivity) activity;
            phonePlayer.resumeDialog.dismiss();
            phonePlayer.rootLayout.setVisibility(View.VISIBLE);
            phonePlayer.startPlayback(phonePlayer.resumeTime, url);
            phonePlayer.resetControlsTimer();
        }
    }

    @Override
    public final void onPlayNext() {
        playFromStart();
    }

    @Override
    public final void onDismiss() {
        playFromStart();
    }

    private void playFromStart() {
        if (handled) {
            return;
        }
        handled = true;
        if (kind == 13) {
            MoviePlayerActivity tvPlayer = (MoviePlayerActivity) activity;
            tvPlayer.rootLayout.setVisibility(View.VISIBLE);
            // 0L starts from the beginning, whatever resumeTime holds.
            tvPlayer.playStream(0L, url);
            tvPlayer.scheduleControlsHide();
        } else {
            MovieMobilePlayerActivity phonePlayer = (MovieMobilePlayerActivity) activity;
            phonePlayer.rootLayout.setVisibility(View.VISIBLE);
            phonePlayer.startPlayback(0L, url);
            phonePlayer.resetControlsTimer();
        }
    }
}
