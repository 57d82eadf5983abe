// Stand-in for Realm 0.8x io.realm.RealmSchema (not served by a registry): the object schemas by
// class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = schemas.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema(className);
            schemas.put(className, schema);
        }
        return schema;
    }
}
