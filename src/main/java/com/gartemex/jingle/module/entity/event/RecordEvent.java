/*
 * Carries call-record query results on the event bus: one RecordRealm or a list of them. Each
 * argument constructor also sets the inherited code, so receivers can tell which payload to read;
 * the unused one stays null.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.realm.RecordRealm;

import java.util.List;

public class RecordEvent extends BaseEvent {

    //查询一条通话记录数据
    private RecordRealm record;

    //查询通话记录列表
    private List<RecordRealm> records;

    public RecordEvent(){}

    public RecordEvent(int code , RecordRealm record){
        this.code = code ;
        this.record = record ;
    }

    public RecordEvent(int code , List<RecordRealm> records){
        this.code = code ;
        this.records = records ;
    }

    public RecordRealm getRecord() {
        return record;
    }

    public void setRecord(RecordRealm record) {
        this.record = record;
    }

    public List<RecordRealm> getRecords() {
        return records;
    }

    public void setRecords(List<RecordRealm> records) {
        this.records = records;
    }
}
