/*
 * String checks and formatting for older screens. Each check forwards to StringUtils under a
 * shorter name: isPhone to isPhoneNumber, isPassword to isValidPassword, isHttp to isUrl.
 * Durations go to DateUtils, and copy writes plain text to the system clipboard.
 */
package com.gartemex.jingle.common.utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;

/**
 * 旧版页面使用的字符串工具，规则与 {@link StringUtils} 相同
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return StringUtils.isEmpty(str);
	}

	public static boolean isPhone(CharSequence phone) {
		return StringUtils.isPhoneNumber(phone);
	}

	public static boolean isPassword(CharSequence password) {
		return StringUtils.isValidPassword(password);
	}

	public static boolean isHttp(String url) {
		return StringUtils.isUrl(url);
	}

	public static boolean isNumeric(CharSequence str) {
		return StringUtils.isNumeric(str);
	}

	/** 秒数转成时长文字，如 125 为 "2分5秒" */
	public static String initDurationTime(int seconds) {
		return DateUtils.formatDuration(seconds);
	}

	/** 复制到剪贴板 */
	public static void copy(String text) {
		// Uses the application context, so no activity is needed. The text-only setText replaces
		// whatever the clipboard held.
		ClipboardManager cm = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(text);
	}
}
