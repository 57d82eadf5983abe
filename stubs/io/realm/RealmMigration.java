// Stand-in for Realm 0.8x io.realm.RealmMigration (not served by a registry). The in-memory
// stand-in keeps no file between runs, so no stored schema is ever older than the configured one.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
