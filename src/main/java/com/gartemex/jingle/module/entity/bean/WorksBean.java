/*
 * Flat bean for one work circle entry, holding its author, content, copy-to range, read, comment
 * and praise activity, location, times, participants and images, exposed only through getters and
 * setters. Fields that the existing comments tie to daily reports, visits or schedules sit beside
 * the shared ones, and any a given entry does not use stay at their defaults. Several facts are
 * stored twice, as id lists next to profile lists and as counts next to user lists, and nothing in
 * the class keeps each pair in agreement.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.response.ProfileInfo;

import java.util.ArrayList;

/**
 * 抽象出来的工作圈实体
 */
public class WorksBean extends BaseBean {

	/**
	 * A String id, unlike the Long ids held in the range and participant lists.
	 */
	private String id;

	private String userId;
	private String userName;
	private String avatarUrl;
	/**
	 * Exposed as getIsComment and setIsComment rather than isComment, which matters to any code
	 * that finds properties by accessor name.
	 */
	private boolean isComment;//判断是否评论过
	private int workType;
	private String content;
	/** 日报 */
	private String plan;
	private String feelings;
	/** 抄送人 */
	private ArrayList<Long> rangeUserIds;
	/** 抄送人 */
	private ArrayList<ProfileInfo> rangeUsers;
	/** 抄送组 */
	private ArrayList<Long> rangeGroupIds;
	/** 抄送组 */
	private ArrayList<Group> rangeGroups;

	/** 评论 */
	private String commentUserId;
	/** 客户id */
	private String customerId;
	private String customerName;
	private String commentUserName;
	//工作内容
	private String workContent;
	//评论回复工作圈
	private String commentContent;
	/**
	 * Separate from id; the class never compares them or copies one into the other.
	 */
	private String workId;

	public String getWorkId() {
		return workId;
	}
	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

	/** 阅读 */
	private int readCount;
	/**
	 * readCount, commentCount and praiseCount are stored apart from readUsers, comments and
	 * praiseUsers, so a count need not equal its list's size.
	 */
	private ArrayList<ProfileInfo> readUsers;
	private int commentCount;
	/** 评论 */
	private ArrayList<Comment> comments;
	/** 点赞 */
	private int praiseCount;
	/**
	 * isPraise and selfPraiseStatus are two independent flags; setting one leaves the other
	 * unchanged.
	 */
	private boolean isPraise;
	private boolean selfReadStatus;
	private boolean selfCommentStatus;
	private boolean selfPraiseStatus;
	private ArrayList<ProfileInfo> praiseUsers;

	/** 拜访，日程 */
	private String address;
	/** 纬度 */
	private double x;
	/** 经度 */
	private double y;
	/** 拜访，日程 */
	private long createdAt;
	/** 拜访 */
	private long visitAt;
	/**
	 * Timestamps are primitive longs that read as 0 when unset, so a zero scheduleAt or visitAt
	 * cannot be told apart from a missing time.
	 */
	private long scheduleAt;

	/**
	 * Like the copy-to range, participants are kept both as ids and as profiles with nothing
	 * linking the two lists.
	 */
	private ArrayList<Long> participantUserIds;
	private ArrayList<ProfileInfo> participantUsers;
	private int alertBeforeMinutes;
	
	/**
	 * imgUrls and localImags are separate lists, and nothing here copies paths from one to the
	 * other.
	 */
	private ArrayList<String> imgUrls;

	private ArrayList<String> localImags;//创建圈子时本地图片

	/**
	 * 空构造方法
	 */
	public WorksBean() {
	}

