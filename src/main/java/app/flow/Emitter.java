package app.flow;

import callbacks.Resumable;

public interface Emitter {
    /**
     * Resuming frames call this with a null value, so saved data lives in their fields.
     */
    Object emit(Object value, Resumable completion);
}
