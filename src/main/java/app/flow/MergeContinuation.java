package app.flow;

import frames.SuspendFrame;
import jobs.WorkHandle;
import markers.SuspendState;

public final class MergeContinuation extends SuspendFrame {
    public WorkHandle sink;
    public SharedState merger;
    public Object value;
    public Emitter emitter;
    public AtomicStateHolder state;
    public int state2;
    public Object result;
    public final SharedState owner;

    public MergeContinuation(SharedState owner, SuspendFrame completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The flag goes in state2, because the field named state holds an AtomicStateHolder.
        this.state2 |= Integer.MIN_VALUE;
        // The step's return value is discarded, and this method always reports suspended.
        owner.invokeStep(null, this);
        return SuspendState.COROUTINE_SUSPENDED;
    }
}
