/*
 * Shows one staff member's profile. The ProfileInfo passed in the arguments under
 * "fragment_params" is drawn at once, then a StaffBusiness request asks for fresh data, and any
 * ProfileInfo delivered to onEventMainThread redraws the same views. Back, from the title button
 * or the hardware key, replaces this fragment with the one whose class came under
 * "fragment_params_class", or AddressBookFragment if none came. The call button starts a call
 * through PubModuleMethod, and the resulting CallEvent either opens a dialing popup or hands the
 * number to the system dialer. The user field is shared by all of these and is cleared in onStop.
 */
package com.gartemex.jingle.module.fragments.addressbook;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.StaffBusiness;
import com.gartemex.jingle.module.entity.bean.CallBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

/**
 * 员工详情页
 */
public class StaffDetailFragment extends BaseFragment implements View.OnClickListener {
	private CommonTitle mTitle;
	private Bundle bundle;
	/**
	 * Kept so goBack and initTitle can refer to this instance when removing it or setting its root
	 * flag.
	 */
	private BaseFragment fragment = this;
	private ProfileInfo user;
	/**
	 * Set only by call and read later by the CallEvent handler as the label for the dialing popup;
	 * null before the first tap.
	 */
	private String  nameOrPhone;
	/**
	 * Fragment class to return to; null means goBack falls back to AddressBookFragment.
	 */
	private Class clazz;
	/**
	 * 头像
	 */
	@Bind(R.id.iv_staff_touxiang)
	ImageView iv_staff_touxiang;

	/**
	 * 姓名
	 */
	@Bind(R.id.tv_staff_detail_title_name)
	TextView tv_staff_detail_title_name;
	/**
	 * 群组
	 */
	@Bind(R.id.tv_staff_detail_title_group)
	TextView tv_staff_detail_title_group;
	/**
	 * 职位
	 */
	@Bind(R.id.tv_staff_detail_title_position)
	TextView tv_staff_detail_title_position;
	/**
	 * 手机号码
	 */
	@Bind(R.id.tv_staff_detail_title_phone)
	TextView tv_staff_detail_title_phone;
	/**
	 * 称呼
	 */
	@Bind(R.id.tv_staff_detail_basic_basic_name_value)
	TextView tv_staff_detail_basic_basic_name_value;
	/**
	 * 职务
	 */
	@Bind(R.id.tv_staff_detail_basic_basic_job_value)
	TextView tv_staff_detail_basic_basic_job_value;
	/**
	 * 邮箱
	 */
	@Bind(R.id.tv_staff_detail_basic_connect_mail_value)
	TextView tv_staff_detail_basic_connect_mail_value;
	/**
	 * 备注
	 */
	@Bind(R.id.tv_staff_detail_basic_basic_other_remark_value)
	TextView tv_staff_detail_basic_basic_other_remark_value;

	/**
	 * 拨打电话按钮
	 */
	@Bind(R.id.img_vi_staff_detail_btn_call)
	ImageView img_vi_staff_detail_btn_call;



