/*
 * Saved frame for a collect on group that keeps a value and an Emitter across suspension; resuming
 * stores the result, sets the sign bit of state and re-enters group.collect.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class GroupContinuation extends ContinuationImpl {
    public Object value;
    public Emitter emitter;
    public int state;
    public Object result;
    public final Flow group;

    public GroupContinuation(Flow group, ContinuationImpl completion) {
        super(completion);
        this.group = group;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return group.collect(null, this);
    }
}
