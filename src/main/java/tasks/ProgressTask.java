/*
 * Refreshes one player screen's time labels and seek bar every second. run picks that screen's
 * fields by kind, and update reads the player, writes the views and schedules this same task again
 * on the screen's handler. The loop ends when the player field is null or the kind matches no
 * case, since neither of those paths reposts.
 */
package tasks;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesMobilePlayerActivity;
import shtv.shadeed.tiviapps.pages.series.SeriesPlayerActivity;

import utils.CollectionUtils;

/**
 * The players' progress refresh: shows the position, the duration and the seek bar
 * percent, then posts itself again a second later while the player lives. Kind 25 the TV movie
 * player, 24 the phone movie player, 16 the TV series player, 15 the phone series player.
 */
public final class ProgressTask implements Runnable {
    public final int kind;
    public final Object target;

    public ProgressTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25: {
                MoviePlayerActivity activity = (MoviePlayerActivity) target;
                update(activity.player, activity.handler, activity.startTimeText, activity.endTimeText, activity.seekBar);
                break;
            }
            case 24: {
                MovieMobilePlayerActivity activity = (MovieMobilePlayerActivity) target;
                update(activity.player, activity.handler, activity.startTimeText, activity.endTimeText, activity.seekBar);
                break;
            }
            case 16: {
                SeriesPlayerActivity activity = (SeriesPlayerActivity) target;
                update(activity.player, activity.handler, activity.startTimeView, activity.endTimeView, activity.seekBar);
                break;
            }
            case 15: {
                SeriesMobilePlayerActivity activity = (SeriesMobilePlayerActivity) target;
                update(activity.player, activity.handler, activity.startTimeText, activity.endTimeText, activity.progressSeekBar);
                break;
            }
            default:
                break;
        }
    }

    private void update(ExoPlayer player, Handler handler, TextView startTime, TextView endTime, SeekBar seekBar) {
        if (player == null) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        startTime.setText(CollectionUtils.formatTime(position, false, false));
        // getDuration is not positive until the length is known, so the end time and the bar keep
        // their last values and the division never sees zero.
        if (duration > 0) {
            endTime.setText(CollectionUtils.formatTime(duration, false, false));
            // Integer percent of the length: 900,000 ms into 3,600,000 ms gives 25.
            seekBar.setProgress((int) (position * 100L / duration));
        }
        // Removing first leaves at most one pending run of this task on the handler, even when it
        // was already queued, so the refresh never doubles.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000L);
    }
}
