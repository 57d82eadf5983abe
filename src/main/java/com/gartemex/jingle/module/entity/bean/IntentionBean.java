/*
 * Describes the result of one AI call: the contact's name and phone, when and how long the call
 * ran, keywords, a recording URL, the transcript as an ordered list of AITTSContent lines and the
 * linked SaleClue. It has no ORMLite table and only getters, so its values come from whatever
 * builds the object.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

public class IntentionBean extends BaseBean {

    private int aiCategory;

    private int airobotFirm;

    private int callDuration;

    private long callTime;

    private String id;

    private List<AITTSContent> interactions;

    private String[] keyWord;

    private String name;

    /**
     * A boxed Integer, so it can be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer numOfcalling;

    private String phone;

    private String recordFileUrl;

    private SaleClue salesclueInfo;

    /**
     * One line of an AI call transcript: who spoke ("robot" or the customer) and what was said.
     */
    public static class AITTSContent implements Serializable {

        private String role;

        private String saying;

        public String getRole() {
            return role;
        }

        public String getSaying() {
            return saying;
        }
    }

    public int getAiCategory() {
        return aiCategory;
    }

    public int getAirobotFirm() {
        return airobotFirm;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public long getCallTime() {
        return callTime;
    }

    public String getId() {
        return id;
    }

    public List<AITTSContent> getInteractions() {
        return interactions;
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes show up in this object.
     */
    public String[] getKeyWord() {
        return keyWord;
    }

    public String getName() {
        return name;
    }

    public Integer getNumOfcalling() {
        return numOfcalling;
    }

    public String getPhone() {
        return phone;
    }

    public String getRecordFileUrl() {
        return recordFileUrl;
    }

    public SaleClue getSalesclueInfo() {
        return salesclueInfo;
    }
}
