package shtv.shadeed.tiviapps.pages.series;

import android.os.SystemClock;
import android.view.View;

/**
 * The TV series player's one-second countdowns (twin of MoviePlayerHideTask): kind 0 hides the
 * controls when controlsTimeout runs out, kind 1 hides the resize label when resolutionTimeout
 * runs out. Each tick reposts the activity's stored task, so replacing that field changes which
 * task continues.
 */
public final class ControlsHideTask implements Runnable {
    public final SeriesPlayerActivity activity;
    public final int kind;

    public ControlsHideTask(SeriesPlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SeriesPlayerActivity a = activity;
        switch (kind) {
            case 0:
                // A timeout of 3 reposts three times and hides on the fourth tick, about 3 s after
                // the first tick. Hiding does not repost, so the chain stops there.
                if (a.controlsTimeout < 1) {
                    a.rootLayout.setVisibility(View.GONE);
                } else {
                    a.controlsTimeout -= 1;
                    // Posting at uptime + 1000 is equivalent to a one-second delay.
                    a.handler.postAtTime(a.hideControlsTask, SystemClock.uptimeMillis() + 1000);
                }
                break;
            default:
                if (a.resolutionTimeout < 1) {
                    a.resolutionView.setVisibility(View.GONE);
                } else {
                    a.resolutionTimeout -= 1;
                    a.handler.postAtTime(a.resolutionHideTask, SystemClock.uptimeMillis() + 1000);
                }
                break;
        }
    }
}
