package com.gartemex.sip;

/**
 * Registration parameters: the SIP server address, and the user name and password to register
 * with.
 */
public class RegisterParam {
	private String ip;
	private String username;
	private String password;

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
