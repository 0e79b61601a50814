/*
 * Handles two callbacks for the movie player: picking a display mode from a list, and
 * billing-helper completion. A picked index sets the player view's aspect ratio and resize mode,
 * shows the option's label, and starts a MoviePlayerHideTask countdown that hides the label. The
 * completion event saves the shared playback progress in every mode.
 */
package app.movies;

import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import app.dialogs.PositionListener;

import shtv.shadeed.tiviapps.base.helper.AppSettings;
import shtv.shadeed.tiviapps.base.helper.BillingEventListener;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

import utils.CollectionUtils;

public final class MoviePlayerCallback implements BillingEventListener, PositionListener {

    public final int mode;
    public final MoviePlayerActivity activity;

    public MoviePlayerCallback(MoviePlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int selected) {
        MoviePlayerActivity a = activity;
        a.selectedResolution = selected;

        // The index is also used to read the label from the option list, so it must be within that
        // list's bounds.
        String selectedResolutionString = (String) CollectionUtils.getResolutionOptions(a.words.getFill(), a.words.getStringDefaultAlt()).get(selected);
        float aspectRatio = 0f;
        int resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;

        // Index 0 keeps ratio 0 with fill. Indices 2 to 5 pick a fixed ratio with fixed height,
        // e.g. 3 gives 16/10 = 1.6. Index 1 and any other index use fit with ratio 0.
        if (selected != 0) {
            if (selected == 2) { // 16:9
                aspectRatio = 16f / 9f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else if (selected == 3) { // 16:10
                aspectRatio = 16f / 10f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else if (selected == 4) { // 4:3
                aspectRatio = 4f / 3f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else if (selected == 5) { // 3:2
                aspectRatio = 3f / 2f;
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
            } else {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
            }
        }

        a.aspectRatioLayout.setAspectRatio(aspectRatio);
        a.playerView.setResizeMode(resizeMode);
        a.resolutionText.setText(selectedResolutionString);
        a.resolutionText.setVisibility(View.VISIBLE);

        // The old countdown is removed before the counter and task are replaced; otherwise it
        // would keep ticking and consume the same counter.
        a.handler.removeCallbacks(a.resolutionHideTask);
        // Running the new task at once with a count of 2 ticks 2→1 and 1→0 a second apart, then
        // hides the label on the third run, about two seconds later.
        a.resolutionTimeout = 2;
        a.resolutionHideTask = new MoviePlayerHideTask(activity, 1);
        a.resolutionHideTask.run();
    }

    @Override
    public void onEvent() {
        switch (mode) {
            case 0:
                MoviePlayerActivity a = activity;
                a.settings.saveProgress(AppSettings.getInstance(a).getProgress());
                break;
            default:
                MoviePlayerActivity b = activity;
                b.settings.saveProgress(AppSettings.getInstance(b).getProgress());
                break;
        }
    }
}
