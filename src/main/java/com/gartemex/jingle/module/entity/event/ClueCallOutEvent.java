/*
 * Returns the outcome of a clue call-out: an error code, a description, an optional relay display
 * number, an arbitrary payload and an install callback. Every field except relayDisplayNum is
 * fixed at construction and has only a getter.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.call.ApkInstallCallback;

public class ClueCallOutEvent extends BaseEvent {
    private String desc;
    private String relayDisplayNum;
    private Object afterEntity;
    /**
     * The default of 0 is always overwritten, since every constructor assigns errorCode. Because
     * the type is boxed, it can even become null.
     */
    private Integer errorCode = 0;
    private ApkInstallCallback callback;

    public ClueCallOutEvent(Integer errorCode, String desc, Object afterEntity, ApkInstallCallback callback) {
        this.afterEntity = afterEntity;
        this.desc = desc;
        this.errorCode = errorCode;
        this.callback = callback;
    }

    public ClueCallOutEvent(Integer errorCode, String desc, String relayDisplayNum,Object afterEntity, ApkInstallCallback callback) {
        this.afterEntity = afterEntity;
        this.desc = desc;
        this.relayDisplayNum= relayDisplayNum;
        this.errorCode = errorCode;
        this.callback = callback;
    }

    public ClueCallOutEvent(Integer errorCode) {
        // Fills desc with an empty string and leaves afterEntity, callback and relayDisplayNum
        // null.
        this(errorCode, "", null, null);
    }

    public Object getAfterEntity() {
        return afterEntity;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getRelayDisplayNum() {
        return relayDisplayNum;
    }

    public void setRelayDisplayNum(String relayDisplayNum) {
        this.relayDisplayNum = relayDisplayNum;
    }

    public ApkInstallCallback getCallback() {
        return callback;
    }
}
