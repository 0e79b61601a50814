/*
 * Emitter whose every emit call throws the stored cause unchecked, ignoring both the value and the
 * continuation.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public final class ThrowingEmitter implements Emitter {
    public final Throwable cause;

    public ThrowingEmitter(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final Object emit(Object value, Continuation completion) {
        // Never returns; sneakyThrow throws first, and a null cause gives a NullPointerException.
        throw ThrowingEmitter.<RuntimeException>sneakyThrow(this.cause);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
