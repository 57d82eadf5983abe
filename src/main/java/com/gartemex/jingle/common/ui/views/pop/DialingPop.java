/*
 * A single shared full-screen "dialing" popup with a 20-second timeout. showDialing starts the
 * timer and stores the call id and number. It then builds a new PopupWindow from a fresh layout,
 * shows the number with a wait animation and an animated logo, and wires the hang-up button.
 * Pressing hang-up sends a hangup request for the stored call id through the business factory and
 * closes the window. If the window is still up when the timer ends, a short toast is shown and the
 * window closes.
 */
package com.gartemex.jingle.common.ui.views.pop;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConnectCallBusiness;

/**
 * 拨号中弹出框--单例模式
 */
public class DialingPop extends PopupWindow implements View.OnClickListener {

	/**
	 * 对象实例
	 */
	private static DialingPop dialingPop = null;
	/**
	 * 弹出框父级
	 */
	private PopupWindow popupWindow;
	/**
	 * 布局文件
	 */
	private View popupView;
	/**
	 * 拨打电话的号码
	 */
	private String phone;
	/**
	 * 电话号码对应的地区
	 */
	private String location;
	/**
	 * 通话id
	 */
	private String callId;
	/**
	 * 拨号弹出框--logo动画
	 */
	private ImageView img_vi_record_dialing_call_jingle;
	/**
	 * 拨号弹出框--logo静态
	 */
	private ImageView img_vi_record_dialing_call_phone;
	/**
	 * 拨号弹出框--等待动画
	 */
	private ImageView img_vi_record_dialing_call_wait;
	/**
	 * 拨号弹出框--电话号码
	 */
	private TextView fragment_tel_dial_text_phone;
	/**
	 * 拨号弹出框--正在拨打中
	 */
	private TextView fragment_tel_dial_calling;
	/**
	 * 拨号弹出框--挂断按钮
	 */
	private ImageView fragment_tel_dial_hangup;
	/**
	 * 等待动画
	 */
	private AnimationDrawable waitAnimation;

	/**
	 * Holds the running timeout so that a new showDialing can cancel the previous one before
	 * starting another.
	 */
	private TimeCount timeCount;

	/**
	 * 超时时间
	 */
	private int time = 0;

	/**
	 * 私有化构造
	 */
	private DialingPop() {

	}

	/**
	 * 获取对象实例
	 * 
	 * @return
	 */
	public static DialingPop getInstance() {
		// Created on the first call and returned unchanged on every later call.
		if (dialingPop == null) {
			dialingPop = new DialingPop();
		}
		return dialingPop;
	}

	/**
	 * 显示界面
	 */
	public void showDialing(View v, String callId, String phone) {
		// The timer starts before the window exists; it reads popupWindow only in onFinish, 20000
		// ms later, by which time initView has set it.
		countDown(20000);
		// callId and phone are stored before initData reads phone and before a hang-up click reads
		// callId.
		this.callId = callId;
		this.phone = phone;
		initView();// 初始化控件
		initData();// 初始化数据
		refreshView(v);
		initListener();// 初始化监听事件
	}

	/**
	 * 隐藏界面
	 */
	public void dismissDialing() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 查找控件
	 */
	private void initView() {
		popupView = UIUtils.inflate(R.layout.fragment_tel_dial);
		// 拨打电话的号码
		fragment_tel_dial_text_phone = (TextView) popupView
				.findViewById(R.id.fragment_tel_dial_text_phone);
		// 拨号弹出框--正在拨打中
		fragment_tel_dial_calling = (TextView) popupView
				.findViewById(R.id.fragment_tel_dial_calling);
		// 拨号弹出框--挂断按钮
		fragment_tel_dial_hangup = (ImageView) popupView
				.findViewById(R.id.fragment_tel_dial_hangup);
		// 拨号弹出框--logo静态
		img_vi_record_dialing_call_phone = (ImageView) popupView
				.findViewById(R.id.img_vi_record_dialing_call_phone);
		// 拨号弹出框--等待动画
		img_vi_record_dialing_call_wait = (ImageView) popupView
				.findViewById(R.id.img_vi_record_dialing_call_wait);
		// Casting a null background yields null rather than throwing, which is why initData checks
		// waitAnimation for null before starting it.
		waitAnimation = (AnimationDrawable) img_vi_record_dialing_call_wait
				.getBackground();
		// 拨号弹出框--logo动画
		img_vi_record_dialing_call_jingle = (ImageView) popupView
				.findViewById(R.id.img_vi_record_dialing_call_jingle);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		fragment_tel_dial_calling.setText(R.string.record_dialing_pop_hit);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		fragment_tel_dial_text_phone.setText(phone);
		// 等待动画
		if (waitAnimation != null) {
			waitAnimation.start();
		}
		// logo动画
		Animation jingleAnimation = AnimationUtils.loadAnimation(
				Utils.getContext(), R.anim.animation_record_dialing_jingle);
		// setAnimation attaches the animation and start marks its start time; it then plays as the
		// view is drawn.
		img_vi_record_dialing_call_jingle.setAnimation(jingleAnimation);
		jingleAnimation.start();
	}

	/**
	 * 刷新界面显示
	 */
	private void refreshView(View v) {
		popupWindow.setTouchable(true);// 弹窗可触摸
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		fragment_tel_dial_hangup.setOnClickListener(this);// 挂断按钮
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_tel_dial_hangup:// 挂断

			// hangup runs before the visibility check, so the request is sent even if the window
			// was already closed.
			hangup();

			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 挂断
	 */
	private void hangup() {
		BusinessInterface business = BusinessFactory.getInstance()
				.getBusinessInstance(ConnectCallBusiness.class);
		// The parameters are an action key followed by the call id stored by the most recent
		// showDialing.
		Object[] params = { "connect_call_hangup", callId };
		business.setParameters(params);
		business.doBusiness();
	}

	/**
	 * 倒计时，超时后隐藏
	 */
	private void countDown(int dialingTime) {
		if (timeCount != null) {
			// Cancelling the old timer keeps a stale one from closing a newer dialing window
			// early.
			timeCount.cancel();
		}
		// With a 1000 ms interval onTick fires about once a second, but only onFinish does any
		// work.
		timeCount = new TimeCount(dialingTime, 1000);// 构造CountDownTimer对象
		timeCount.start();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Acting only while the window shows means a call already hung up or dismissed gets no
			// timeout toast.
			if (popupWindow.isShowing()) {
				ToastUtil.makeShortText(Utils.getContext(), "信号不好，请稍后重试");
				popupWindow.dismiss();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}
}
