/*
 * Context-level helpers for older screens. getContext, dip2px, isWorked and getFromAssets forward
 * to AppContext, while getIMEI reads the device id from the telephony service itself.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.gartemex.jingle.common.util.AppContext;

/**
 * 旧版页面使用的应用上下文工具，转到 {@link AppContext}
 */
public class Utils {

	public static Context getContext() {
		return AppContext.getContext();
	}

	public static int dip2px(Context context, float dp) {
		return AppContext.dpToPx(context, dp);
	}

	/** 指定类名的服务是否在运行 */
	public static boolean isWorked(Context context, String className) {
		return AppContext.isServiceRunning(context, className);
	}

	public static String getFromAssets(Context context, String fileName) {
		return AppContext.readAssetText(context, fileName);
	}

	/** 设备号，无权限或无法读取时为空串 */
	public static String getIMEI(Context context) {
		// Only SecurityException is caught here; any other failure reaches the caller. A null id
		// from the manager is mapped to the same empty string, so those two cases look alike to
		// callers.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}
}
