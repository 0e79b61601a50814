package app.flow;

import frames.SuspendFrame;
import streams.EventStream;

public final class ChannelContinuation extends SuspendFrame {
    public EventStream scope;
    public Emitter emitter;
    public int state;
    public Object result;
    public final EventStream scope2;

    public ChannelContinuation(EventStream scope, SuspendFrame completion) {
        super(completion);
        this.scope2 = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. scope2 is re-entered, not scope; scope2 is fixed at
        // construction, while scope is mutable.
        state |= Integer.MIN_VALUE;
        return scope2.invokeStep(null, this);
    }
}
