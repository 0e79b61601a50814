package app.flow;

import frames.SuspendFrame;
import streams.EventStream;

public final class FlowCollectContinuation extends SuspendFrame {
    public ForwardingEmitter collector;
    public int state;
    public Object result;
    public final EventStream scope;

    public FlowCollectContinuation(EventStream scope, SuspendFrame completion) {
        super(completion);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state, keeping the low bits. The fixed scope is re-entered with a
        // null delegate.
        state |= Integer.MIN_VALUE;
        return scope.invokeStep(null, this);
    }
}
