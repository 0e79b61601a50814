package app.di;

// Provider type accepted by SingletonProvider.wrap
public interface ScopedProvider extends sa.a_2 {}
