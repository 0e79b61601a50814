package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object value;
    public FlowCollector retry;
    public int state;
    public Object result;
    public final FlowCollector retryOwner;

    public RetryContinuation(FlowCollector retry, Continuation completion) {
        super(completion);
        this.retryOwner = retry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Unlike the sibling frames, this stores the resume result in value and leaves result
        // unchanged.
        this.value = result;
        state |= Integer.MIN_VALUE;
        return retryOwner.emit(null, this);
    }
}
