/*
 * Handles taps on the series player's views, with mode choosing the action. Mode 0 toggles
 * picture-in-picture, mode 1 hides the control overlay, and any other value shows the overlay and
 * starts its auto-hide timer.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.os.Build;
import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final SeriesMobilePlayerActivity activity;

    public PlayerClickListener(SeriesMobilePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.mode) {
            case 0:
                {
                    // Picture-in-picture exists from API 26, so on older devices the tap does
                    // nothing. A tap while already in picture-in-picture closes the activity.
                    if (Build.VERSION.SDK_INT >= 26) {
                        if (this.activity.isInPictureInPictureMode()) {
                            this.activity.finish();
                        } else {
                            this.activity.enterPictureInPicture();
                        }
                    }
                    break;
                }
            case 1:
                {
                    // 0 is View.VISIBLE and 8 is View.GONE. The pending hide is cancelled so it
                    // cannot fire after this manual hide. An INVISIBLE overlay matches neither
                    // this branch nor the show branch.
                    if (this.activity.rootLayout.getVisibility() == 0) {
                        this.activity.handler.removeCallbacks(this.activity.hideControlsRunnable);
                        this.activity.rootLayout.setVisibility(8);
                    }
                    break;
                }
            default:
                {
                    if (this.activity.rootLayout.getVisibility() == 8) {
                        this.activity.rootLayout.setVisibility(0);
                        this.activity.scheduleHideControls();
                    }
                    break;
                }
        }
    }
}
