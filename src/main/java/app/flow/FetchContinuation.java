package app.flow;

import callbacks.Resumable;
import frames.SuspendFrame;
import refs.ValueRef;

public final class FetchContinuation extends SuspendFrame {
    public ValueRef source;
    public int state;
    public Object result;

    public FetchContinuation(Resumable completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. collectFirst is called with null inputs, so source must
        // already be set.
        state |= Integer.MIN_VALUE;
        return FlowSupport.collectFirst(null, null, this);
    }
}
