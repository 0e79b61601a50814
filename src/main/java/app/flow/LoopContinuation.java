package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoopContinuation extends ContinuationImpl {
    public FlowCollector loop;
    public int state;
    public Object result;
    public final FlowCollector loop2;

    public LoopContinuation(FlowCollector loop2, Continuation completion) {
        super(completion);
        this.loop2 = loop2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. loop2 is fixed at construction and is re-entered with a null
        // value.
        state |= Integer.MIN_VALUE;
        return loop2.emit(null, this);
    }
}
