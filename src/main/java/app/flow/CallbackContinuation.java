/*
 * Holds one suspended step of a collect on owner; resuming records the result, flags the state and
 * calls owner.collect again with a null collector and this frame.
 */
package app.flow;

import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallbackContinuation extends ContinuationImpl {
    public int state;
    public Object result;
    public final Flow owner;

    public CallbackContinuation(Flow owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the low bits; for example state 3 becomes -2147483645, whose low bits still
        // read 3.
        state |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
