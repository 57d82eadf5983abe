/*
 * Builds a new common conference: its name, the signed-in user as owner and moderator, and the
 * invited members, then submits it through BusinessDispatcher. initData seeds a bean whose member
 * list holds only an owner entry. addMember opens the invitation picker with that list minus the
 * owner. On each onResume, readArguments takes the returned list and appends the owner again, and
 * updateViews redraws. Saving runs validateForm and submitConference. onEventMainThread receives
 * the result and navigates back. saveRequested is shared state that decides whether validation
 * shows errors.
 */
package com.gartemex.jingle.module.fragments.office.common_conference;

import com.gartemex.jingle.config.AppConfig;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.CommonConferenceBean;
import com.gartemex.jingle.module.entity.bean.ConferenceMember;
import com.gartemex.jingle.module.entity.event.CommonConferenceEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.InvitationMeetingFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonConferenceCreateFragment extends BaseFragment {

	/**
	 * Kept so each fragment transaction can remove this exact instance before replacing the
	 * content area.
	 */
	private BaseFragment currentFragment = this;
	private CommonConferenceBean conferenceBean;
	private Bundle arguments;
	@Bind(R.id.et_create_name)
	EditText et_create_name;
	@Bind(R.id.tv_create_moderator)
	TextView tv_create_moderator;
	@Bind(R.id.et_create_member)
	EditText et_create_member;
	private String userId;
	/**
	 * Set from the "fragment_params_class" argument. When null, returnToPrevious falls back to
	 * CommonConferenceFragment.
	 */
	private Class backTargetClass;
	/**
	 * True once the save button is tapped. It makes validateForm show toasts and fail on bad
	 * input, and stops onStop from validating again. Later resumes reset it to false.
	 */
	private boolean saveRequested = false;
	
	@Override
	protected void initTitle() {
		setRoot(false);
		
	}

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_common_conference_create);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_common_conference_create);
		String rightText = getResources().getString(R.string.connect_contact_create_title_save);
		commonTitle.showLeftIconWithRightText(R.string.office_common_conference_create, R.mipmap.btn_pub_title_back, rightText, this);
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

	@Override
	protected void initData() {
		// Keeps a bean that already exists. The owner fields and the member list below are still
		// overwritten on every call.
		if (conferenceBean == null) {
			conferenceBean = new CommonConferenceBean();
		}
		userId = PreferenceUtil.get("user_id", "");
		conferenceBean.setUserId(PreferenceUtil.get("user_id", ""));// 发起人ID
		conferenceBean.setOwnerName(PreferenceUtil.get("user_name", ""));// 发起人姓名
		List<ConferenceMember> members = new ArrayList<ConferenceMember>();
		// The list starts with only the owner. validateForm later treats a list of size 1 as
		// having no invitees.
		members.add(createOwnerMember());
		conferenceBean.setMembers(members);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a member list newly returned by the picker replaces the current
		// list.
		readArguments();
		// isFirstInit comes from BaseFragment. On later resumes the back listener is registered
		// again, replacing whatever listener the activity held meanwhile.
		if (!isFirstInit) {
			initListener();
			saveRequested = false;
		} else {
			isFirstInit = false;
		}
		updateViews();
	}

	@Override
	public void onStop(){
		super.onStop();
		// Without a save request, this pass shows no toasts. It only copies the typed name into
		// the bean, so the name survives the trip to the member picker and back.
		if (! saveRequested){
			validateForm();
		}

	}

	private ConferenceMember createOwnerMember() {
		ConferenceMember owner = new ConferenceMember();
		// userId must hold a decimal number, since Long.valueOf throws NumberFormatException
		// otherwise. initData assigns userId before the first call.
		owner.setContactId(Long.valueOf(userId));
		owner.setContactName(PreferenceUtil.get("user_name", ""));
		owner.setCallNo(PreferenceUtil.get("user_phone", ""));
		owner.setModerator(true);
		owner.setContactType(AppConfig.CONTACT_TYPES[0]);
		// The profile's avatar is preferred. The staff record looked up by user id is used only
		// when the profile has no avatar URL.
		if (mProfileInfo != null&&mProfileInfo.getCustomData()!=null && !StringUtils.isEmpty(mProfileInfo.getCustomData().getAvatarUrl())){
			owner.setAvatarUrl(mProfileInfo.getCustomData().getAvatarUrl());
		}else{
			ProfileInfo profileInfo = DBBusiness.getInstance().getStaffById(PreferenceUtil.get("user_id", ""));
			if (profileInfo!=null){
				owner.setAvatarUrl(profileInfo.getAvatarUrl());
			}
		}
		return owner;
	}

	private void readArguments() {
		arguments = getArguments();
		if (arguments != null) {
			Serializable clazz = arguments.getSerializable("fragment_params_class");
			Serializable serializable = arguments.getSerializable("fragment_params");
			// The list is removed after it is read, so the next resume does not apply the same
			// picker result twice.
			arguments.remove("fragment_params");
			// Only a non-empty list whose first element is a ConferenceMember is taken. addMember
			// stripped the owner before sending it, so the owner goes back on the end, e.g. picker
			// returns [A, B] and the members become [A, B, owner].
			if (serializable != null && serializable instanceof ArrayList && ((ArrayList) serializable).size() > 0 && ((ArrayList) serializable).get(0) instanceof ConferenceMember) {
				conferenceBean.setMembers((List<ConferenceMember>) serializable);
				conferenceBean.getMembers().add(createOwnerMember());
			}
			if (clazz != null) {
				// The picker's own class is never stored as the back target, so pressing back
				// after picking returns to the earlier screen, not to the picker.
				if (clazz instanceof Class && !clazz.equals(InvitationMeetingFragment.class)) {
					backTargetClass = (Class) clazz;
				}
			}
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
			// Set before validating so validateForm reports empty fields with toasts.
			saveRequested = true;
			if (validateForm()){
				submitConference();
			}
			break;
		}
	}

	private void returnToPrevious() {
		BaseFragment nextFragment = FragmentFactory.getInstance().getFragment(backTargetClass);
		// The fallback replaces the factory's result whenever no back target was passed.
		if (backTargetClass == null) {
			nextFragment = FragmentFactory.getInstance().getFragment(CommonConferenceFragment.class);
		}
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).remove(currentFragment).replace(R.id.content, nextFragment).commit();
	}

	@OnClick({R.id.ll_create_common_conference_member, R.id.et_create_member})
	void addMember() {
		BaseFragment fragment = FragmentFactory.getInstance().getFragment(InvitationMeetingFragment.class);
		arguments = new Bundle();
		arguments.putSerializable("fragment_params_class", getClass());
		arguments.putSerializable("fragment_params_operate", AppConstants.OPERATE_TYPES[2]);

		// A copy is made so removing the owner leaves the bean's list intact. The owner is matched
		// by the stored phone number, and only the first match is removed; the break also ends the
		// loop right after the removal.
		List<ConferenceMember> invitees = new ArrayList<ConferenceMember>(conferenceBean.getMembers());
		for (ConferenceMember member : invitees) {
			if (PreferenceUtil.get("user_phone", "").equals(member.getCallNo())) {
				invitees.remove(member);
				break;
			}
		}

		arguments.putSerializable("fragment_params", (Serializable) invitees);
		fragment.setArguments(arguments);
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1).remove(currentFragment).replace(R.id.content, fragment).commit();
	}

	private void updateViews() {
		String members = "";
		if (conferenceBean != null) {
			et_create_name.setText(conferenceBean.getName());// 常用会议名称
			tv_create_moderator.setText(conferenceBean.getOwnerName());// 主持人名称
			if (conferenceBean.getMembers() != null && conferenceBean.getMembers().size() > 0) {
				for (ConferenceMember contact : conferenceBean.getMembers()) {
					// Members with no name, and the entry whose contact id equals the current user
					// id, are left out of the displayed text.
					if (!StringUtils.isEmpty(contact.getContactName()) && !userId.equals(String.valueOf(contact.getContactId()))) {
						members += contact.getContactName() + "，";
					}
				}
				// Drops the trailing one-character separator: "A，B，" becomes "A，B". An empty
				// string is left as is.
				if (members.length() > 1) {
					members = members.substring(0, members.length() - 1);
				}
			}
			et_create_member.setText(members);// 参会人名称
		} else {
			// Reached only after a successful create set the bean to null. A fresh bean is built
			// and the form cleared.
			conferenceBean = new CommonConferenceBean();
			conferenceBean.setOwnerName(PreferenceUtil.get("user_name", ""));
			conferenceBean.setUserId(PreferenceUtil.get("user_id", ""));
			et_create_name.setText(null);// 常用会议名称
			tv_create_moderator.setText(conferenceBean.getOwnerName());// 主持人名称
			et_create_member.setText(null);// 参会人名称
			// initData then replaces the member list with one holding only the owner.
			initData();
		}
	}

	private boolean validateForm() {
		if (conferenceBean == null) {
			conferenceBean = new CommonConferenceBean();
		}
		boolean validated = true;
		// Needs the views bound, so it cannot run before bind or after unbind.
		String name = et_create_name.getText().toString().trim();
		if (!StringUtils.isEmpty(name)) {
			conferenceBean.setName(name);
		}else if (saveRequested) {
			ToastUtils.showShort(AppContextHolder.get(), R.string.common_conference_create_name_empty);
			validated = false;
		}
		// A size of 1 or less means the list holds at most the owner, so there is no invitee.
		if ((conferenceBean.getMembers() == null || conferenceBean.getMembers().size() <= 1) && saveRequested) {
			ToastUtils.showShort(AppContextHolder.get(), R.string.common_conference_create_member);
			validated = false;
		}
		// For a bean that already has an id, the owner id and name are set again from the stored
		// user.
		if (!StringUtils.isEmpty(conferenceBean.getId())) {
			String strConductor = PreferenceUtil.get("user_name", "");
			conferenceBean.setUserId(userId);// 发起人ID
			conferenceBean.setOwnerName(strConductor);
		}
		return validated;
	}

	private void submitConference() {
		showWaitDialog();
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		// The outcome comes back asynchronously as a CommonConferenceEvent handled by
		// onEventMainThread.
		dispatcher.dispatch(Mode.COMMON_CONFERENCE, Mode.COMMON_CONFERENCE_CREATE, new Object[]{conferenceBean});
		dispatcher.execute();
	}

	public void onEventMainThread(CommonConferenceEvent event) {
		dismissWaitDialog();
		// Any other mode, or a missing bean, only closes the wait dialog and keeps the form on
		// screen.
		if (Mode.COMMON_CONFERENCE_CREATE.equals(event.getMode()) && event.getCommonConferenceBean() != null) {
			// Cleared so updateViews takes its rebuild branch if this instance is shown again.
			conferenceBean = null;
			returnToPrevious();
		}
	}

}
