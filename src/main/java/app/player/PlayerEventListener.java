package app.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.n0_2;

import drm.SessionEventListener;

/**
 * One type that joins Player.Listener with two other listener interfaces, so one object can be
 * registered for all of them.
 */
public interface PlayerEventListener extends Player.Listener, n0_2, SessionEventListener {
}
