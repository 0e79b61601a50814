/*
 * Takes one value per call and may suspend through completion.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public interface Emitter {
    Object emit(Object value, Continuation completion);
}
