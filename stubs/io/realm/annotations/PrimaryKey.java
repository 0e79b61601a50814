// Stand-in for Realm's @PrimaryKey (Realm's native core can't run on Robolectric's JVM):
// marks the field by which the in-memory Realm stand-in matches objects on insertOrUpdate.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
