/*
 * Pairs an id with a remark in one serializable object that only its constructor fills.
 */
package com.gartemex.jingle.module.entity.requesttask;

import java.io.Serializable;

public class RecordRemark implements Serializable {

    private String id;

    private String remark;

    public RecordRemark(String id, String remark) {
        this.id = id;
        this.remark = remark;
    }
}
