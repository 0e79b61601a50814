package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.flow.FlowKt;

public final class ZipContinuation extends ContinuationImpl {
    public ObjectRef source;
    public Deferred deferred;
    public int state;
    public Object result;

    public ZipContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. first is called with a null first argument, so source
        // and deferred carry the inputs.
        state |= Integer.MIN_VALUE;
        return FlowKt.first(null, this);
    }
}
