/*
 * Stand-in for Realm Java's @PrimaryKey (see io.realm.RealmObject for why): marks the field that
 * copyToRealmOrUpdate matches stored objects by.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
