package app.flow;

import callbacks.Resumable;
import channels.ReceiveIterator;
import channels.ReceivePort;
import frames.SuspendFrame;

public final class SendContinuation extends SuspendFrame {
    public Object value;
    public Emitter emitter;
    public ReceiveIterator mediaPeriod;
    public ReceivePort channel;
    public boolean closed;
    public int state;

    public SendContinuation(Resumable completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        value = result;
        // Sets the sign bit and keeps the low state bits. emitAll is re-entered with null and
        // false arguments, so everything it needs comes from this frame.
        state |= Integer.MIN_VALUE;
        return FlowSupport.emitAll(null, null, false, this);
    }
}
