/*
 * Holds the filter and assignment settings used to distribute clues, and persists part of them
 * through ORMLite in the `clueDistributionParams` table. Only fields marked `@DatabaseField` are
 * stored. The lists `aiCategory` and `ownerIds` are in-memory only, while their string twins
 * `stringAiCategory` and `stringOwnerIds` are what the table holds; nothing in this class converts
 * between the two forms. `isSaved` reports whether any filter value is present.
 */
package com.gartemex.jingle.module.entity.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.util.List;

@DatabaseTable(tableName = "clueDistributionParams")
public class ClueDistributionParams extends BaseBean {

    /**
     * The key is assigned by the app, not generated. Every instance starts with "1", so all of
     * them share one key unless `setId` changes it.
     */
    @DatabaseField(id = true)
    private String id = "1";

    private String taskId;
    /**
     * Starts at 0, while the other boxed Integer fields start as null.
     */
    private Integer offset = 0;

    @DatabaseField
    private String aiCallStatus;//通话状态
    /**
     * Boxed so that null means no bound; `isSaved` counts any non-null value, including 0, as set.
     */
    @DatabaseField
    private Integer callDurationGreaterOrEqual;//通话时长大于
    @DatabaseField
    private Integer callDurationLessOrEqual;//通话时长小于

    @DatabaseField
    private String callTimeStart;
    @DatabaseField
    private String callTimeEnd;
    @DatabaseField
    private String assignedAtStart;//分配时间
    @DatabaseField
    private String assignedAtEnd;

    /**
     * Not stored; its persisted counterpart is `stringAiCategory`, and the two must be kept
     * consistent by whoever sets them.
     */
    private List<Integer> aiCategory;
    @DatabaseField
    private String stringAiCategory;
    private Integer callStatus;
    private List<String> ownerIds;
    /**
     * The persisted form of the owner selection; `ownerIds` itself is not stored.
     */
    @DatabaseField
    private String stringOwnerIds;
    private List<String> excludeIds;
    private List<String> ids;
    private Integer status;
    private Integer clueCheckedSize;
    private Integer first;

    private List<AssignUser> assignUsersDetail;
    private List<ProfileInfo> choiceUser;

    private AgentGroup agentGroup;

    /**
     * The two quick-range ints default to 0 and are stored, but `isSaved` does not look at them.
     */
    @DatabaseField
    private int callTimeQuick;
    @DatabaseField
    private int assignedAtQuick;

    /**
     * Stored and defaults to true for a new instance.
     */
    @DatabaseField
    private boolean ownerSimpleAndList = true;

    public Integer getFirst() {
        return first;
    }

