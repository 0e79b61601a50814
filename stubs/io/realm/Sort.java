// Stand-in for Realm's Sort (Realm's native core can't run on the JVM that Robolectric uses): the
// direction of RealmQuery.sort of the in-memory Realm stand-in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
