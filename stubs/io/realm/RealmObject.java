// Stand-in for Realm's RealmObject (Realm's native core can't run on Robolectric's JVM):
// the base of the models that the in-memory Realm stand-in stores.
package io.realm;

public abstract class RealmObject implements RealmModel {
    // Set while the object is deleted from the store (transient: not a model field for Gson).
    transient boolean deleted;

    public boolean isValid() {
        // Closing the Realm leaves this true, unlike Realm's isValid.
        return !deleted;
    }
}
