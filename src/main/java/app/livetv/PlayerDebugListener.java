package app.livetv;

import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.List;

/**
 * Shows player debug details in the fragment's labels.
 */
public final class PlayerDebugListener implements AnalyticsListener {
    public final ChannelFragment fragment;

    public PlayerDebugListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoDecoderInitialized(EventTime eventTime, String message, long initializedTimestampMs, long initializationDurationMs) {
        fragment.epgLabel.setText(message);
    }

    @Override
    public void onDrmSessionAcquired(EventTime eventTime, int state) {
        ChannelFragment fragment = this.fragment;
        Log.d("ExoPlayer", "DRM Session Acquired");
        Tracks trackSelections = fragment.player.getCurrentTracks();
        List<Tracks.Group> trackGroups = trackSelections.getGroups();
        // Every group is checked; the label ends with the scheme of the last group carrying DRM
        // data.
        for (Tracks.Group group : trackGroups) {
            // Reads only track 0 of each group, so that group must have at least one track.
            Format trackFormat = group.getTrackFormat(0);
            if (trackFormat.drmInitData != null) {
                String scheme = trackFormat.drmInitData.schemeType;
                fragment.dateLabel.setText(scheme);
            }
        }
    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int bitrate, long elapsedMs, long bytes) {
        // Divides bytes by 1000; 250000 bytes shows "250 Kb/s". Zero bytes keeps the previous
        // text.
        if (bytes > 0)
            fragment.detailLabel.setText((bytes / 1000) + " Kb/s");
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
        fragment.statusLabel.setText(videoSize.width + "x" + videoSize.height);
    }
}
