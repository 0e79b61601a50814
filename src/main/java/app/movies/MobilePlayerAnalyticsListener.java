/*
 * Feeds media3 analytics events into display fields of the mobile movie player activity: bitrate
 * text, a width-by-height size, the video decoder name and the DRM scheme of the current tracks.
 * Each callback overwrites only its own field, and the DRM handler also reads the player held by
 * the activity.
 */
package app.movies;

import android.util.Log;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import util.TextUtils2;

import shtv.shadeed.tiviapps.pages.movie.MovieMobilePlayerActivity;

public final class MobilePlayerAnalyticsListener implements AnalyticsListener {

	public final MovieMobilePlayerActivity activity;

	public MobilePlayerAnalyticsListener(MovieMobilePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBandwidthEstimate(EventTime eventTime, int trackCount, long duration, long bytes) {
		// An estimate of zero leaves the previous label in place. Media3 passes the bitrate
		// estimate in bits per second here, so 2500000 becomes 2500 and is joined with the Kb/s
		// suffix.
		if (bytes > 0) {
			StringBuilder sb = new StringBuilder();
			long bitRate = bytes / 1000;
			activity.bitrateText = TextUtils2.concat(sb, bitRate, " Kb/s");
		}
	}

	@Override
	public final void onVideoSizeChanged(EventTime eventTime, VideoSize size) {
		activity.resolution = size.width + "x" + size.height;
	}

	@Override
	public final void onVideoDecoderInitialized(EventTime eventTime, String name, long initializedTimestampMs, long initializationDurationMs) {
		activity.decoderName = name;
	}

	@Override
	public final void onDrmSessionAcquired(EventTime eventTime, int state) {
		Log.d("ExoPlayer", "DRM Session Acquired");
		MovieMobilePlayerActivity a = activity;
		Tracks currentTracks = a.player.getCurrentTracks();

		// Every group is checked, but only through its first track's format. When several groups
		// carry DRM data the last one wins, and when none do the previous scheme stays.
		for (Tracks.Group group : currentTracks.getGroups()) {
			Format format = group.getTrackFormat(0);
			DrmInitData drmInitData = format.drmInitData;
			if (drmInitData != null) {
				a.drmScheme = drmInitData.schemeType;
			}
		}
	}
}
