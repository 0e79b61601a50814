/*
 * Event holding a value; invoke only casts the listener to PlaybackListener and does not pass the
 * value on.
 */
package app.player;

import androidx.media3.common.util.ListenerSet;

public final class ValueSupplier implements ListenerSet.Event {
    public final Object value;

    public ValueSupplier(Object value) {
        this.value = value;
    }

    /**
     * Snapshot and time are ignored.
     */
    public ValueSupplier(TimelineSnapshot snapshot, Object value, long time) {
        this.value = value;
    }

    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).getClass();
    }
}
