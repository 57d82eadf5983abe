/*
 * Pairs a position index with a time, both fixed at construction; with no empty constructor, every
 * instance needs both values.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class TrackMapBottom extends BaseBean {

    private int position;

    private long time;

    public TrackMapBottom(int position, long time) {
        this.position = position;
        this.time = time;
    }

    public int getPosition() {
        return position;
    }

    public long getTime() {
        return time;
    }
}
