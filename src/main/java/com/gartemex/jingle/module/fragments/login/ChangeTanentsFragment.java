/*
 * Lists the tenants the user can switch to and switches the session to the one picked. Each
 * onResume reads the arguments (where to return, whether to show the register option, the phone)
 * and dispatches a tenant request. A TenantEvent fills the list, shows the current tenant's name
 * as the title and drops that tenant from the list. A click on another tenant starts the
 * LoginBusiness change. A ProfileInfo event with a token then rewrites the login preferences for
 * that tenant, restarts initialisation, switches to the DataFragment tab and starts the heart
 * service if it is not running. Back and the title's left icon return to the fragment given in the
 * arguments.
 */
package com.gartemex.jingle.module.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.PreferenceUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.LoginBusiness;
import com.gartemex.jingle.module.business.pre_imp.SystemBusiness;
import com.gartemex.jingle.module.business.pre_imp.UserBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.Tenant;
import com.gartemex.jingle.module.entity.event.AppInitEvent;
import com.gartemex.jingle.module.entity.event.TenantEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.umeng.bean.ShareBean;

import java.util.ArrayList;

public class ChangeTanentsFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,ItemBinder<Tenant> {

	/**
	 * Both views are assigned by the generated ViewBinder and set to null again on unbind.
	 */
	@Bind(R.id.lv_change_tenant) ListView lv_change_tenant;
	@Bind(R.id.tv_register_tenant) TextView tv_register_tenant;
	private Bundle args;
	/**
	 * This is the fragment removed in every transaction that leaves this screen.
	 */
	private BaseFragment currentFragment = this;
	/**
	 * Replaced by each TenantEvent list, minus the current tenant, and cleared in onStop; list
	 * positions index into it.
	 */
	private ArrayList<Tenant> tenants;
	private CommonAdapter<Tenant> adapter;
	/**
	 * Target for back navigation, set only when the arguments carry "fragment_params_class";
	 * otherwise the earlier value stays.
	 */
	private Class fragmentClass;
	private boolean operate = false;
	/**
	 * Position of the last clicked tenant; the ProfileInfo handler reads tenants at this index, so
	 * the list must not change between the click and the response.
	 */
	private int selectedIndex;
	private String phone;
	
	@Override
	protected void initData() {
		// The adapter can only be built here if lv_change_tenant has already been bound.
		initAdapter();
	}

