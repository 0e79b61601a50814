package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.flow.FlowKt;

public final class FetchContinuation extends ContinuationImpl {
    public ObjectRef source;
    public int state;
    public Object result;

    public FetchContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. first is called with null inputs, so source must
        // already be set.
        state |= Integer.MIN_VALUE;
        return FlowKt.first(null, null, this);
    }
}
