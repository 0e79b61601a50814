package app.di;

// Provider type accepted by SingletonProvider.wrap
public interface ScopedProvider extends javax.inject.Provider {}
