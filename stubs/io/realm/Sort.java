// Stand-in for Realm 0.8x io.realm.Sort (not served by a registry): sort order of query results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
