/*
 * Static helpers tied to the running app. They resolve the application context, convert dp to
 * pixels, read asset text, look up package version data, query ActivityManager for foreground and
 * service state, and check or request runtime permissions. Both version getters share
 * getPackageInfo and fall back to fixed defaults when it yields nothing. Permission requests go
 * through MainActivity.instance, so that activity must be set before requestPermission or
 * requestPermissions is called.
 */
package com.gartemex.jingle.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AppContext {

	public static Context getContext() {
		return JingleApplication.getInstance();
	}

	/**
	 * Shared mutable statics that no method in this class reads or writes.
	 */
	public static String cachedPath = null;
	public static List<Activity> activities = new ArrayList<>();

	public static String getExternalStoragePath() {
		// When storage is mounted, the result is the storage root plus "/Android/data/" with a
		// trailing slash; otherwise it is the bare absolute root path.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getPath() + "/Android/data/" :
				Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static int dpToPx(Context c, float dp) {
		final float scale = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	public static String readAssetText(Context context, String fileName) {
		String text = null;
		try {
			InputStreamReader streamReader = new InputStreamReader(context.getAssets().open(fileName));
			BufferedReader reader = new BufferedReader(streamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			// readLine strips line breaks and none are added back, so an asset holding "a" and "b"
			// on two lines returns "ab"; any failure, including a missing asset, yields null.
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
			text = stringBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
			text = null;
		}
		return text;
	}
	
	/**
	 * 取软件的版本名称
	 * @return
	 */
	public static String getVersionName(Context c) {
		// The default is kept when package info is null or the lookup throws.
		String versionName = "1.0.0";
		try {
			PackageInfo info = getPackageInfo(c);
			if (info != null) {
				versionName = info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "1.0.0";
		} finally {

		}
		return versionName;
	}
	
	/**
	 * 取软件的版本号
	 * @return
	 */
	public static int getVersionCode(Context c) {
		int versionCode = 100;
		try {
			PackageInfo info = getPackageInfo(c);
			if (info != null) {
				versionCode = info.versionCode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return versionCode;
	}
	
	private static PackageInfo getPackageInfo(Context c) {
		PackageInfo info = null;
		try {
			// Flags 0 asks only for base fields, which include versionName and versionCode; errors
			// are logged and give null.
			info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

		}
		return info;
	}
	
	
	/**
	 * 判断当前应用程序是否处于前台
	 */
	public static boolean isAppInForeground(Context context) {
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only a process named exactly like the package with foreground importance counts; a
			// null context returns false before any lookup.
			for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
				if (appProcess.processName.equals(context.getPackageName())
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(30);
		for (int i=0; i<serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static boolean hasPermission(String permission) {
		return ContextCompat.checkSelfPermission(ViewUtils.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	public static void requestPermissions(String[] permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (permissions == null || permissions.length == 0) {
				return;
			}
			for (int i = 0; i < permissions.length; i++) {
				if (!hasPermission(permissions[i])) {
					// One missing permission triggers a request for the whole array with request
					// code 1; below Android M nothing is requested, since permissions are granted
					// at install there.
					ActivityCompat.requestPermissions(MainActivity.instance, permissions, 1);
					break;
				}
			}
		}
	}
	
	public static void requestPermission(String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasPermission(permission)) {
				ActivityCompat.requestPermissions(MainActivity.instance, new String[]{permission}, 1);
			}
		}
	}
	
}
