/*
 * Handles clicks in the mobile movie player: mode 0 toggles picture-in-picture, and any other mode
 * brings back player controls that are hidden.
 */
package app.movies;

import android.os.Build;
import android.view.View;

import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final MovieMobilePlayerActivity activity;

    public PlayerClickListener(MovieMobilePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        MovieMobilePlayerActivity playerActivity = this.activity;
        switch (mode) {
            case 0:
                // Picture-in-picture needs API 26 or later, so on older versions the click does
                // nothing. A click while already in picture-in-picture closes the player.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (playerActivity.isInPictureInPictureMode()) {
                        playerActivity.finish();
                        return;
                    } else {
                        playerActivity.enterPictureInPicture();
                        return;
                    }
                }
                playerActivity.getClass();
                return;
            default:
                // Acts only when the controls are hidden (GONE), showing them again and restarting
                // the controls timer. A click while they are visible is ignored.
                if (playerActivity.rootLayout.getVisibility() == 8) {
                    playerActivity.rootLayout.setVisibility(0);
                    playerActivity.resetControlsTimer();
                    return;
                }
                return;
        }
    }
}
