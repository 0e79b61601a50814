package app.flow;

import callbacks.Resumable;
import frames.SuspendFrame;

public final class LoopContinuation extends SuspendFrame {
    public ForwardingEmitter loop;
    public int state;
    public Object result;
    public final ForwardingEmitter loop2;

    public LoopContinuation(ForwardingEmitter loop2, Resumable completion) {
        super(completion);
        this.loop2 = loop2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state. loop2 is fixed at construction and is re-entered with a null
        // value.
        state |= Integer.MIN_VALUE;
        return loop2.emit(null, this);
    }
}