	/**
	 * Sets only id; every other field keeps its default, null for objects and lists, 0 for numbers
	 * and false for flags.
	 */
	public WorksBean(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public boolean getIsComment() {
		return isComment;
	}

	public void setIsComment(boolean comment) {
		isComment = comment;
	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPlan() {
		return plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getFeelings() {
		return feelings;
	}

	public void setFeelings(String feelings) {
		this.feelings = feelings;
	}

	/**
	 * The id lists and profile lists for the copy-to range are separate fields, so setting
	 * rangeUserIds does not update rangeUsers, and the same holds for rangeGroupIds and
	 * rangeGroups.
	 */
	public ArrayList<Long> getRangeUserIds() {
		return rangeUserIds;
	}

	public void setRangeUserIds(ArrayList<Long> rangeUserIds) {
		this.rangeUserIds = rangeUserIds;
	}

	public ArrayList<ProfileInfo> getRangeUsers() {
		return rangeUsers;
	}

	public void setRangeUsers(ArrayList<ProfileInfo> rangeUsers) {
		this.rangeUsers = rangeUsers;
	}

	public ArrayList<Long> getRangeGroupIds() {
		return rangeGroupIds;
	}

	public void setRangeGroupIds(ArrayList<Long> rangeGroupIds) {
		this.rangeGroupIds = rangeGroupIds;
	}

	public ArrayList<Group> getRangeGroups() {
		return rangeGroups;
	}

	public void setRangeGroups(ArrayList<Group> rangeGroups) {
		this.rangeGroups = rangeGroups;
	}

	public String getCommentUserId() {
		return commentUserId;
	}

	public void setCommentUserId(String commentUserId) {
		this.commentUserId = commentUserId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCommentUserName() {
		return commentUserName;
	}

	public void setCommentUserName(String commentUserName) {
		this.commentUserName = commentUserName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public ArrayList<ProfileInfo> getReadUsers() {
		return readUsers;
	}

	public void setReadUsers(ArrayList<ProfileInfo> readUsers) {
		this.readUsers = readUsers;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * List getters return the stored list itself and setters keep the caller's list, so changes
	 * through either reference are seen by the bean.
	 */
	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public int getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}

	public boolean getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(boolean praise) {
		isPraise = praise;
	}

	public boolean getSelfReadStatus() {
		return selfReadStatus;
	}

	public void setSelfReadStatus(boolean selfReadStatus) {
		this.selfReadStatus = selfReadStatus;
	}

	public boolean getSelfCommentStatus() {
		return selfCommentStatus;
	}

	public void setSelfCommentStatus(boolean selfCommentStatus) {
		this.selfCommentStatus = selfCommentStatus;
	}

	public boolean getSelfPraiseStatus() {
		return selfPraiseStatus;
	}

	public void setSelfPraiseStatus(boolean selfPraiseStatus) {
		this.selfPraiseStatus = selfPraiseStatus;
	}

	public ArrayList<ProfileInfo> getPraiseUsers() {
		return praiseUsers;
	}

	public void setPraiseUsers(ArrayList<ProfileInfo> praiseUsers) {
		this.praiseUsers = praiseUsers;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * getX returns the field commented as latitude and getY the longitude, so x and y do not
	 * follow the usual order where x is longitude.
	 */
	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
	
	
	public long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public long getVisitAt() {
		return visitAt;
	}

	public void setVisitAt(long visitAt) {
		this.visitAt = visitAt;
	}

	public long getScheduleAt() {
		return scheduleAt;
	}

	public void setScheduleAt(long scheduleAt) {
		this.scheduleAt = scheduleAt;
	}

	public ArrayList<Long> getParticipantUserIds() {
		return participantUserIds;
	}

	public void setParticipantUserIds(ArrayList<Long> participantUserIds) {
		this.participantUserIds = participantUserIds;
	}

	public ArrayList<ProfileInfo> getParticipantUsers() {
		return participantUsers;
	}

	public void setParticipantUsers(ArrayList<ProfileInfo> participantUsers) {
		this.participantUsers = participantUsers;
	}

	public int getAlertBeforeMinutes() {
		return alertBeforeMinutes;
	}

	public void setAlertBeforeMinutes(int alertBeforeMinutes) {
		this.alertBeforeMinutes = alertBeforeMinutes;
	}

	/**
	 * Each list getter returns null until its setter has been called, so callers iterating these
	 * must check first.
	 */
	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}

	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}

	public ArrayList<String> getLocalImags() {
		return localImags;
	}

	public void setLocalImags(ArrayList<String> localImags) {
		this.localImags = localImags;
	}

}
