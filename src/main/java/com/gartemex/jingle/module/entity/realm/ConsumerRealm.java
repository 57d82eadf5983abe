/*
 * ConsumerBean subclass that ORMLite maps to the table consumerRealm. It has the same shape as
 * ConsumerPoolRealm but uses a separate table, so its rows and that class's rows never mix.
 */
package com.gartemex.jingle.module.entity.realm;

import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "consumerRealm")
public class ConsumerRealm extends ConsumerBean {

    @DatabaseField
    private String timestampAt;

    public String getTimestampAt() {
        return timestampAt;
    }
}
