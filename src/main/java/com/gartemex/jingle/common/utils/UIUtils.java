/*
 * Resource, layout and unit helpers for older screens. All but px2dip and getWith forward straight
 * to ViewUtils, and those two build on the context that ViewUtils.getContext returns. getDimens
 * maps to getDimensionPixelSize, so it yields whole pixels.
 */
package com.gartemex.jingle.common.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gartemex.jingle.common.util.ViewUtils;

/**
 * 旧版页面使用的布局与资源工具，转到 {@link ViewUtils}
 */
public class UIUtils {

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

	public static String[] getStringArray(int resId) {
		return ViewUtils.getStringArray(resId);
	}

	public static Drawable getDrawable(int resId) {
		return ViewUtils.getDrawable(resId);
	}

	public static int getDimens(int resId) {
		return ViewUtils.getDimensionPixelSize(resId);
	}

	public static int dip2px(int dp) {
		return ViewUtils.dpToPx(dp);
	}

	public static int px2dip(int px) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Divides by the display density and adds 0.5 before the int cast, which rounds to the
		// nearest dp for non-negative input. At density 3.0, 100 px gives 33.83 and so 33, while
		// 101 px gives 34.17 and so 34.
		return (int) (px / scale + 0.5f);
	}

	/** Glide 图片加载，绑定应用上下文 */
	public static RequestManager getWith() {
		return Glide.with(getContext());
	}
}
