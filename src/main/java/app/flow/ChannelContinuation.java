package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class ChannelContinuation extends ContinuationImpl {
    public Flow scope;
    public Emitter emitter;
    public int state;
    public Object result;
    public final Flow scope2;

    public ChannelContinuation(Flow scope, ContinuationImpl completion) {
        super(completion);
        this.scope2 = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. scope2 is re-entered, not scope; scope2 is fixed at
        // construction, while scope is mutable.
        state |= Integer.MIN_VALUE;
        return scope2.collect(null, this);
    }
}
