/*
 * Combines the player, media-source and DRM session listener interfaces into one type with nothing
 * added.
 */
package app.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public interface PlayerEventListener extends Player.Listener, MediaSourceEventListener, DrmSessionEventListener {
}
