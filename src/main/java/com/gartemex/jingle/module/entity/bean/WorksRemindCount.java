/*
 * Groups the work circle reminder counters for comments, replies, uncommented items, praises,
 * schedules and appointment invitations as plain int fields with getters and setters.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.common.bean.BaseBean;

public class WorksRemindCount extends BaseBean {

	/**
	 * All counters are primitive ints, so an unset one reads as 0 rather than null.
	 */
	private int  commentCount;
	private int replyCount;
	private int unCommentedCount;
	private int praiseCount;
	/**
	 * 新添日程待处理的数量
	 */
	private int scheduleCount;
	/**
	 * 新邀约待确认的日程数量（邀请你参加的日程）
	 */
	private int appointmentCount;

	
	/**
	 * Each getter returns its field directly; no total is computed, so a caller wanting one badge
	 * number must sum the counters itself.
	 */
	public int getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public int getUnCommentedCount() {
		return unCommentedCount;
	}
	public void setUnCommentedCount(int unCommentedCount) {
		this.unCommentedCount = unCommentedCount;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getScheduleCount() {
		return scheduleCount;
	}
	public void setScheduleCount(int scheduleCount) {
		this.scheduleCount = scheduleCount;
	}
	public int getAppointmentCount() {
		return appointmentCount;
	}
	public void setAppointmentCount(int appointmentCount) {
		this.appointmentCount = appointmentCount;
	}
	
	
	
}
