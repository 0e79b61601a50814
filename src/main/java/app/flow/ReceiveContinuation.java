package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class ReceiveContinuation extends ContinuationImpl {
    public Emitter emitter;
    public Flow flow;
    public int state;
    public Object result;
    public final Flow scope;

    public ReceiveContinuation(Flow scope, ContinuationImpl completion) {
        super(completion);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state and keeps the low bits. scope is re-entered with a null
        // delegate, so it reads emitter, result and flow from here.
        state |= Integer.MIN_VALUE;
        return scope.collect(null, this);
    }
}
