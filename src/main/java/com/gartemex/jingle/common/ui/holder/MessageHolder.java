/*
 * Binds one message row. The icon and a trailing arrow depend on whether the message is tied to a
 * task, and a reminder dot shows or hides according to the message flag.
 */
package com.gartemex.jingle.common.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.entity.bean.MessageBean;

/**
 * 消息列表界面
 */

public class MessageHolder extends BaseHolder {
	/**
	 * item
	 * 消息列表的布局
	 */
	private View view;
	/**
	 *图标
	 */
	private ImageView item_mine_message_avatar;

	/**
	 *消息标题
	 */
	private TextView item_mine_message_title;

	/**
	 * 消息描述
	 */
	private TextView item_mine_message_desc;

	/**
	 * 消息时间
	 */
	private TextView item_mine_message_time;

	/**
	 * 是否有新消息提醒
	 */
	private ImageView item_mine_message_remind;
	/**
	 *是否是任务消息
	 */
	private ImageView img_vi_mine_message_more;
	private MessageBean message;

	@Override
	protected View initView() {
		view = UIUtils.inflate(R.layout.item_mine_message);

		item_mine_message_avatar= (ImageView) view.findViewById(R.id.item_mine_message_avatar);
		item_mine_message_title= (TextView) view.findViewById(R.id.item_mine_message_title);
		item_mine_message_desc= (TextView) view.findViewById(R.id.item_mine_message_desc);
		item_mine_message_time= (TextView) view.findViewById(R.id.item_mine_message_time);
		item_mine_message_remind= (ImageView) view.findViewById(R.id.item_mine_message_remind);
		img_vi_mine_message_more = (ImageView) view.findViewById(R.id.img_vi_mine_message_more);

		return view;
	}

	@Override
	public void refreshView() {
		// The item is cast to MessageBean, so only message beans may be bound here.
		message = (MessageBean) getData();
		// A non-empty task id gives the task icon and a visible arrow; otherwise the
		// system-message icon shows and the arrow is removed from the layout.
		if (!StringUtil.isEmpty(message.getTaskId())){
			item_mine_message_avatar.setImageResource(R.mipmap.wd_renwuxioaxi);
			img_vi_mine_message_more.setVisibility(View.VISIBLE);
		}else{
			item_mine_message_avatar.setImageResource(R.mipmap.wd_xitongxiaoxi);
			img_vi_mine_message_more.setVisibility(View.GONE);
		}
		item_mine_message_title.setText(message.getTitle());
		item_mine_message_desc.setText(message.getContent());
		item_mine_message_time.setText(message.getCtime());
		// A flag of exactly 1 hides the reminder dot; any other value, including 0, shows it.
		if (message.getFlag()==1 ){
			item_mine_message_remind.setVisibility(View.GONE);
		}else{
			item_mine_message_remind.setVisibility(View.VISIBLE);
		}
	}
}
