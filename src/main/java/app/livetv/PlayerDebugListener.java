/*
 * Copies playback diagnostics from ExoPlayer analytics callbacks into the fragment's labels:
 * decoder name, DRM scheme, bitrate estimate and resolution. Each callback writes only its own
 * label, so every label shows the last value reported.
 */
package app.livetv;

import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.List;

public final class PlayerDebugListener implements AnalyticsListener {
    public final ChannelFragment fragment;

    public PlayerDebugListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        fragment.decoderLabel.setText(decoderName);
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {
        ChannelFragment fragment = this.fragment;
        Log.d("ExoPlayer", "DRM Session Acquired");
        // Tracks are read from fragment.player at callback time, so player must be set by then.
        Tracks tracks = fragment.player.getCurrentTracks();
        List<Tracks.Group> trackGroups = tracks.getGroups();
        for (Tracks.Group group : trackGroups) {
            // Only the first format of each group is checked, so the group must not be empty. Each
            // group that carries DRM data overwrites the label, so the last such group wins.
            Format trackFormat = group.getTrackFormat(0);
            if (trackFormat.drmInitData != null) {
                String scheme = trackFormat.drmInitData.schemeType;
                fragment.drmLabel.setText(scheme);
            }
        }
    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        // Divides bitrateEstimate by 1000; 250000 bps shows "250 Kb/s". Zero bps keeps the previous
        // text.
        if (bitrateEstimate > 0)
            fragment.bitrateLabel.setText((bitrateEstimate / 1000) + " Kb/s");
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        // A 1920 by 1080 frame shows "1920x1080".
        fragment.resolutionLabel.setText(videoSize.width + "x" + videoSize.height);
    }
}
