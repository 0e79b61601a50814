package app.flow;

import callbacks.Resumable;
import frames.SuspendFrame;

public final class MapContinuation extends SuspendFrame {
    public ForwardingEmitter collector;
    public Object value;
    public int state;
    public Object result;
    public final ForwardingEmitter mapper;

    public MapContinuation(ForwardingEmitter mapper, Resumable completion) {
        super(completion);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. mapper is re-entered with a null value; collector and value
        // hold the saved data.
        state |= Integer.MIN_VALUE;
        return mapper.emit(null, this);
    }
}
