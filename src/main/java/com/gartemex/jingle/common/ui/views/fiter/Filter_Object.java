/*
 * Realm-stored filter field name; mName is the primary key, so each name is stored at most once.
 */
package com.gartemex.jingle.common.ui.views.fiter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Filter字段表
 */
public class Filter_Object extends RealmObject{

    /**
     * 筛选字段名
     */
    @PrimaryKey
    private String mName;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }
}
