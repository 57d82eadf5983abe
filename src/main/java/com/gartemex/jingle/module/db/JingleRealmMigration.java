/*
 * Upgrades the Realm schema when the stored database is at version 110. It adds a string userId
 * field to the follow-up and call-record models, adds a string company field to the customer
 * model, and renames the customer's salesmanId field to userId. A schema at any other old version
 * passes through unchanged.
 */
package com.gartemex.jingle.module.db;

import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.entity.realm.RecordRealm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class JingleRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();
        if (oldVersion == 110) {
            // Each model is looked up by its simple class name, so these strings must keep
            // matching the Realm model class names.
            schema.get(FollowupRealm.class.getSimpleName())
                    .addField("userId", String.class);

            schema.get(CustomerRealm.class.getSimpleName())
                    .addField("company", String.class);
            schema.get(CustomerRealm.class.getSimpleName())
                    .renameField("salesmanId","userId");

            schema.get(RecordRealm.class.getSimpleName())
                    .addField("userId" , String.class) ;

            oldVersion++ ;
        }
    }
}
