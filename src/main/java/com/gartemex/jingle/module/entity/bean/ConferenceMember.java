/*
 * Describes one participant of a conference call: who they are, the number dialled, whether they
 * may speak, whether they moderate, and a status text. The six-argument constructor fills the
 * contact details and the moderator flag for a new member, leaving id 0, canSpeak false and status
 * null until their setters run.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class ConferenceMember extends BaseBean {

    private String avatarUrl;

    private String callNo;

    private boolean canSpeak;

    /**
     * Boxed Long; the six-argument constructor always fills it, but the no-argument constructor
     * leaves it null.
     */
    private Long contactId;

    private String contactName;

    private String contactType;

    private String customerName;

    private String group;

    private boolean have;

    /**
     * Int id kept apart from contactId; it starts at 0 and is set through setId().
     */
    private int id;

    private String identity;

    private boolean isHave;

    private boolean moderator;

    private String status;

    public ConferenceMember() {
    }

    /**
     * contactId arrives as a primitive long and is boxed, so a member built here never has a null
     * contact id.
     */
    public ConferenceMember(long contactId, String contactName, String callNo, String avatarUrl, String contactType, boolean moderator) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.callNo = callNo;
        this.avatarUrl = avatarUrl;
        this.contactType = contactType;
        this.moderator = moderator;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCallNo() {
        return callNo;
    }

    public void setCallNo(String callNo) {
        this.callNo = callNo;
    }

    public boolean isCanSpeak() {
        return canSpeak;
    }

    public void setCanSpeak(boolean canSpeak) {
        this.canSpeak = canSpeak;
    }

    /**
     * Returns null for a member built with the no-argument constructor whose id was never set;
     * unboxing it then throws NullPointerException.
     */
    public Long getContactId() {
        return contactId;
    }

    public void setContactId(Long contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGroup() {
        return group;
    }

    public boolean isHave() {
        return have;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIsHave(boolean isHave) {
        this.isHave = isHave;
    }

    public boolean isModerator() {
        return moderator;
    }

    public void setModerator(boolean moderator) {
        this.moderator = moderator;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
