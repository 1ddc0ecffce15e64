/*
 * Stand-in for Realm Java's io.realm.RealmObject, because the served Realm AAR carries only
 * Android-ABI native code and cannot run on the JVM (Robolectric). Base class of the app's stored
 * models; the in-memory Realm here finds their fields by reflection.
 */
package io.realm;

public abstract class RealmObject {
}
