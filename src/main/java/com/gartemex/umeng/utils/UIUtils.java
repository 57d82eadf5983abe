/*
 * Inflates a layout with no parent, so the root view's layout params are dropped.
 */
package com.gartemex.umeng.utils;

import android.content.Context;
import android.view.View;

public class UIUtils {

	public static View inflate(Context context, int layoutId) {
		return View.inflate(context, layoutId, null);
	}
}
