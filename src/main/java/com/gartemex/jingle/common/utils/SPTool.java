/*
 * Static shorthands for reading and writing preference values. Every getter and setter except
 * getFloat forwards to PreferenceUtils with its arguments unchanged. getSP opens the private
 * "privates" file through the application context, and getFloat reads from that file directly.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;

/**
 * 旧版页面使用的偏好设置工具，与 {@link PreferenceUtils} 共用 "privates" 文件
 */
public class SPTool {

	/**
	 * Looks the file up again on each call through AppContext.getContext(), so the application
	 * context must already be set. There is no float setter beside this reader.
	 */
	public static SharedPreferences getSP() {
		return AppContext.getContext().getSharedPreferences("privates", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return PreferenceUtils.getString(key, defValue);
	}

	public static void saveString(String key, String value) {
		PreferenceUtils.putString(key, value);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return PreferenceUtils.getBoolean(key, defValue);
	}

	public static void saveBoolean(String key, boolean value) {
		PreferenceUtils.putBoolean(key, value);
	}

	/**
	 * Makes the same call as saveBoolean, so both names end in PreferenceUtils.putBoolean.
	 */
	public static void putBoolean(String key, boolean value) {
		PreferenceUtils.putBoolean(key, value);
	}

	public static int getInt(String key, int defValue) {
		return PreferenceUtils.getInt(key, defValue);
	}

	public static void saveInt(String key, int value) {
		PreferenceUtils.putInt(key, value);
	}

	public static long getLong(String key, long defValue) {
		return PreferenceUtils.getLong(key, defValue);
	}

	public static void saveLong(String key, long value) {
		PreferenceUtils.putLong(key, value);
	}

	public static float getFloat(String key, float defValue) {
		return getSP().getFloat(key, defValue);
	}
}
