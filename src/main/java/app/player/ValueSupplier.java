package app.player;

import components.InstanceFactory;
import mediautil.ListenerEvent;
import registry.ComponentSource;

public final class ValueSupplier implements ListenerEvent, InstanceFactory {
    public final Object value;

    public ValueSupplier(Object value) {
        this.value = value;
    }

    public ValueSupplier(TimelineSnapshot snapshot, Object value, long time) {
        this.value = value;
    }

    @Override
    public Object create(ComponentSource source) {
        // Returns the same stored object on every call and ignores source.
        return this.value;
    }

    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).getClass();
    }
}
