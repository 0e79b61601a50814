package app.flow;

import flowcore.CollectorHandle;
import frames.SuspendFrame;
import streams.EventStream;

public final class ReceiveContinuation extends SuspendFrame {
    public Emitter emitter;
    public CollectorHandle group;
    public EventStream mediaPeriod;
    public int state;
    public Object result;
    public final EventStream scope;

    public ReceiveContinuation(EventStream scope, SuspendFrame completion) {
        super(completion);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state and keeps the low bits. scope is re-entered with a null
        // delegate, so it reads emitter, group and mediaPeriod from here.
        state |= Integer.MIN_VALUE;
        return scope.invokeStep(null, this);
    }
}
