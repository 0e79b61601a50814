package app.di;

// Per-instance provider - returns constant instance reference
public final class InstanceProvider implements ScopedProvider, dagger.Lazy {
    // Instance returned on every call
    public final Object value;

    public InstanceProvider(Object instance) {
        this.value = instance;
    }

    @Override
    public Object get() {
        return value;
    }

    // Create instance provider wrapping given instance
    public static InstanceProvider create(Object instance) {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }
        return new InstanceProvider(instance);
    }
}
