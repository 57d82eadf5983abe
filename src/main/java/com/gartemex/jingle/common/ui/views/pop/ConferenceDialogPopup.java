/*
 * A single shared full-screen waiting popup for a conference. Each showConferencePopup call
 * inflates a fresh layout and wraps it in a new focusable PopupWindow. It colours one word of the
 * notice, starts a frame animation and shows the window over the anchor's window.
 * dismissConferencePopup closes only the window made by the latest show call.
 */
package com.gartemex.jingle.common.ui.views.pop;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.UIUtils;

/**
 * 会议等待弹出框---单例模式
 * 
 */
public class ConferenceDialogPopup extends PopupWindow {
	/**
	 * 弹出框父级
	 */
	private PopupWindow popupWindow;
	/**
	 * 布局文件
	 */
	private View popupView;
	/**
	 * 动画图片
	 */
	private ImageView img_vi_conference_wait_popup_wait;
	/**
	 * 提示信息
	 */
	private TextView tv_conference_wait_popup;
	/**
	 * 等待动画
	 */
	private AnimationDrawable waitAnimation;

	/**
	 * 单例模式，多线程安全方式
	 */
	public static class ConferenceDialogPopupHolder {
		/**
		 * The JVM initialises the holder class only on first access, so the instance is built
		 * lazily and exactly once without explicit locking.
		 */
		public static final ConferenceDialogPopup INSTANCE = new ConferenceDialogPopup();
	}

	private ConferenceDialogPopup() {

	}

	/**
	 * 获取对象
	 * 
	 * @return 对象
	 */
	public static ConferenceDialogPopup getInstance() {
		// Every caller gets the same object, so its view fields are shared by all screens that use
		// it.
		return ConferenceDialogPopupHolder.INSTANCE;
	}

	/**
	 * 显示界面
	 */
	public void showConferencePopup(View v) {
		// initView must run first because initData writes into the views it looks up.
		initView();// 初始化控件
		initData();// 初始化数据
		refreshView(v);
	}

	/**
	 * 隐藏界面
	 */
	public void dismissConferencePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 查找控件
	 */
	private void initView() {
		popupView = UIUtils.inflate(R.layout.popup_conference_wait);
		img_vi_conference_wait_popup_wait = (ImageView) popupView
				.findViewById(R.id.img_vi_conference_wait_popup_wait);
		tv_conference_wait_popup = (TextView) popupView
				.findViewById(R.id.tv_conference_wait_popup);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		String notify = "你将收到来自钉铛的电话，接听后等待其他人进入会议...";
		// The word starts at index 6 of the notice, so the span covers characters 6 up to, but not
		// including, 8.
		int dintaiStart = notify.indexOf("钉铛");
		int dindaiEnd = dintaiStart + "钉铛".length();
		SpannableStringBuilder style = new SpannableStringBuilder(notify);
		style.setSpan(new ForegroundColorSpan(Color.rgb(52, 179, 232)),
				dintaiStart, dindaiEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_conference_wait_popup.setText(style);
		// The cast assumes the layout gives the image an animation-list background; any other
		// drawable type throws ClassCastException.
		waitAnimation = (AnimationDrawable) img_vi_conference_wait_popup_wait
				.getBackground();
		waitAnimation.start();
	}

	/**
	 * 刷新界面显示
	 */
	private void refreshView(View v) {
		popupWindow.setTouchable(true);// 弹窗可触摸
		// With NO_GRAVITY and offset 0,0, the match-parent window is placed at the top-left of the
		// anchor's window and fills it.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);

	}

}