	@Override
	protected void initTitle() {
		// The new object is not kept, so only what its constructor does has any effect.
		new TitleManageUtil(MainActivity.instance, 8);
		fragment.setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate(R.layout.fragment_staff_detail);
		mTitle = (CommonTitle)rootView.findViewById(R.id.common_title_staff_detail);
		// Passing this as the listener is what routes the title's left button into onClick.
		mTitle.initTitle(R.string.staff_detail, R.drawable.selector_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		((MainActivity)MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				goBack();
			}
		});
	}

	@Override
	protected void initData() {
		// Arguments must be present; a null bundle would throw on the next line.
		bundle = getArguments();
		//从通讯录列表获取值
		if (bundle.getSerializable("fragment_params") != null) {
			user = (ProfileInfo) bundle.getSerializable("fragment_params");
			setValue(user);
			// The passed profile is shown first so the screen is filled while the server copy is
			// fetched.
			updateFromNet();
		}
		//获取返回时需要的类
		if (bundle.getSerializable("fragment_params_class") != null) {
			clazz = (Class) bundle.getSerializable("fragment_params_class");
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The first resume only clears the inherited flag; every later resume repeats initData's
		// steps, re-reading the arguments and fetching again.
		if (!isFirstInit) {
			initListener();
			bundle = getArguments();
			//从通讯录列表获取值
			if (bundle.getSerializable("fragment_params") != null) {
				user = (ProfileInfo) bundle.getSerializable("fragment_params");
				setValue(user);
				updateFromNet();
			}
			//获取返回时需要的类
			if (bundle.getSerializable("fragment_params_class") != null) {
				clazz = (Class) bundle.getSerializable("fragment_params_class");
			}
		}else{
			isFirstInit = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only the four basic-info texts are blanked; the title texts and avatar keep their old
		// values until setValue runs again.
		user = null;
		tv_staff_detail_basic_basic_name_value.setText(null);
		tv_staff_detail_basic_basic_job_value.setText(null);
		tv_staff_detail_basic_connect_mail_value.setText(null);
		tv_staff_detail_basic_basic_other_remark_value.setText(null);
	}

	private void goBack() {
		BaseFragment newFragment = null;
		if(clazz == null){
			newFragment = FragmentFactory.getInstance().getFragment(AddressBookFragment.class);
		}else{
			newFragment = FragmentFactory.getInstance().getFragment(clazz);
		}
		// This fragment is removed and the chosen one replaces whatever occupies R.id.content, in
		// a single committed transaction.
		FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
				.remove(fragment).replace(R.id.content, newFragment).commit();
	}

	/**
	 * 绑定传递值
	 */
	private void setValue(ProfileInfo user) {
		tv_staff_detail_title_name.setText(user.getFullName());
		tv_staff_detail_title_phone.setText(user.getMobile());
		// The saved phone defaults to "" when unset, so it never matches a real mobile and the
		// button then stays visible; a null mobile also never matches.
		String phone = SPTool.getString("user_phone", "");
		if(phone.equals(user.getMobile())){
			img_vi_staff_detail_btn_call.setVisibility(View.GONE);
		}else{
			img_vi_staff_detail_btn_call.setVisibility(View.VISIBLE);
		}
		// Null or empty group and role lists leave the previous text unchanged, and only the first
		// entry of each is shown, the group with " / " appended.
		if(user.getGroups() != null){
			if(user.getGroups().size() > 0){
				tv_staff_detail_title_group.setText(user.getGroups().get(0).getName()+" / ");
			}
		}
		if(user.getRoles() != null){
			if(user.getRoles().size() > 0){
				tv_staff_detail_title_position.setText(user.getRoles().get(0).getName());
			}
		}
		if(user.getCustomData() != null && user.getCustomData().getJob() != null){
			tv_staff_detail_basic_basic_name_value.setText(user.getCustomData().getJob());
		}
		if(user.getCustomData() != null && user.getCustomData().getUser() != null){
			tv_staff_detail_basic_basic_job_value.setText(user.getCustomData().getUser());
		}
		// With an avatar URL Glide loads it with a circle crop; otherwise the fixed placeholder
		// image is shown.
		if(user.getCustomData() != null && user.getCustomData().getAvatarUrl() != null){
				CircleCropTransformation ct = new CircleCropTransformation(Utils.getContext());
				Glide.with(this).load(user.getCustomData().getAvatarUrl()).transform(ct).into(iv_staff_touxiang);
		}else{
			iv_staff_touxiang.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
		}
		// These two are set without null checks, so a missing email or description shows as empty
		// text.
		tv_staff_detail_basic_connect_mail_value.setText(user.getEmail());
		tv_staff_detail_basic_basic_other_remark_value.setText(user.getDescription());
	}
	//打电话按钮点击事件
	@OnClick(R.id.img_vi_staff_detail_btn_call)
	void call(View v){
		// The label prefers the full name and falls back to the mobile: for an empty name, the
		// popup shows the number instead.
		nameOrPhone = user.getFullName();
		if(StringUtil.isEmpty(nameOrPhone)){
			nameOrPhone = user.getMobile();
		}
		PubModuleMethod.getInstance().jingleCall(user.getMobile(),user.getId());
	}

	@Override
	public void onClick(View v) {
		// Only the title's left layout is handled; any other view's click is ignored.
		switch (v.getId()){
			case R.id.title_leftLayout:
				goBack();
				break;
		}
	}


	/**
	 * 从服务器更新联系人信息
	 */
	private void updateFromNet(){
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(StaffBusiness.class);
		// The first element names the request and the second carries the user's id; parameters
		// must be set before doBusiness runs.
		Object[] params = {
				"staff_contacts_detail",
				user.getId()
		};
		business.setParameters(params);
		business.doBusiness();
	}

	/**
	 * 接收EventBus返回的联系人信息
	 * @param profileInfo
	 */
	public void onEventMainThread(ProfileInfo profileInfo){
		// A null profile is ignored; otherwise it replaces user and every view is redrawn from it.
		if(profileInfo != null){
			user = profileInfo;
			setValue(user);
		}
	}

	public void onEventMainThread(CallEvent event) {
		// Only a successful "connect_call_call" result, code 0, opens the popup, using the call id
		// from the event.
		if("connect_call_call".equals(event.getMethod()) && event.getCode() == 0){
			CallBean callBean = event.getCallBean();
			PubModuleMethod.getInstance().showDialingPop(user.getMobile(), tv_staff_detail_title_name, callBean.getCallId(), nameOrPhone);
		}
		// Checked separately from the first test: this code sends the profile's mobile to the
		// system dialer, and any other code does nothing.
		if(event.getCode() == 47004){
			String phoneNumber = user.getMobile();
			PubModuleMethod.getInstance().systemCall(getActivity(),phoneNumber);
		}
	}
}
