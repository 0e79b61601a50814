/*
 * Copies media3 analytics events for the movie player into fields on its activity: bitrate text, a
 * resolution label, the decoder name and the DRM scheme type. The events arrive independently, and
 * each overwrites only its own field. onDrmSessionAcquired also queries the activity's player for
 * its current tracks.
 */
package app.movies;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import util.TextUtils2;

import shtv.shadeed.tiviapps.pages.movie.MoviePlayerActivity;

public final class MoviePlayerAnalyticsListener implements AnalyticsListener {

    public final MoviePlayerActivity activity;

    public MoviePlayerAnalyticsListener(MoviePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBandwidthEstimate(EventTime eventTime, int trackCount, long duration, long bytes) {
        // Estimates of zero or less are skipped, so the last label stays. The value, in bits per
        // second from media3, is divided by 1000, so 800000 shows as 800 Kb/s.
        if (bytes > 0) {
            StringBuilder sb = new StringBuilder();
            long bitRate = bytes / 1000;
            activity.bitrateText = TextUtils2.concat(sb, bitRate, " Kb/s");
        }
    }

    @Override
    public final void onVideoSizeChanged(EventTime eventTime, VideoSize size) {
        // Builds the label as width, an x, then height, e.g. 1920x1080.
        activity.resolutionLabel = size.width + "x" + size.height;
    }

    @Override
    public final void onVideoDecoderInitialized(EventTime eventTime, String name, long initializedTimestampMs, long initializationDurationMs) {
        activity.decoderName = name;
    }

    @Override
    public final void onDrmSessionAcquired(EventTime eventTime, int state) {
        Log.d("ExoPlayer", "DRM Session Acquired");
        MoviePlayerActivity a = activity;
        Tracks currentTracks = a.player.getCurrentTracks();

        // Only each group's first track format is inspected; a later group with DRM data
        // overwrites an earlier one.
        for (Tracks.Group group : currentTracks.getGroups()) {
            Format format = group.getTrackFormat(0);
            DrmInitData drmInitData = format.drmInitData;
            if (drmInitData != null) {
                a.drmScheme = drmInitData.schemeType;
            }
        }
    }
}
