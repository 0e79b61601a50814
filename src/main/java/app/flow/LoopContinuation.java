package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoopContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public int state;
    public Object result;
    public final FlowCollector owner;

    public LoopContinuation(FlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. owner is fixed at construction and is re-entered with a null
        // value.
        state |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
