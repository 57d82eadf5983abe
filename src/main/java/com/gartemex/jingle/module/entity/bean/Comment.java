/*
 * Holds one comment or reply in a thread: author details, text, a type code, creation time and,
 * for replies, the target comment id and the replied-to user's name. Only type, content and the
 * reply target can be set here; every other field has a getter only.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class Comment extends BaseBean {

    private String avatarUrl;

    private boolean commentUser;

    private String content;

    private long createdAt;

    private String id;

    private String replyCommentId;

    private String replyUserName;

    private int type;

    private String userId;

    private String userName;

    public Comment() {
    }

    /**
     * Builds a comment from just its type and text; author, id and time stay null or 0.
     */
    public Comment(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isCommentUser() {
        return commentUser;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getId() {
        return id;
    }

    /**
     * Marks this comment as a reply to the comment with that id; there is no getter for it here.
     */
    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
