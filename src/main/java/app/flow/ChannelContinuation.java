package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class ChannelContinuation extends ContinuationImpl {
    public Flow flow;
    public Emitter emitter;
    public int state;
    public Object result;
    public final Flow owner;

    public ChannelContinuation(Flow owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. owner is re-entered, not flow; owner is fixed at
        // construction, while flow is mutable.
        state |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
