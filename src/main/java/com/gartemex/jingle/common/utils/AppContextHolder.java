/*
 * Forwards static calls for the context, permissions and service checks to AppContext and adds no
 * logic of its own.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;

import com.gartemex.jingle.common.util.AppContext;

/**
 * 旧版页面使用的应用上下文与权限工具，转到 {@link AppContext}
 */
public class AppContextHolder {

	/**
	 * getContext, getAppContext and get all return the same AppContext.getContext() value.
	 */
	public static Context getContext() {
		return AppContext.getContext();
	}

	public static Context getAppContext() {
		return AppContext.getContext();
	}

	public static Context get() {
		return AppContext.getContext();
	}

	public static boolean hasPermission(String permission) {
		return AppContext.hasPermission(permission);
	}

	public static void requestPermission(String permission) {
		AppContext.requestPermission(permission);
	}

	public static boolean isServiceRunning(Context context, String className) {
		return AppContext.isServiceRunning(context, className);
	}
}
