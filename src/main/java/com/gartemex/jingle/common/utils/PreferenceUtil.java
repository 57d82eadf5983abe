/*
 * Forwards reads and writes of string, boolean, int and long preferences to PreferenceUtils under
 * several method names.
 */
package com.gartemex.jingle.common.utils;

import com.gartemex.jingle.common.util.PreferenceUtils;

/**
 * 旧版页面使用的偏好设置工具，转到 {@link PreferenceUtils}
 */
public class PreferenceUtil {

	public static String getString(String key, String defValue) {
		return PreferenceUtils.getString(key, defValue);
	}

	/**
	 * The get overloads are chosen at compile time by the default's type, e.g. get(key, 0) reads
	 * an int and get(key, false) a boolean.
	 */
	public static String get(String key, String defValue) {
		return PreferenceUtils.getString(key, defValue);
	}

	public static boolean get(String key, boolean defValue) {
		return PreferenceUtils.getBoolean(key, defValue);
	}

	public static int get(String key, int defValue) {
		return PreferenceUtils.getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return PreferenceUtils.getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return PreferenceUtils.getInt(key, defValue);
	}

	/**
	 * put has only String and boolean forms; ints and longs go through putInt and putLong.
	 */
	public static void put(String key, String value) {
		PreferenceUtils.putString(key, value);
	}

	public static void put(String key, boolean value) {
		PreferenceUtils.putBoolean(key, value);
	}

	public static void putString(String key, String value) {
		PreferenceUtils.putString(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		PreferenceUtils.putBoolean(key, value);
	}

	public static void putInt(String key, int value) {
		PreferenceUtils.putInt(key, value);
	}

	public static void putLong(String key, long value) {
		PreferenceUtils.putLong(key, value);
	}
}
