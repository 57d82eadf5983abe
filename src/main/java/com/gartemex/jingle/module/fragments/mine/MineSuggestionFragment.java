/*
 * Collects user feedback and sends it through the Umeng feedback SDK. The user writes text, picks
 * a type from the radio group and may add a contact. The title's confirm button combines these
 * with the stored phone number into one message, adds it to the default conversation, and syncs
 * with this fragment as the listener. When the SDK reports the reply sent, both fields are cleared
 * and the cached MineFragment replaces this one; the back button and back key go to the same
 * place.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineSuggestionFragment extends BaseFragment implements View.OnClickListener, SyncListener {

	private CommonTitle mTitle;
	private EditText fragment_mine_suggestion_content;
	private RadioGroup fragment_mine_suggestion_type;
	private EditText fragment_mine_suggestion_contact;

	//反馈类型
	private String type = "投诉";
	private String content;

	private boolean result;
	private String inputContact;
	private FeedbackAgent feedbackAgent;
	private Conversation mComversation;

	private BaseFragment fragment = this;

	@Override
	public void onResume() {
		super.onResume();
		// initData already ran during setup on the first resume, so only later resumes repeat it
		// to refocus the input and toggle the keyboard. initListener runs on every resume, which
		// sets the back key and radio listeners again.
		if(!isFirstInit){
			initData();
		}else{
			isFirstInit = false;
		}
		initListener();
	}

	@Override
	protected void initTitle() {
		new TitleManageUtil(getActivity(),8);
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_mine_suggestion);
		fragment_mine_suggestion_content = (EditText) rootView.findViewById(R.id.fragment_mine_suggestion_content);
		fragment_mine_suggestion_type = (RadioGroup) rootView.findViewById(R.id.fragment_mine_suggestion_type);
		fragment_mine_suggestion_contact = (EditText) rootView.findViewById(R.id.fragment_mine_suggestion_contact);

		mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_suggestion);
		String rightText = getResources().getString(R.string.public_confirm);
		mTitle.showLeftIconWithRightText(R.string.mine_suggestion_title,R.drawable.selector_pub_title_back,rightText,this);
	}

	@Override
	protected void initListener() {
		initTitleClickListener(this);

		MainActivity activity = (MainActivity) getActivity();
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
				FragmentFactory.getTransaction((MainActivity)getActivity()).remove(fragment).replace(R.id.content,mineFragment).commit();
			}
		});
		//单选框点击监听
		fragment_mine_suggestion_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to the type label put into the sent text; an unmatched
				// id keeps the previous label.
				switch (checkedId) {
					case R.id.fragment_mine_suggestion_complain:
						type = "投诉";
						break;
					case R.id.fragment_mine_suggestion_spitsolt:
						type = "吐槽";
						break;
					case R.id.fragment_mine_suggestion_bug:
						type = "BUG报告";
						break;
					default:
						break;
				}
			}
		});
	}


	@Override
	protected void initData() {
		// The content box is made focusable in touch mode and focused before the keyboard toggles,
		// so typing goes into it. toggleSoftInput switches the keyboard's state, so it opens only
		// if it was hidden.
		fragment_mine_suggestion_content.setFocusableInTouchMode(true);
		fragment_mine_suggestion_content.setFocusable(true);
		fragment_mine_suggestion_content.requestFocus();
		InputMethodManager inputManager =
				(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout:
				MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
				FragmentFactory.getTransaction((MainActivity)getActivity()).remove(fragment).replace(R.id.content,mineFragment).commit();
				break;
			case R.id.title_rightLayout:
				// A new agent and its default conversation are made on every confirm tap, and the
				// agent syncs before the input is checked, so an empty submission still syncs.
				feedbackAgent = new FeedbackAgent(Utils.getContext());
				//获取默认的Conversation
				mComversation = feedbackAgent.getDefaultConversation();
				//开始与服务器同步数据
				feedbackAgent.sync();

				content = fragment_mine_suggestion_content.getText().toString().trim();
				inputContact = fragment_mine_suggestion_contact.getText().toString().trim();
				// Content that is empty after trimming only shows a toast; nothing is added to the
				// conversation.
				if(StringUtil.isEmpty(content)){
					ToastUtil.makeShortText(Utils.getContext(),"意见不能为空！");
				} else {
					UserInfo info = new UserInfo();
					Map<String,String> map = info.getContact();
					// UserInfo may return no contact map, so a new map is made before the typed
					// contact is stored under "plain".
					if(map == null ){
						map = new HashMap<>();
					}
					map.put("plain",inputContact);
					info.setContact(map);
					//设置用户联系信息
					feedbackAgent.setUserInfo(info);
					// Example: with stored phone P, contact "abc" and the BUG报告 type, the text
					// reads 联系方式：（P/abc）, then 反馈类型：（BUG报告）, then the user's text, each on its own
					// line.
					content = "联系方式：（"+ SPTool.getString("user_phone", "") +"/"+inputContact+"） \n反馈类型：（"+type+"） \n"+content;
					//发送用户反馈消息
					mComversation.addUserReply(content);
					mComversation.sync(this);
					// The success toast shows as soon as the sync starts, before onSendUserReply
					// confirms the send.
					ToastUtil.makeShortText(Utils.getContext(),R.string.submit_success);

				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onReceiveDevReply(List<Reply> list) {
		//开发者回复添加新数据的回调
	}

	/**
	 * The SDK calls this once user replies are sent: it clears both inputs and returns to the
	 * cached MineFragment.
	 */
	@Override
	public void onSendUserReply(List<Reply> list) {
		//用户反馈添加新数据的回调
		fragment_mine_suggestion_content.setText("");
		fragment_mine_suggestion_contact.setText("");
		MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
		FragmentFactory.getTransaction((MainActivity)getActivity()).remove(fragment).replace(R.id.content,mineFragment).commit();

	}

}
