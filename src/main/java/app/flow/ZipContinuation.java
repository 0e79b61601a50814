package app.flow;

import callbacks.Resumable;
import frames.SuspendFrame;
import refs.ValueRef;
import tasks.PendingValue;

public final class ZipContinuation extends SuspendFrame {
    public ValueRef source;
    public PendingValue deferred;
    public int state;
    public Object result;

    public ZipContinuation(Resumable completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. awaitFirst is called with a null first argument, so source
        // and deferred carry the inputs.
        state |= Integer.MIN_VALUE;
        return FlowSupport.awaitFirst(null, this);
    }
}
