package app.session;

import dispatch.ApiCallback;

import sync.MutexLock;
import util.Checks;

/**
 * Pairs a mutex with an optional subscriber. Equality and hash cover both fields, and subscriber
 * is mutable, so changing it while the object sits in a hash set or map key breaks lookup.
 */
public final class Dependency {
    public final MutexLock mutex;
    public ApiCallback subscriber;

    public Dependency(MutexLock mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) obj;
        // A null subscriber equals only another null subscriber; mutex is assumed non-null.
        return this.mutex.equals(dependency.mutex) && Checks.areEqual(this.subscriber, dependency.subscriber);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.mutex.hashCode() * 31;
        ApiCallback apiCallback = this.subscriber;
        // A null subscriber contributes 0, so the hash equals mutex.hashCode() * 31.
        return hashCode + (apiCallback == null ? 0 : apiCallback.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ')';
    }
}
