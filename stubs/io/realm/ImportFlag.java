// Stand-in for Realm's ImportFlag (Realm's native core can't run on the JVM that Robolectric
// uses): the in-memory Realm stand-in takes the flags and ignores them.
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
