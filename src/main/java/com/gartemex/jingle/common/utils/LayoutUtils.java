/*
 * Forwards context, inflate, resource, dp and keyboard calls to ViewUtils; each method is a
 * one-line pass-through.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gartemex.jingle.common.util.ViewUtils;

/**
 * 旧版页面使用的布局与资源工具，转到 {@link ViewUtils}
 */
public class LayoutUtils {

	public static Context getContext() {
		return ViewUtils.getContext();
	}

	public static View inflate(int resId) {
		return ViewUtils.inflate(resId);
	}

	public static int getColor(int resId) {
		return ViewUtils.getColor(resId);
	}

	public static String getString(int resId) {
		return ViewUtils.getString(resId);
	}

	public static Drawable getDrawable(int resId) {
		return ViewUtils.getDrawable(resId);
	}

	/**
	 * dp and dpToPx perform the same conversion.
	 */
	public static int dp(int dp) {
		return ViewUtils.dpToPx(dp);
	}

	public static int dpToPx(int dp) {
		return ViewUtils.dpToPx(dp);
	}

	public static void setKeyboardVisible(boolean visible, View view) {
		ViewUtils.toggleSoftInput(visible, view);
	}
}
