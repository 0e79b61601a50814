package app.session;

import java.util.Iterator;
import java.util.Map;

import coroutines.ContinuationBase;
import sync.MutexLock;

/**
 * Holds the locals of a suspended collectSubscribers call between resumptions; label records which
 * suspension point to resume from.
 */
public final class StateContinuation extends ContinuationBase {
    public Map L$0;
    public Iterator L$1;
    public DependencyKey L$2;
    public MutexLock L$3;
    public Map L$4;
    public Object L$5;
    public Object result;
    public int label;
    public final DependencyRegistry this$0;

    public StateContinuation(DependencyRegistry registry, ContinuationBase completion) {
        super(completion);
        this.this$0 = registry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collectSubscribers(this);
    }
}
