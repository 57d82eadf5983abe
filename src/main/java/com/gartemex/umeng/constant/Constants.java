/*
 * Exposes WeChat and QQ app credentials as public, non-final static strings, so any code can read
 * or reassign them.
 */
package com.gartemex.umeng.constant;

public class Constants {
	/**
	 * 微信AppId<br>
	 * 微信AppSecret<br>
	 * QQ AppId<br>
	 * QQ AppKey<br>
	 */

	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

	public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

}
