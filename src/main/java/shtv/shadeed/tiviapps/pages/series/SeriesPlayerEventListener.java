/*
 * Runs on the player's analytics events and only stores strings on the activity; nothing here
 * redraws the sheet. Each field keeps its latest value until the next event of its kind overwrites
 * it.
 */
package shtv.shadeed.tiviapps.pages.series;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.common.collect.UnmodifiableListIterator;

import util.TextUtils2;

/**
 * Copies playback statistics into the info sheet's text fields of the player activity: the
 * decoder name (decoderName), the DRM scheme (drmScheme), the bit rate (bitrateText) and the
 * resolution.
 */
public final class SeriesPlayerEventListener implements AnalyticsListener {
    public final SeriesPlayerActivity activity;

    public SeriesPlayerEventListener(SeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // androidx.media3.exoplayer.analytics.AnalyticsListener
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        this.activity.decoderName = decoderName;
    }

    @Override // androidx.media3.exoplayer.analytics.AnalyticsListener
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        Log.d("ExoPlayer", "DRM Session Acquired");
        SeriesPlayerActivity seriesPlayerActivity = this.activity;
        // Visits every track group and reads the first format of each. When several carry DRM
        // data, the last one seen sets drmScheme, and its schemeType can itself be null.
        UnmodifiableListIterator groupIterator = seriesPlayerActivity.player.getCurrentTracks().getGroups().listIterator(0);
        while (groupIterator.hasNext()) {
            DrmInitData drmInitData = ((Tracks.Group) groupIterator.next()).getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                seriesPlayerActivity.drmScheme = drmInitData.schemeType;
            }
        }
    }

    @Override // androidx.media3.exoplayer.analytics.AnalyticsListener
    public final void onBandwidthEstimate(EventTime event, int elapsedMs, long bytes, long bitrateEstimate) {
        // Estimates of zero or less are skipped, so the shown rate keeps its last value.
        if (bitrateEstimate > 0) {
            // Uses integer division of bits per second: an estimate of 2,500,999 gives 2500 before
            // the Kb/s suffix.
            String text = TextUtils2.concat(new StringBuilder(), bitrateEstimate / 1000, " Kb/s");
            this.activity.bitrateText = text;
        }
    }

    @Override // androidx.media3.exoplayer.analytics.AnalyticsListener
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        // A 1920 by 1080 video gives "1920x1080". media3 reports an unknown size as 0 by 0, which
        // gives "0x0".
        String resolution = videoSize.width + "x" + videoSize.height;
        this.activity.resolutionText = resolution;
    }
}
