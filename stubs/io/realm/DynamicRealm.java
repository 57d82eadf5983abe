// Stand-in for Realm 0.8x io.realm.DynamicRealm (not served by a registry): the schema handle a
// migration works on.
package io.realm;

public class DynamicRealm {

    private final RealmSchema schema = new RealmSchema();

    public RealmSchema getSchema() {
        return schema;
    }
}
