/*
 * Binds one call record row: the call time, a play icon, and either a formatted duration or a
 * status text. A tap on the record button is not handled here; it is posted to the Handler given
 * at construction.
 */
package com.gartemex.jingle.common.ui.holder;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.entity.contact.MakeCallResponse;

/**
 * 通话记录列表界面
 */
public class RecordHolder extends BaseHolder<MakeCallResponse> implements View.OnClickListener {
	/**
	 * 点击录音声音图标
	 */
	public static final int RECORD_CLICK = 0;
	private Handler mHandler;

	public RecordHolder(Handler handler) {
		mHandler = handler;
	}

	/**
	 * 录音布局
	 */
	private RelativeLayout item_contact_record_btn;
	/**
	 * 录音图标
	 */
	private ImageView item_contact_record_img;
	/**
	 * 展示录音时长或状态
	 */
	private TextView item_contact_record_record;
	/**
	 * 录音时间
	 */
	private TextView item_contact_record_time;

	/**
	 * item类
	 */
	private View view;
	/**
	 * 录音类
	 */
	private MakeCallResponse record;

	@Override
	protected View initView() {
		view = UIUtils.inflate(R.layout.item_contact_record);
		item_contact_record_btn = (RelativeLayout) view.findViewById(R.id.item_contact_record_btn);
		item_contact_record_img = (ImageView) view.findViewById(R.id.item_contact_record_img);
		item_contact_record_record = (TextView) view.findViewById(R.id.item_contact_record_record);
		item_contact_record_time = (TextView) view.findViewById(R.id.item_contact_record_time);

		return view;
	}

	@Override
	public void refreshView() {
		record = getData();
		// The call time string is parsed as a long, so it must hold a number.
		item_contact_record_time.setText(TimeUtils.getDateEN(Long.valueOf(record.getCallTime())));
		item_contact_record_img.setImageResource(record.getPlayIcon());
		// A numeric state is taken as a duration and formatted; any other state text is shown as
		// is.
		if (StringUtil.isNumeric(record.getStateDesc())) {
			item_contact_record_record.setText(StringUtil.initDurationTime(Integer.valueOf(record.getStateDesc())));
		} else {
			item_contact_record_record.setText(record.getStateDesc());
		}

		item_contact_record_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The message carries RECORD_CLICK and this row's position, so the Handler's owner decides
		// which record to act on. That position is the one passed with setData.
		Message message = Message.obtain();
		message.what = RECORD_CLICK;
		message.obj = position;
		mHandler.sendMessage(message);
	}
}
