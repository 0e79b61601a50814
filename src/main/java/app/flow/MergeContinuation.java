/*
 * Saved frame for a collect on the StateFlow owner, carrying a Job, a second StateFlow, a value
 * and an Emitter; resuming stores the result and re-enters owner.collect.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

public final class MergeContinuation extends ContinuationImpl {
    public Job sink;
    public StateFlow merger;
    public Object value;
    public Emitter emitter;
    public int state;
    public Object result;
    public final StateFlow owner;

    public MergeContinuation(StateFlow owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps any low state bits; for example 1 becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        // The step's own result goes back: a value, or COROUTINE_SUSPENDED when it suspended again.
        return owner.collect(null, this);
    }
}
