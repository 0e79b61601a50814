package app.flow;

import callbacks.Resumable;
import frames.SuspendFrame;

public final class ThrowContinuation extends SuspendFrame {
    public int state;
    public Object result;
    public Throwable cause;

    public ThrowContinuation(Resumable completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. catchFailure gets null arguments and reads them from this
        // frame.
        state |= Integer.MIN_VALUE;
        return FlowSupport.catchFailure(null, null, null, this);
    }
}
