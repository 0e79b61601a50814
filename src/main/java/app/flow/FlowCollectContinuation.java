/*
 * Saved frame for a suspended collect on scope, which also holds a collector; on resume it stores
 * the result, sets the sign bit of state and re-enters scope.collect with a null collector.
 */
package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class FlowCollectContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public int state;
    public Object result;
    public final Flow scope;

    public FlowCollectContinuation(Flow scope, ContinuationImpl completion) {
        super(completion);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return scope.collect(null, this);
    }
}
