/*
 * Stores playback figures in the phone series player's public fields as ExoPlayer's analytics
 * callbacks arrive; each callback overwrites its field, so the activity reads the latest value.
 */
package shtv.shadeed.tiviapps.pages.series;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/**
 * The phone series player's statistics for the info sheet (twin of SeriesPlayerEventListener):
 * bit rate, decoder name, DRM scheme and resolution.
 */
public final class PlayerAnalyticsListener implements AnalyticsListener {
    public final SeriesMobilePlayerActivity activity;

    public PlayerAnalyticsListener(SeriesMobilePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // The estimate is in bits per second, so 2,500,000 becomes "2500 Kb/s"; a zero estimate
        // leaves the last text in place.
        if (bitrateEstimate > 0) {
            activity.bitrateText = (bitrateEstimate / 1000) + " Kb/s";
        }
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        activity.videoResolution = videoSize.width + "x" + videoSize.height;
    }

    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        activity.decoderName = decoderName;
    }

    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        // Reads the first format of every current track group; when several groups carry DRM data,
        // the last one visited sets the scheme.
        for (Tracks.Group group : activity.player.getCurrentTracks().getGroups()) {
            DrmInitData drmInitData = group.getTrackFormat(0).drmInitData;
            if (drmInitData != null) {
                activity.drmScheme = drmInitData.schemeType;
            }
        }
    }
}
