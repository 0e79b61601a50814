package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowKt;

public final class SendContinuation extends ContinuationImpl {
    public Object value;
    public Emitter emitter;
    public ChannelIterator iterator;
    public ReceiveChannel channel;
    public boolean closed;
    public int state;

    public SendContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        value = result;
        // Sets the sign bit and keeps the low state bits. emitAll is re-entered with null
        // arguments, so everything it needs comes from this frame.
        state |= Integer.MIN_VALUE;
        return FlowKt.emitAll(null, (ReceiveChannel) null, this);
    }
}
