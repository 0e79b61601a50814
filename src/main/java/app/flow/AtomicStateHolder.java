package app.flow;

import flowcore.SlotBase;

public final class AtomicStateHolder extends SlotBase {
    /**
     * Must stay volatile and keep this exact name, or newUpdater throws when the class
     * initialises.
     */
    private volatile java.lang.Object _state;
    public static final java.util.concurrent.atomic.AtomicReferenceFieldUpdater STATE_UPDATER = java.util.concurrent.atomic.AtomicReferenceFieldUpdater.newUpdater(AtomicStateHolder.class, Object.class, "_state");
}
