package shtv.shadeed.tiviapps.pages.series;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import analytics.PlaybackEvent;
import analytics.PlaybackInfoListener;

import com.google.common.collect.UnmodifiableListIterator;

import util.TextUtils2;

/**
 * Copies playback statistics into fields of the player activity for display.
 */
public final class SeriesPlayerEventListener implements PlaybackInfoListener {
    public final SeriesPlayerActivity activity;

    public SeriesPlayerEventListener(SeriesPlayerActivity seriesPlayerActivity) {
        this.activity = seriesPlayerActivity;
    }

    @Override // analytics.PlaybackInfoListener
    public final void setSubtitle(String str) {
        this.activity.subtitle = str;
    }

    @Override // analytics.PlaybackInfoListener
    public final void onDrmSessionAcquired() {
        Log.d("ExoPlayer", "DRM Session Acquired");
        int i = SeriesPlayerActivity.DEFAULT_MODE;
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        // Scans every track group; the last group with DRM data wins. Only the first format of
        // each group is checked.
        UnmodifiableListIterator groupIterator = seriesPlayerActivity.player.getCurrentTracks().getGroups().listIterator(0);
        while (groupIterator.hasNext()) {
            DrmInitData drmInitData = ((Tracks.Group) groupIterator.next()).getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                seriesPlayerActivity.drmScheme = drmInitData.schemeType;
            }
        }
    }

    @Override // analytics.PlaybackInfoListener
    public final void onBitrateChanged(PlaybackEvent event, int elapsedMs, long bytes, long bitrateEstimate) {
        // Estimates of zero or below are skipped so the last known rate stays shown. For example,
        // 2500000 becomes "2500 Kb/s", using integer division.
        if (bitrateEstimate > 0) {
            String text = TextUtils2.concat(new StringBuilder(), bitrateEstimate / 1000, " Kb/s");
            this.activity.bitrate = text;
        }
    }

    @Override // analytics.PlaybackInfoListener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // For example, a 1920 by 1080 video gives "1920x1080".
        String str = videoSize.width + "x" + videoSize.height;
        this.activity.resolution = str;
    }
}
