/*
 * Runs one step, writing to delegate and possibly suspending through completion.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface StepFunction { Object invokeStep(Emitter delegate, ContinuationImpl completion); }
