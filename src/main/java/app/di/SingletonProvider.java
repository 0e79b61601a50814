package app.di;

// Singleton provider - delegates to provider and memoizes result
public final class SingletonProvider implements javax.inject.Provider, dagger.Lazy {
    /**
     * Sentinel for "not computed yet", so a null result from the delegate can still be cached.
     */
    public static final Object UNINITIALIZED = new Object();

    // Delegate provider, cleared once the value is cached
    public volatile javax.inject.Provider delegate;
    /**
     * Volatile so the unlocked read in get() sees a value fully published by another thread.
     */
    public volatile Object instance = UNINITIALIZED;

    public SingletonProvider(javax.inject.Provider provider) {
        this.delegate = provider;
    }

    @Override
    public Object get() {
        Object value = instance;
        if (value == UNINITIALIZED) {
            synchronized (this) {
                value = instance;
                if (value == UNINITIALIZED) {
                    // Invoke delegate and cache result
                    value = delegate.get();
                    // Validate result hasn't changed during recursive calls
                    Object current = instance;
                    if (current != UNINITIALIZED && current != value) {
                        throw new IllegalStateException(
                            "Scoped provider was invoked recursively returning different results: "
                                + current + " & " + value
                                + ". This is likely due to a circular dependency.");
                    }
                    instance = value;
                    // Release delegate after memoization
                    delegate = null;
                }
            }
        }
        return value;
    }

    // Wrap provider in singleton wrapper if not already singleton
    public static javax.inject.Provider wrap(ScopedProvider provider) {
        return ((Object) provider instanceof SingletonProvider) ? provider : new SingletonProvider(provider);
    }
}
