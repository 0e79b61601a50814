package app.flow;

import frames.SuspendFrame;

/**
 * Runs one step. Resuming frames pass a null delegate and supply their saved state through
 * completion.
 */
public interface StepFunction { Object invokeStep(Emitter delegate, SuspendFrame completion); }
