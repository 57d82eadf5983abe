/*
 * Collects the company name and full name as the final registration step and sends them, with the
 * phone and password taken from the arguments, as a ProfileInfo to LoginBusiness under
 * "user_register". Each input has a hint label that slides up and turns highlighted while its
 * field is focused and empty, and slides back when focus leaves an empty field. A ProfileInfo with
 * an id starts the follow-up calls: the user list for the stored tenant and "user_data_init" for
 * the phone. A successful AppInitEvent from that init turns push on, marks the user logged in,
 * stores the share settings as JSON and opens InvitationFragment. Back goes to whichever fragment
 * class was passed as "fragment_params_class".
 */
package com.gartemex.jingle.module.fragments.newlogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.event.AppInitEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.umeng.bean.ShareBean;

public class CompleteInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lets anonymous listeners pass the fragment itself to remove(fragment).
     */
    private BaseFragment fragment = this;
    @Bind(R.id.et_complete_company_name) EditText et_complete_company_name;
    @Bind(R.id.et_complete_user_name) EditText et_complete_user_name;
    @Bind(R.id.tv_input_company_name_hint) TextView tv_input_company_name_hint;
    @Bind(R.id.tv_input_user_name_hint) TextView tv_input_user_name_hint;
    private String companyName, fullName;
    /**
     * Class of the fragment to return to on back. It is set only from the "fragment_params_class"
     * argument.
     */
    private Class clazz;
    /**
     * Profile that is built up from the arguments and the form, then sent as the registration
     * payload.
     */
    private ProfileInfo info;
    private CommonTitle mTitle;

    @Override
    protected void initTitle() {
        new TitleManageUtil(getActivity(), View.GONE);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_complete_information, null);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_complete_information);
        mTitle.setTitleTextSize(16); mTitle.setTitleTextColor(R.color.color_4e4e4e);
        mTitle.showCenterTextWithLeftIcon(R.string.register_complete_information, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void initListener() {
        // Works only while the field is empty: gaining focus raises the hint and colours it
        // color_34b3e8, and losing focus lowers it and colours it color_999999. When the field has
        // text nothing changes, so the hint stays raised above the typed value.
        et_complete_company_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                companyName = et_complete_company_name.getText().toString().trim();
                if (StringUtil.isEmpty(companyName)) {
                    animaRun(hasFocus, tv_input_company_name_hint);
                    if (hasFocus) {
                        tv_input_company_name_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_input_company_name_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
            }
        });

        et_complete_user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                fullName = et_complete_user_name.getText().toString().trim();
                if (StringUtil.isEmpty(fullName)) {
                    animaRun(hasFocus, tv_input_user_name_hint);
                    if (hasFocus) {
                        tv_input_user_name_hint.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
                    } else {
                        tv_input_user_name_hint.setTextColor(UIUtils.getColor(R.color.color_999999));
                    }
                }
            }
        });
        MainActivity activity = (MainActivity) getActivity();
        // Replaces the activity's back-press listener so the hardware back key follows the same
        // path as the title icon.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    private void goBack() {
        // Looks up the stored return class in FragmentFactory and swaps it into R.id.content in
        // place of this fragment.
        BaseFragment replace = FragmentFactory.getInstance().getFragment(clazz);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    @Override
    protected void initData() {
        // Keeps an existing ProfileInfo across repeated init calls and creates one only the first
        // time.
        if (info == null) {
            info = new ProfileInfo();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The phone number fills both the mobile and the user name of the profile.
            if (bundle.getString("phone") != null) {
                info.setMobile(bundle.getString("phone"));
                info.setUserName(bundle.getString("phone"));
            }
            if (bundle.getString("password") != null) {
                info.setPassword(bundle.getString("password"));
            }
            if (bundle.getSerializable("fragment_params_class") != null) {
                clazz = (Class) bundle.getSerializable("fragment_params_class");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes re-read the arguments, since they may have been updated while the fragment
        // was hidden, and re-register the listeners.
        if (isFirstInit) {
            isFirstInit = false;
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.getString("phone") != null) {
                    info.setMobile(bundle.getString("phone"));
                    info.setUserName(bundle.getString("phone"));
                }
                if (bundle.getString("password") != null) {
                    info.setPassword(bundle.getString("password"));
                }
                if (bundle.getSerializable("fragment_params_class") != null) {
                    clazz = (Class) bundle.getSerializable("fragment_params_class");
                }
            }
            initListener();
            companyName = et_complete_company_name.getText().toString().trim();
            fullName = et_complete_user_name.getText().toString().trim();
            // A field that already holds text gets its hint raised again, so the label does not
            // sit on top of the value.
            if(!StringUtil.isEmpty(companyName)){
                animaRun(true,tv_input_company_name_hint);
            }
            if(!StringUtil.isEmpty(fullName)){
                animaRun(true,tv_input_user_name_hint);
            }
        }

    }

    @OnClick(R.id.btn_complete_information_next) void next(View view) {
        if (info == null) {
            info = new ProfileInfo();
        }
        companyName = et_complete_company_name.getText().toString().trim();
        fullName = et_complete_user_name.getText().toString().trim();
        // If either field is empty after trimming, nothing happens: no toast and no request.
        if (!StringUtil.isEmpty(companyName) && !StringUtil.isEmpty(fullName)) {
            info.setTenantName(companyName);
            info.setFullName(fullName);
            // The wait dialog shown here is dismissed only by onEventMainThread(AppInitEvent).
            showWaitDialog();
            BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(LoginBusiness.class);
            // Unlike the password screens, the parameters are an Object array carrying the whole
            // ProfileInfo after the "user_register" tag.
            Object[] parames = new Object[] { "user_register", info };
            business.setParameters(parames);
            business.doBusiness();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title's back area is handled here; clicks with any other id do nothing.
        switch (view.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
        }
    }

    /**
     * Loads a fresh up or down animation each call. setFillAfter(true) keeps the label at the end
     * position once the animation finishes.
     */
    private void animaRun(boolean up, View view) {
        if (up) {// 判断文本框是否获取焦点，获取焦点为up，否则为down
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_up);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_login_translation_down);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    private void updateUsersData() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        // Requests "user_list" for the tenant id saved in SPTool. It falls back to "" when no
        // tenant id is stored.
        Object[] params = new Object[] { "user_list", SPTool.getString("sptool_tenant_id", "") };
        business.setParameters(params);
        business.doBusiness();
    }

    private void appInit(String phone) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(UserBusiness.class);
        Object[] params = new Object[] { "user_data_init", phone };
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * The parameter shadows the field. A non-null id marks registration as done: it sets islog to
     * 1, starts HeartService if it is not already running, then fires the user-list and data-init
     * requests.
     */
    public void onEventMainThread(ProfileInfo info) {
        if (info != null && info.getId() != null) {// 注册成功
            BaseFragment.islog = 1;
            //如果心跳服务没有开启
            if(!Utils.isWorked(Utils.getContext(), HeartService.class.getName())) {
                Intent intent = new Intent(Utils.getContext(), HeartService.class);
                MainActivity.instance.startService(intent);
            }
            updateUsersData();
            appInit(info.getMobile());
        }
    }

    public void onEventMainThread(AppInitEvent event) {
        // The dialog is dismissed for every AppInitEvent. The rest runs only when the event is the
        // "user_data_init" reply and its code is 0.
        dismissWaitDialog();
        if ("user_data_init".equals(event.getMethod()) && event.getCode() == 0) {
            if (!PushManager.getInstance().isPushTurnedOn(Utils.getContext())) {// 个推服务未开启
                PushManager.getInstance().turnOnPush(Utils.getContext());
            }
            SPTool.saveBoolean("sptool_is_login", true);
            BaseFragment replace = FragmentFactory.getInstance().getFragment(InvitationFragment.class);
            FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
            ShareBean shareBean = event.getAppInit().getShare();
            // The share settings from the init reply are stored as Gson JSON under
            // "sptool_add_init_share".
            String string = new Gson().toJson(shareBean, ShareBean.class);
            SPTool.saveString("sptool_add_init_share", string);
            //如果心跳服务没有开启
            if(!Utils.isWorked(Utils.getContext(), HeartService.class.getName())) {
                Intent intent = new Intent(Utils.getContext(), HeartService.class);
                intent.putExtra("fragment_params",true);
                MainActivity.instance.startService(intent);
            }
        }
    }
}
