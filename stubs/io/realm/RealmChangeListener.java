// Stand-in for Realm's RealmChangeListener (Realm's native core can't run on the JVM that
// Robolectric uses): told when results of the in-memory Realm stand-in are loaded or change.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
