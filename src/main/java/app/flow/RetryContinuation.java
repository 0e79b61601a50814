package app.flow;

import callbacks.Resumable;
import frames.SuspendFrame;

public final class RetryContinuation extends SuspendFrame {
    public Object value;
    public RetryEmitter retry;
    public int state;
    public Object result;
    public final RetryEmitter retryOwner;

    public RetryContinuation(RetryEmitter retry, Resumable completion) {
        super(completion);
        this.retryOwner = retry;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Unlike the sibling frames, this stores the resume result in value and leaves result
        // unchanged.
        this.value = result;
        state |= Integer.MIN_VALUE;
        return retryOwner.emit(null, this);
    }
}
