/*
 * Toast helpers in two lengths, each with a text overload and a string-resource overload.
 * makeShortText goes to ToastUtils.showShort and makeLongText to ToastUtils.showLong, and the
 * caller's context is passed through as given.
 */
package com.gartemex.jingle.common.utils;

import android.content.Context;

import com.gartemex.jingle.common.util.ToastUtils;

/**
 * 旧版页面使用的提示工具，转到 {@link ToastUtils}
 */
public class ToastUtil {

	public static void makeShortText(Context context, String text) {
		ToastUtils.showShort(context, text);
	}

	public static void makeShortText(Context context, int resId) {
		ToastUtils.showShort(context, resId);
	}

	public static void makeLongText(Context context, String text) {
		ToastUtils.showLong(context, text);
	}

	public static void makeLongText(Context context, int resId) {
		ToastUtils.showLong(context, resId);
	}
}
