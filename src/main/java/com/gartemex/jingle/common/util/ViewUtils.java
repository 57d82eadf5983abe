/*
 * Resource, layout, clipboard and keyboard helpers that all go through the application instance
 * returned by getContext, so callers pass only resource ids or views.
 */
package com.gartemex.jingle.common.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gartemex.jingle.module.JingleApplication;

public class ViewUtils {
	
	public static Context getContext() {
		return JingleApplication.getInstance();
	}
	
	/**
	 * dp转换成px
	 * @param dp
	 * @return
	 */
	public static int dpToPx(int dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10 dp at density 2.0 gives 20, and 3 dp at 1.5 gives 5.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * dp转换成px
	 * @param dp
	 * @return
	 */
	public static int dpToPx(float dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 加载布局
	 * @param resId
	 * @return
	 */
	public static View inflate(int resId) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With no parent, the root element's layout_ attributes are not turned into layout params;
		// the caller sets them when attaching the view.
		return inflater.inflate(resId, null);
	}
	
	public static Resources getResources() {
		return getContext().getResources();
	}
	
	public static String getString(int resId) {
		return getResources().getString(resId);
	}
	
	public static String[] getStringArray(int resId) {
		return getResources().getStringArray(resId);
	}
	
	public static int getDimensionPixelSize(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}
	
	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}
	
	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}
	
	/** 拷贝文本到剪贴板 */
	public static void copyText(TextView v) {
		ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the android.content ClipboardManager and replaces the clip with plain text.
		cm.setText(v.getText().toString());
	}

	/** 切换输入法开合状态 */
	public static void toggleSoftInput(boolean isOpen, View view) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isOpen) {
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly; hiding needs the
			// view to be attached so that its window token is not null.
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
