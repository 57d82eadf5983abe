/*
 * Request body for setting a password from a temporary token, the new password and a client id.
 */
package com.gartemex.jingle.module.entity.requesttask;

public class SetPasswordTask {

	private String tmpToken;
	private String password;
	private String clientId;
	/**
	 * Fixed at "1" for every instance; no constructor argument changes it.
	 */
	private String platform = "1";

	public SetPasswordTask(String tmpToken, String password, String clientId) {
		this.tmpToken = tmpToken;
		this.password = password;
		this.clientId = clientId;
	}

}
