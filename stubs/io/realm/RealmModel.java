// Stand-in for Realm's RealmModel (Realm's native core can't run on Robolectric's JVM):
// the marker of a class whose objects the in-memory Realm stand-in stores.
package io.realm;

public interface RealmModel {
}
