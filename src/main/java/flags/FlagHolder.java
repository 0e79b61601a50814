package flags;

/**
 * A simple boolean flag wrapper.
 */
public final class FlagHolder {
    /**
     * Public and mutable, so any holder of the instance can read or flip it.
     */
    public boolean enabled;
}
