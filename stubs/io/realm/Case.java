// Stand-in for Realm's Case (Realm's native core can't run on the JVM that Robolectric uses):
// whether RealmQuery.contains of the in-memory Realm stand-in minds upper and lower case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