    public void setFirst(Integer first) {
        this.first = first;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Returns true as soon as any one of these is present: the call status, either duration bound,
     * a call-time or assigned-at bound, or a non-empty category or owner list or its string form.
     * Strings are tested with `StringUtils.isEmpty`, and lists count only when non-null with at
     * least one element. For example, only `callDurationGreaterOrEqual` = 0 gives true.
     * `callStatus`, `status`, `ids`, `excludeIds`, `taskId` and the quick ranges are not checked.
     */
    public boolean isSaved(){
        return !StringUtils.isEmpty(aiCallStatus)
                || (callDurationGreaterOrEqual != null) || (callDurationLessOrEqual != null)
                || ((aiCategory != null) && (aiCategory.size() != 0)) || !StringUtils.isEmpty(stringAiCategory)
                || !StringUtils.isEmpty(callTimeStart) || !StringUtils.isEmpty(callTimeEnd)
                || !StringUtils.isEmpty(assignedAtStart) || !StringUtils.isEmpty(assignedAtEnd)
                || ((ownerIds != null) && (ownerIds.size() != 0)) || !StringUtils.isEmpty(stringOwnerIds)
                ;
    }

    public String getStringAiCategory() {
        return stringAiCategory;
    }

    public void setStringAiCategory(String stringAiCategory) {
        this.stringAiCategory = stringAiCategory;
    }

    public String getStringOwnerIds() {
        return stringOwnerIds;
    }

    public void setStringOwnerIds(String stringOwnerIds) {
        this.stringOwnerIds = stringOwnerIds;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getClueCheckedSize() {
        return clueCheckedSize;
    }

    public void setClueCheckedSize(Integer clueCheckedSize) {
        this.clueCheckedSize = clueCheckedSize;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(Integer callStatus) {
        this.callStatus = callStatus;
    }

    public String getAiCallStatus() {
        return aiCallStatus;
    }

    public void setAiCallStatus(String aiCallStatus) {
        this.aiCallStatus = aiCallStatus;
    }

    public Integer getCallDurationGreaterOrEqual() {
        return callDurationGreaterOrEqual;
    }

    public void setCallDurationGreaterOrEqual(Integer callDurationGreaterOrEqual) {
        this.callDurationGreaterOrEqual = callDurationGreaterOrEqual;
    }

    public Integer getCallDurationLessOrEqual() {
        return callDurationLessOrEqual;
    }

    public void setCallDurationLessOrEqual(Integer callDurationLessOrEqual) {
        this.callDurationLessOrEqual = callDurationLessOrEqual;
    }

    public List<Integer> getAiCategory() {
        return aiCategory;
    }

    public void setAiCategory(List<Integer> aiCategory) {
        this.aiCategory = aiCategory;
    }

    public String getCallTimeStart() {
        return callTimeStart;
    }

    public void setCallTimeStart(String callTimeStart) {
        this.callTimeStart = callTimeStart;
    }

    public String getCallTimeEnd() {
        return callTimeEnd;
    }

    public void setCallTimeEnd(String callTimeEnd) {
        this.callTimeEnd = callTimeEnd;
    }

    public String getAssignedAtStart() {
        return assignedAtStart;
    }

    public void setAssignedAtStart(String assignedAtStart) {
        this.assignedAtStart = assignedAtStart;
    }

    public String getAssignedAtEnd() {
        return assignedAtEnd;
    }

    public void setAssignedAtEnd(String assignedAtEnd) {
        this.assignedAtEnd = assignedAtEnd;
    }

    public List<String> getOwnerIds() {
        return ownerIds;
    }

    public void setOwnerIds(List<String> ownerIds) {
        this.ownerIds = ownerIds;
    }

    public List<String> getExcludeIds() {
        return excludeIds;
    }

    public void setExcludeIds(List<String> excludeIds) {
        this.excludeIds = excludeIds;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<AssignUser> getAssignUsersDetail() {
        return assignUsersDetail;
    }

    public void setAssignUsersDetail(List<AssignUser> assignUsersDetail) {
        this.assignUsersDetail = assignUsersDetail;
    }

    public List<ProfileInfo> getChoiceUser() {
        return choiceUser;
    }

    public void setChoiceUser(List<ProfileInfo> choiceUser) {
        this.choiceUser = choiceUser;
    }

    public AgentGroup getAgentGroup() {
        return agentGroup;
    }

    public void setAgentGroup(AgentGroup agentGroup) {
        this.agentGroup = agentGroup;
    }

    public int getCallTimeQuick() {
        return callTimeQuick;
    }

    public void setCallTimeQuick(int callTimeQuick) {
        this.callTimeQuick = callTimeQuick;
    }

    public int getAssignedAtQuick() {
        return assignedAtQuick;
    }

    public void setAssignedAtQuick(int assignedAtQuick) {
        this.assignedAtQuick = assignedAtQuick;
    }

    public boolean isOwnerSimpleAndList() {
        return ownerSimpleAndList;
    }

    public void setOwnerSimpleAndList(boolean ownerSimpleAndList) {
        this.ownerSimpleAndList = ownerSimpleAndList;
    }

    /**
     * One user paired with the number of clues to assign to them, as held in `assignUsersDetail`;
     * it is not annotated as a table.
     */
    public static class AssignUser extends BaseBean {

        private String userId;
        private String name;
        /**
         * A primitive int, so a user whose count was never set reads as 0.
         */
        private int assignCount;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAssignCount() {
            return assignCount;
        }

        public void setAssignCount(int assignCount) {
            this.assignCount = assignCount;
        }

    }

}
