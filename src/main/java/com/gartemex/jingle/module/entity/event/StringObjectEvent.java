/*
 * Declares only string constants and inherits all state from BaseEvent through the default
 * constructor.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;

public class StringObjectEvent extends BaseEvent {

	/**
	 * The names mostly pair success and failure outcomes for code checks, invitations, SMS codes,
	 * password reset and update, unregistering, user checks and generic updates; they are instance
	 * fields, so reading one requires an instance.
	 */
	public final String CHECK_CODE_SUCCESS = "check_code_success";
	public final String CHECK_CODE_FAILED = "check_code_failed";
	public final String INVITATION_SEND_SUCCESS = "invitation_send_success";
	public final String INVITATION_SEND_FAILED = "invitation_send_failed";
	public final String SMSCODE_SEND = "smscode_send";
	public final String SMSCODE_FAILED = "smscode_failed";
	public final String RESET_PWD_SUCCESS = "reset_pwd_success";
	public final String UPDATE_PWD_SUCCESS = "update_pwd_success";
	public final String UPDATE_PWD_FAILED = "update_pwd_failed";
	public final String UNREGISTER_SUCCESS = "unregister_success";
	public final String UNREGISTER_FAILED = "unregister_failed";
	public final String CHECK_USER_SUCCESS = "check_user_success";
	public final String CHECK_USER_FAILED = "check_user_failed";

	public final String UPDATE_SUCCESS = "update_success";
	public final String UPDATE_FAILED = "update_failed";

	public final String PASSWORD_UPDATED = "password_updated";
	public final String PASSWORD_UPDATE_FAILED = "password_update_failed";
}
