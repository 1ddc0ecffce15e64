/*
 * Stand-in for Realm Java's io.realm.Sort (see RealmObject for why): the order of RealmResults.sort.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
