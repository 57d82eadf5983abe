/*
 * Keeps one shared Toast so a new message replaces the one on screen instead of queuing behind it.
 * show recreates the Toast when the duration differs from the previous call and otherwise only
 * swaps its text. The public overloads resolve string resources and pick LENGTH_SHORT or
 * LENGTH_LONG.
 */
package com.gartemex.jingle.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	private static Toast toast;
	private static int lastLength;

	private static void show(Context context, String msg, int len) {
		// lastLength starts at 0, which equals LENGTH_SHORT, so the first short message takes the
		// else branch and creates the Toast there.
		if (lastLength != len) {
			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(context, msg, len);
		} else {
			if (toast != null) {
				toast.setText(msg);
			} else {
				toast = Toast.makeText(context, msg, len);
			}
		}
		lastLength = len;
		toast.show();
	}

	public static void show(Context context, int resId, int len) {
		show(context, context.getResources().getString(resId), len);
	}

	public static void showShort(Context context, String str) {
		show(context, str, android.widget.Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		show(context, resId, android.widget.Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String str) {
		show(context, str, android.widget.Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, resId, android.widget.Toast.LENGTH_LONG);
	}

	/**
	 * Shows from any thread: the Toast is made on the main thread.
	 */
	public static void showToast(final Context context, final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showShort(context, resId);
			}
		});
	}

}
