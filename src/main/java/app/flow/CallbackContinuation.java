package app.flow;

import api.ApiCallback;
import flowcore.CollectorHandle;
import frames.SuspendFrame;

public final class CallbackContinuation extends SuspendFrame {
    public int state;
    public Object result;
    public CollectorHandle callbackOwner;
    public final ApiCallback callback;

    public CallbackContinuation(ApiCallback callback, SuspendFrame completion) {
        super(completion);
        this.callback = callback;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state and keeps the low bits. The step call passes null, so its
        // inputs come from this frame's fields.
        state |= Integer.MIN_VALUE;
        return callback.invokeStep(null, this);
    }
}
