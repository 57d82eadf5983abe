/*
 * Reports the soft keyboard as shown or hidden from changes in the activity's visible window
 * height. On every global layout it compares the current height with the last recorded one and
 * reports a drop or rise of more than 200 pixels. The static observe method builds a helper, whose
 * constructor registers the layout callback, and then sets the listener, so layouts before that
 * point reach no listener.
 */
package com.gartemex.jingle.common.ui.views.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Activity的根视图来判断输入法是否显示的帮助类
 */
public class KeyboardVisibilityHelper {
	private View rootView;
	private OnKeyboardStateListener listener;
	/**
	 * Height at the last reported change; 0 means not yet sampled, so the first layout only
	 * records a baseline.
	 */
	int lastVisibleHeight;

	public KeyboardVisibilityHelper(Activity activity) {
		rootView = activity.getWindow().getDecorView();
		final ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int currentVisibleHeight = r.height();
				if (lastVisibleHeight == 0) {
					lastVisibleHeight = currentVisibleHeight;
					return;
				}
				if (lastVisibleHeight == currentVisibleHeight) {
					return;
				}
				// Example: 1800 falling to 1000 differs by 800 > 200 and is reported as shown with
				// height 800. Smaller shifts leave the baseline as it is, so they add up until one
				// passes 200.
				if (lastVisibleHeight - currentVisibleHeight > 200 ) {
					// show
					if (listener != null) {
						listener.onKeyboardShown(lastVisibleHeight - currentVisibleHeight);
					}
					lastVisibleHeight = currentVisibleHeight;
				} else if (currentVisibleHeight - lastVisibleHeight > 200) {
					// hide
					if (listener != null) {
						listener.onKeyboardHidden(currentVisibleHeight - lastVisibleHeight);
					}
					lastVisibleHeight = currentVisibleHeight;
				}
			}
		};
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
	}

	private void setListener(OnKeyboardStateListener listener) {
		this.listener = listener;
	}

	/**
	 * The caller keeps no reference; the helper is reached through the layout callback registered
	 * on the view tree.
	 */
	public static void observe(Activity activity, OnKeyboardStateListener listener) {
		new KeyboardVisibilityHelper(activity).setListener(listener);
	}

	public interface OnKeyboardStateListener {
		void onKeyboardShown(int keyboardHeight);

		void onKeyboardHidden(int keyboardHeight);
	}
}
