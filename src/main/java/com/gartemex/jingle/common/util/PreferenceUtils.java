/*
 * Thin static wrapper around one private SharedPreferences file named "privates". init must run
 * before any other call; until then getters return their defaults and writes are skipped. Every
 * write uses commit, so it blocks until the data is on disk and returns whether it succeeded.
 */
package com.gartemex.jingle.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtils {

	private static SharedPreferences prefs = null;
	
	/**
	 * Synchronized so concurrent first calls open the file once; later calls keep the first
	 * instance whatever context they pass.
	 */
	public synchronized static void init(Context c) {
		if(prefs == null)
			prefs = c.getSharedPreferences("privates", Context.MODE_PRIVATE);
	}
	
	public static boolean clear() {
		return prefs != null && prefs.edit().clear().commit();
	}
	
	public static boolean putBoolean(String key, boolean value) {
		// Before init, this returns the value passed in rather than false, unlike the other put
		// methods.
		if(prefs == null)
			return value;
		Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putBoolean(key, value);
		return prefsPrivateEditor.commit();
	}
	
	public static boolean getBoolean(String key, boolean defValue) {
		if(prefs == null)
			return defValue;
		return prefs.getBoolean(key, defValue);
	}
	
	public static boolean putLong(String key, long value) {
		if(prefs == null)
			return false;
		Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putLong(key, value);
		return prefsPrivateEditor.commit();
	}

	public static long getLong(String key, long defValue) {
		if(prefs == null)
			return defValue;
		return prefs.getLong(key, defValue);
	}
	
	public static boolean putInt(String key, int value) {
		if(prefs == null)
			return false;
		Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putInt(key, value);
		return prefsPrivateEditor.commit();
	}

	public static int getInt(String key, int defValue) {
		if(prefs == null)
			return defValue;
		return prefs.getInt(key, defValue);
	}
	
	public static boolean putFloat(String key, float value) {
		if(prefs == null)
			return false;
		Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putFloat(key, value);
		return prefsPrivateEditor.commit();
		
	}
	
	public static boolean putString(String key, String value) {
		if(prefs == null)
			return false;
		Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putString(key, value);
		return prefsPrivateEditor.commit();
	}

	public static String getString(String key, String defValue) {
		String str = ( prefs != null ) ? prefs.getString(key, defValue) : defValue;
		// A stored empty string is treated like a missing key and replaced by the default.
		return ( str == null || "".equals(str)) ? defValue : str;
	}
}
