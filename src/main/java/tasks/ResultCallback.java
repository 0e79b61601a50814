package tasks;

/**
 * Receives what an AsyncLoader produced.
 */
public interface ResultCallback {
    /**
     * Runs on the main thread; skipped when the loader was cancelled.
     */
    void onResult(Object result);
}
