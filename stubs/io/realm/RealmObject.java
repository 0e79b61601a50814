// Stand-in for Realm's RealmObject (Realm's native core can't run on Robolectric's JVM):
// the base of the models that the in-memory Realm stand-in stores.
package io.realm;

public abstract class RealmObject implements RealmModel {
    public boolean isValid() {
        return true;
    }
}
