/*
 * Shows one saved common conference and lets the user start it, edit it or delete it. On each
 * resume, readArguments takes the bean from the arguments and asks BusinessDispatcher for the full
 * detail. The reply arrives in onEventMainThread(CommonConferenceEvent), which stores it and calls
 * showDetails. Delete goes through a confirm dialog and a delete request whose success sends the
 * user back. Start offers phone or SMS invitation, and a successful ConferenceEvent opens
 * ConferenceFragment. All navigation replaces R.id.content and removes this instance.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.DateUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.event.CommonConferenceEvent;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conf.ConferenceFragment;

import java.text.ParseException;
import java.util.ArrayList;

public class CommonConferenceDetailFragment extends BaseFragment {

	/**
	 * Held so every transaction can remove this instance.
	 */
	private BaseFragment currentFragment = this;
	private CommonConferenceBean conferenceBean;
	private Bundle arguments;
	/**
	 * Read from the arguments on each resume. When null, returnToPrevious goes to
	 * CommonConferenceFragment.
	 */
	private Class backTargetClass;
	@Bind(R.id.tv_common_conference_detail_desc)
	TextView tv_common_conference_detail_desc;// 常用会议描述
	@Bind(R.id.tv_common_conference_name)
	TextView tv_common_conference_name;// 常用会议名称
	@Bind(R.id.tv_detail_moderator)
	TextView tv_detail_moderator;// 主持人
	@Bind(R.id.tv_detail_member)
	TextView tv_detail_member;// 参会人
	/**
	 * Built on the first delete tap and reused after that.
	 */
	private AlertDialog deleteDialog = null;

	@Override
	protected void initTitle() {
		setRoot(false);
	}
	
	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_common_conference_detail);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_common_conference_detail);
		commonTitle.showLeftAndRightIcons(R.string.office_common_conference_detail, R.mipmap.btn_pub_title_back, R.mipmap.btn_pub_title_delete, this);
	}

	@Override
	protected void initListener() {
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				returnToPrevious();
			}
		});
	}

	/**
	 * Nothing is preset here. The bean comes from the arguments in readArguments.
	 */
	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The arguments are not cleared, so every resume reloads the same bean and sends a fresh
		// detail request.
		readArguments();
		if (!isFirstInit) {
			initListener();
		} else {
			isFirstInit = false;
		}
		showDetails();
	}

	private void readArguments() {
		arguments = getArguments();
		if (arguments != null) {
			// The argument must be a Class or absent, or this cast throws ClassCastException.
			backTargetClass = (Class) arguments.getSerializable("fragment_params_class");
			if (arguments.getSerializable("fragment_params") != null) {
				conferenceBean = (CommonConferenceBean) arguments.getSerializable("fragment_params");
				requestDetail();
			} else {
				// Without a bean there is nothing to show, so the fragment leaves at once.
				returnToPrevious();
			}
		}
	}

	private void returnToPrevious() {
		BaseFragment nextFragment = FragmentFactory.getInstance().getFragment(backTargetClass);
		if (backTargetClass == null) {
			nextFragment = FragmentFactory.getInstance().getFragment(CommonConferenceFragment.class);
		}
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).remove(currentFragment).replace(R.id.content, nextFragment).commit();
	}

	private void showDetails() {
		if (conferenceBean != null) {
			// The description line joins the formatted creation date with the owner's name. A null
			// owner shows as empty text.
			String firstLine = "该会议于" + DateUtils.formatDate(conferenceBean.getCreatedAt());
			String strConductor = conferenceBean.getOwnerName() == null ? "" : conferenceBean.getOwnerName();
			firstLine += "由" + strConductor + "创建";
			tv_common_conference_detail_desc.setText(firstLine);// 描述
			tv_common_conference_name.setText(conferenceBean.getName());// 会议名称
			String members = "";
			String moderator = "";
			if (conferenceBean.getMembers() != null && conferenceBean.getMembers().size() > 0) {
				for (ConferenceMember contact : conferenceBean.getMembers()) {
					// If more than one member is flagged moderator, the last one in the list is
					// shown.
					if (contact.isModerator()) {
						moderator = contact.getContactName();
					}
					if (!StringUtils.isEmpty(contact.getContactName()) && !PreferenceUtil.get("user_id", "").equals(String.valueOf(contact.getContactId()))) {
						members += contact.getContactName() + "，";
					}
				}
				if (members.length() > 1) {
					members = members.substring(0, members.length() - 1);
				}
			}
			tv_detail_moderator.setText(moderator);
			tv_detail_member.setText(members);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_leftLayout:
			returnToPrevious();
			break;
		case R.id.title_rightLayout:
			// No dialog is built or shown while the activity is finishing.
			if (!getActivity().isFinishing()) {
				if (deleteDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					deleteDialog = builder.setCancelable(true).setTitle("确认").setMessage("是否确认删除该常用会议").setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showWaitDialog();
							if (conferenceBean != null){
								requestDelete();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					deleteDialog.setCanceledOnTouchOutside(true);
				}
				// Tapping delete while the dialog is open closes it instead of showing it again.
				if (deleteDialog.isShowing()) {
					deleteDialog.dismiss();
				} else {
					deleteDialog.show();
				}
			}
			break;
		}
	}

	@OnClick({R.id.iv_common_conference_conference_start})
	void conferenceStart(View view) {
		// A stored flag marks that a conference is already running. Starting another is refused
		// with a toast.
		boolean isBusy = PreferenceUtil.get("sptool_is_current_in_conference",false);
		if (isBusy){
			ToastUtils.showLong(AppContextHolder.get(), R.string.conference_in_current_error);
			return;
		}
		ArrayList<String> operateModes = new ArrayList<>();
		operateModes.add("电话邀请");
		operateModes.add("短信邀请");
		operateModes.add("取消");
		new ActionPopup(MainActivity.instance, view, operateModes, new ActionSheetListener() {
			@Override
			public void onCancel(String item) throws ParseException {

			}

			@Override
			public void onItemSelected(String item, int position) throws ParseException {
				// The members list must be an ArrayList, or this cast throws ClassCastException.
				ArrayList<ConferenceMember> confList = (ArrayList<ConferenceMember>) conferenceBean.getMembers();
				BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
				Object[] params = {confList};
				// Position 0 starts by callback and 1 by direct call. The third entry matches no
				// case, so nothing is dispatched before execute.
				switch (position) {
					case 0:
						dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALLBACK, params);
						break;
					case 1:
						dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_START_CALL, params);
						break;
				}
				dispatcher.execute();
			}
		});
	}

	@OnClick(R.id.rl_common_conference_detail_edit)
	void edit() {
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(CommonConferenceEditFragment.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("fragment_params", conferenceBean);
		bundle.putSerializable("fragment_params_class", getClass());
		fragment.setArguments(bundle);
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).remove(currentFragment).replace(R.id.content, fragment).commit();

	}

	private void requestDetail() {
		showWaitDialog();
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		dispatcher.dispatch(Mode.COMMON_CONFERENCE, Mode.COMMON_CONFERENCE_DETAIL, new Object[]{conferenceBean});
		dispatcher.execute();
	}

	private void requestDelete() {
		showWaitDialog();
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		dispatcher.dispatch(Mode.COMMON_CONFERENCE, Mode.COMMON_CONFERENCE_DELETE, new Object[]{conferenceBean});
		dispatcher.execute();
	}

	public void onEventMainThread(CommonConferenceEvent commonConferenceEvent) {
		super.onEventMainThread(commonConferenceEvent);
		dismissWaitDialog();

		// A detail reply with no bean sends the user back, since there is nothing to show.
		if (Mode.COMMON_CONFERENCE_DETAIL.equals(commonConferenceEvent.getMode())) {
			if (commonConferenceEvent.getCommonConferenceBean() != null) {
				conferenceBean = commonConferenceEvent.getCommonConferenceBean();
				showDetails();
			} else {
				returnToPrevious();
			}
		}else if(Mode.COMMON_CONFERENCE_DELETE.equals(commonConferenceEvent.getMode())&& commonConferenceEvent.getCode()==0){
			returnToPrevious();
		}
	}

	@Override
	public void onEventMainThread(ConferenceEvent event) {
		dismissWaitDialog();
		if(event.getCode() != 0){
			return;
		}else{
			// Either start mode opens the live conference screen, passing the conference name and
			// this class as the back target.
			if(Mode.CONFERENCE_START_CALLBACK.equals(event.getMode())||Mode.CONFERENCE_START_CALL.equals(event.getMode())){
				BaseFragment fragment = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
				Bundle data = new Bundle();
				String tag = event.getConferenceInfo().getConferenceName();
				data.putSerializable("fragment_params", tag);
				data.putSerializable("fragment_params_class", getClass());
				fragment.setArguments(data);
				// Unlike the other navigation here, this transaction applies no transition.
				FragmentFactory.getTransaction(MainActivity.instance).remove(currentFragment).replace(R.id.content, fragment).commit();
			}
		}
	}

}
