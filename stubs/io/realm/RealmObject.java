// Stand-in for Realm 0.8x io.realm.RealmObject (not served by a registry): the base class of the
// objects the app keeps in the in-memory Realm stand-in. Called members only.
package io.realm;

public abstract class RealmObject {
}
