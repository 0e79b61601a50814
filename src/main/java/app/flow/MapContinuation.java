/*
 * Saved frame for an emit on mapper, keeping a collector and a value between suspensions; resuming
 * records the result, sets the sign bit of state and calls mapper.emit with a null value and this
 * frame.
 */
package app.flow;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MapContinuation extends ContinuationImpl {
    public FlowCollector collector;
    public Object value;
    public int state;
    public Object result;
    public final FlowCollector mapper;

    public MapContinuation(FlowCollector mapper, Continuation completion) {
        super(completion);
        this.mapper = mapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return mapper.emit(null, this);
    }
}
