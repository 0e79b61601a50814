package app.flow;

import frames.SuspendFrame;

public final class GroupContinuation extends SuspendFrame {
    public Object value;
    public Emitter emitter;
    public int state;
    public Object result;
    public final FlowGroup group;

    public GroupContinuation(FlowGroup group, SuspendFrame completion) {
        super(completion);
        this.group = group;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the low bits. group sees a null delegate and reads this
        // frame instead.
        state |= Integer.MIN_VALUE;
        return group.invokeStep(null, this);
    }
}
