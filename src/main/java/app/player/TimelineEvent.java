/*
 * Event that passes a snapshot, an event type and two times to a PlaybackListener's
 * onPositionUpdate.
 */
package app.player;

import androidx.media3.common.util.ListenerSet.Event;

public final class TimelineEvent implements Event {
    public final int eventType;
    public final long positionUs;
    public final long durationUs;
    public final TimelineSnapshot snapshot;

    public TimelineEvent(TimelineSnapshot snapshot, int eventType, long positionUs, long durationUs) {
        this.snapshot = snapshot;
        this.eventType = eventType;
        this.positionUs = positionUs;
        this.durationUs = durationUs;
    }

    /**
     * durationUs fills the contentPositionUs parameter; a listener that is not a PlaybackListener
     * makes the cast throw ClassCastException.
     */
    @Override
    public final void invoke(Object listener) {
        ((PlaybackListener) listener).onPositionUpdate(this.snapshot, this.eventType, this.positionUs, this.durationUs);
    }
}
