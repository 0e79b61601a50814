/*
 * Saved frame for an emit on owner holding a value and a collector; resuming re-enters owner.emit
 * with a null value.
 */
package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetryContinuation extends ContinuationImpl {
    public Object value;
    public FlowCollector collector;
    public int state;
    public Object result;
    public final FlowCollector owner;

    public RetryContinuation(FlowCollector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value lands in value, not result; result keeps whatever it held before this
        // call.
        this.value = result;
        state |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
