/*
 * Holds one dated text entry of a clue: an id, content that callers may replace, and a creation
 * time as a long that reads 0 when absent.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class ClueInfoRecordBean extends BaseBean {

    private String content;

    private long createdAt;

    private String id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }
}
