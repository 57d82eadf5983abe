/*
 * Defines call-state names and end-of-call reason phrases as public static strings. Comparisons
 * against these values must match their exact case and spacing, such as "Normal call clearing".
 */
package org.pjsip.pjsua2.app;

public class JinglePhoneDef {
	
	// JinglePhone专用变量定义
	
	// call state
	public static String STATE_CALLING = "CALLING";
	public static String STATE_CONFIRMED = "CONFIRMED";
	public static String STATE_DISCONNECTED = "DISCONNECTED";
	public static String STATE_EARLY = "EARLY";
	public static String STATE_CONNECTING = "CONNECTING";
	public static String STATE_RINGING = "RINGING";
	
	// call state type
	public static String STATE_DECLINE = "Decline";
	public static String STATE_NORMALCALLCLEARING = "Normal call clearing";
	public static String STATE_TIMEOUT = "Request Timeout";
}