	/**
	 * The title is set by showTenantTitle once the tenant list has arrived.
	 */
	@Override
	protected void initTitle() {
	}

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_change_tenants);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_change_tenants);
		commonTitle.setUmengTitle(LayoutUtils.getString(R.string.mine_change_tenants));
	}
	
	/**
	 * The title defaults to a fixed string and becomes the name of the tenant whose id matches the
	 * stored "sptool_tenant_id". That tenant is removed so it cannot be chosen again. For example,
	 * with stored id "b" and list [a, b, c], the title becomes b's name and the list becomes [a,
	 * c].
	 */
	private void showTenantTitle() {
		String titleName = "选择企业";
		if (!StringUtils.isEmpty(PreferenceUtil.getString("sptool_tenant_id", ""))) {
			for (Tenant tenant : tenants) {
				if (PreferenceUtil.getString("sptool_tenant_id", "").equals(tenant.getId())) {
					titleName = tenant.getName();
					// Breaking right after the removal is required, because going on with the
					// for-each loop after an ArrayList removal throws
					// ConcurrentModificationException.
					tenants.remove(tenant);
					break;
				}
			}
		}
		// Passing this as the listener routes the back icon's click to onClick under
		// title_leftLayout.
		commonTitle.showCenterStringWithLeftIcon(titleName, R.mipmap.btn_pub_title_back, this);
	}

	@Override
	protected void initListener() {
		lv_change_tenant.setOnItemClickListener(this);
		// Sets MainActivity's back handler to this screen's, replacing whatever handler was there
		// before.
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				returnToPreviousFragment();
			}
		});
	}
	
	private void returnToPreviousFragment() {
		BaseFragment f = FragmentFactory.getInstance().getFragment(fragmentClass);
		// Uses transition style 2 and gets the fragment for fragmentClass from FragmentFactory.
		FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).remove(currentFragment).replace(R.id.content, f).commit();
	}
	
	protected void initAdapter() {
		// An existing list is kept, so an adapter built again keeps pointing at the same data.
		if (tenants == null) {
			tenants = new ArrayList<Tenant>();
		}
		adapter = new CommonAdapter<Tenant>(LayoutUtils.getContext(), R.layout.listitem_tenant, this, tenants);
		lv_change_tenant.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		args = this.getArguments();
		if (args != null) {
			// The class is overwritten only when the argument is present, so a missing key keeps
			// the earlier return target.
			if (args.getSerializable("fragment_params_class") != null) {
				fragmentClass = (Class) args.getSerializable("fragment_params_class");
			}
			operate = args.getBoolean("fragment_params_operate", false);
			// The register entry is visible only when "fragment_params_operate" is true; it
			// defaults to false.
			if (operate) {
				tv_register_tenant.setVisibility(View.VISIBLE);
			} else {
				tv_register_tenant.setVisibility(View.GONE);
			}
			phone = args.getString("phone", "");
		}
		// Tenants are fetched on every resume, since onStop cleared them. The wait dialog stays up
		// until a TenantEvent or an Integer event arrives.
		requestTenants();
		// Listeners are reinstalled on resume unless isFirstInit is set, and the flag is used up
		// once.
		if (!isFirstInit) {
			this.initListener();
		} else {
			isFirstInit = false;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Emptying the list here forces a fresh fetch the next time the screen is resumed.
		tenants.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftLayout:
			returnToPreviousFragment();
			break;
		}
	}
	
	/**
	 * Opens CompleteInformationFragment with the phone, this class as its return target and
	 * "fragment_params" set to true. The args field is overwritten here, and no transition style
	 * is applied.
	 */
	@OnClick(R.id.tv_register_tenant) void registerNewTenant() {
		BaseFragment f = FragmentFactory.getInstance().getFragment(CompleteInformationFragment.class);
		args = new Bundle();
		args.putString("phone", phone);
		args.putSerializable("fragment_params_class", this.getClass());
		args.putBoolean("fragment_params", true);
		f.setArguments(args);
		FragmentFactory.getTransaction(MainActivity.instance).remove(currentFragment).replace(R.id.content, f).commit();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		// A tenant whose id equals the stored id is ignored, so only a real change starts a
		// request.
		if (!PreferenceUtil.getString("sptool_tenant_id", "").equals(tenants.get(position).getId())) {
			changeTenant(tenants.get(position));
		}
	}

	@Override
	public void bindItem(CommonAdapter.ViewHolder holder, Tenant data, int position) {
		((TextView) holder.getView(R.id.tv_tenant_name)).setText(data.getName());
	}
	
	private void requestTenants() {
		showWaitDialog();
		BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
		dispatcher.dispatch(Mode.USERS, Mode.USERS_GET_TENANTS);
		dispatcher.execute();
	}
	
	/**
	 * Shows the wait dialog and runs LoginBusiness with the "change_tenant" action and the tenant;
	 * the result is handled by the event methods below.
	 */
	private void changeTenant(Tenant tenant) {
		showWaitDialog();
		Business businessChangeTenant = BusinessManager.getInstance().getBusiness(LoginBusiness.class);
		businessChangeTenant.setParameters(new Object[] { "change_tenant", tenant });
		businessChangeTenant.doBusiness();
	}
	
	private void initUserData(String operaterName) {
		Business business = BusinessManager.getInstance().getBusiness(UserBusiness.class);
		business.setParameters(new Object[] { "user_data_init", operaterName });
		business.doBusiness();
	}

	private void requestUserList() {
		Business business = BusinessManager.getInstance().getBusiness(UserBusiness.class);
		// The tenant id is read from preferences when this runs, so it must come after the new id
		// has been stored.
		business.setParameters(new Object[] { "user_list", PreferenceUtil.getString("sptool_tenant_id", "") });
		business.doBusiness();
	}

	private void requestSystemInit() {
		Business businessSystemInit = BusinessManager.getInstance().getBusiness(SystemBusiness.class);
		businessSystemInit.setParameters(new Object[] { "start_init", String.valueOf(JingleApplication.versionCode) });
		businessSystemInit.doBusiness();
	}

	private void startBackgroundTasks() {
		// The contact sync runs inside the queue's check callback, which always returns true.
		TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
			@Override
			public boolean check() {
				SalesClueManager.getInstance().syncPhoneContacts(AppContextHolder.getContext());
				return true;
			}
		});
	}

	// EventBus

	public void onEventMainThread(TenantEvent event) {
		dismissWaitDialog();
		// A null or empty result leaves nothing to choose, so the screen goes back right away.
		if (event.getTenants() != null && event.getTenants().size() > 0) {
			// The cast expects the event to deliver an ArrayList. showTenantTitle must run before
			// setData so that the current tenant is already removed when the adapter shows the
			// list.
			tenants = (ArrayList<Tenant>) event.getTenants();
			showTenantTitle();
			adapter.setData(tenants);
		} else {
			returnToPreviousFragment();
		}
	}

	public void onEventMainThread(Integer code) {
		dismissWaitDialog();
		// For this one code, a fixed message is shown, but only while the activity is not
		// finishing.
		if (41014 == code && !getActivity().isFinishing()) {
			SalesClueManager.getInstance().showMessage(this.getActivity(), "贵公司的员工激活数已达到上限，如您决定增加激活数量，请联系您的客户经理或致电4000000000");
		}
	}
	
	public void onEventMainThread(ProfileInfo response) {
		// Only a response with a non-empty token is acted on.
		if (response != null && !StringUtils.isEmpty(response.getToken())) {
			Bugtags.removeAllUserData();
			String userId = PreferenceUtil.getString("user_id","");
			String phone = PreferenceUtil.getString("user_phone","");
			String name = PreferenceUtil.getString("user_name","");
			String sipPwd = PreferenceUtil.getString("sip_pwd", "");
			// The values read above are saved in local variables before logout() and written back
			// after it, together with the new tenant id and token.
			String versionCode = PreferenceUtil.getString("sptool_version_code", "0");
			String yktVnumber = PreferenceUtil.getString("sptool_ykt_vnumber", "");
			String getuiClientId = PreferenceUtil.getString("sptool_getui_client_id", "");
			int vnyberStatus = PreferenceUtil.getInt("sptool_ykt_vnumber_status", 0);
			int allowSalesclueCall = PreferenceUtil.getInt("allowSalesclueCall", 0);
			// When this visibility preference is not set, it defaults to 2.
			int showCallRecording = PreferenceUtil.getInt(AppConstants.VISIBLE[10], 2);
			JingleApplication.getInstance().logout();
			PreferenceUtil.putString("user_id", userId);
			PreferenceUtil.putString("sptool_ykt_vnumber", yktVnumber);
			PreferenceUtil.putString("sptool_getui_client_id", getuiClientId);
			PreferenceUtil.putInt("sptool_ykt_vnumber_status", vnyberStatus);
			// The new tenant id comes from the position clicked in onItemClick.
			PreferenceUtil.putString("sptool_tenant_id", tenants.get(selectedIndex).getId());
			PreferenceUtil.putString("user_phone", phone);
			PreferenceUtil.putString("user_name", name);
			PreferenceUtil.putString("sip_pwd", sipPwd);
			PreferenceUtil.putBoolean("sptool_is_first", false);
			PreferenceUtil.putString("token", response.getToken());
			PreferenceUtil.putBoolean("sptool_is_login", true);
			PreferenceUtil.putString("sptool_version_code", versionCode);
			PreferenceUtil.putInt("allowSalesclueCall", allowSalesclueCall);
			PreferenceUtil.putInt(AppConstants.VISIBLE[10], showCallRecording);
			
			BaseFragment.islog = 1;
			dismissWaitDialog();
			// After the preferences are rewritten, this sends system init, then the user list
			// request for the new tenant id, then user data init with the response's user name.
			requestSystemInit();

			FragmentFactory.mFragmentCache.clear();
			requestUserList();
			initUserData(response.getUserName());
			
			MainActivity.instance.switchTab(DataFragment.class, (TextView) MainActivity.instance.findViewById(R.id.tv_first));
			if (PreferenceUtil.getBoolean("sptool_is_login",false)) {
				startBackgroundTasks();
			}
			
			// The heart service is started only when it is not already running; a failure to start
			// it is only printed.
			if(!AppContextHolder.isServiceRunning(AppContextHolder.getContext(), HeartService.class.getName())){
				try {				
					Intent mIntent = new Intent(AppContextHolder.getContext(), HeartService.class);
					mIntent.putExtra("fragment_params", true);
					MainActivity.instance.startService(mIntent);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void onEventMainThread(AppInitEvent event) {
		// Only a successful "user_data_init" result is acted on: push is switched on if it is off,
		// the login flag is set, and the share settings are saved as JSON.
		if ("user_data_init".equals(event.getMethod()) && event.getCode() == 0) {
			if(!PushManager.getInstance().isPushTurnedOn(AppContextHolder.getContext())){				
				PushManager.getInstance().turnOnPush(AppContextHolder.getContext());
			}
			PreferenceUtil.putBoolean("sptool_is_login", true);
			ShareBean share = event.getAppInit().getShare();
			PreferenceUtil.putString("sptool_add_init_share", new Gson().toJson(share, ShareBean.class));
		}
	}
}
