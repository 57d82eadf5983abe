/*
 * Shows one staff member's details and lets the user call them. The screen is filled first from
 * the ProfileInfo passed in the arguments. A fuller copy is then requested through StaffBusiness,
 * and the ProfileInfo event handler rebinds the screen when that copy arrives. Tapping the call
 * button hands the number to SalesClueManager, and the CallEvent handler picks the number to dial.
 * Both the title back icon and the system back key lead to returnToAddressBook, which swaps in the
 * stored return fragment, or AddressBookFragment when none was given.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.pre_imp.StaffBusiness;
import com.gartemex.jingle.module.entity.bean.CommonBean;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.call.SalesClueManager;

/**
 * 分机详情
 */

public class StaffDetailFragment extends BaseFragment implements android.view.View.OnClickListener {
    @Bind(R.id.tv_staff_detail_title_name)
    TextView tv_staff_detail_title_name;//分机姓名
    @Bind(R.id.tv_staff_detail_title_group)
    TextView tv_staff_detail_title_group;//分机部门
    @Bind(R.id.tv_staff_detail_title_position)
    TextView tv_staff_detail_title_position;//分机职务
    @Bind(R.id.tv_staff_detail_title_phone)
    TextView tv_staff_detail_title_phone;//分机电话
    @Bind(R.id.tv_staff_detail_basic_basic_name_value)
    TextView tv_staff_detail_basic_basic_name_value;//工号
    @Bind(R.id.tv_staff_detail_basic_basic_job_value)
    TextView tv_staff_detail_basic_basic_job_value;//业务号码
    @Bind(R.id.tv_staff_detail_basic_connect_mail_value)
    TextView tv_staff_detail_basic_connect_mail_value;//邮箱
    @Bind(R.id.tv_staff_detail_basic_basic_other_remark_value)
    TextView tv_staff_detail_basic_basic_other_remark_value;//备注
    @Bind(R.id.iv_staff_touxiang)
    ImageView iv_staff_touxiang;//分机头像
    @Bind(R.id.img_vi_staff_detail_btn_call)
    ImageView img_vi_staff_detail_btn_call;//拨打电话


    /**
     * Starts as the copy from the arguments and is replaced by the loaded copy; call and the
     * CallEvent handler read its user name.
     */
    private ProfileInfo profile;//分机数据实体类
    /**
     * Kept so the transaction in returnToAddressBook can remove this instance by reference.
     */
    private BaseFragment fragment = this;
    private Bundle arguments;  //存储返回地址
    /**
     * Fragment class to go back to; null means AddressBookFragment.
     */
    private Class returnClass;

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = ViewUtils.inflate(R.layout.fragment_staff_detail);
        // 加载标题栏
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_staff_detail);//中心标题、左边按钮、左边按钮监听
        // Passing this as the listener sends title clicks to onClick below, where title_leftLayout
        // leads back.
        commonTitle.showCenterTextWithLeftIcon(R.string.staff_detail, R.drawable.selector_pub_title_back, this);
    }

    @Override
    protected void initListener() {
        // 绑定返回的listener
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                returnToAddressBook();
            }
        });
    }


    //获取上个fragment的数据
    @Override
    protected void initData() {
        arguments = this.getArguments();
        // A missing fragment_params_class entry leaves returnClass as it was.
        if (arguments.getSerializable("fragment_params_class") != null) {
            returnClass = (Class) arguments.getSerializable("fragment_params_class");
        }
        profile = (ProfileInfo) arguments.getSerializable("fragment_params");

        // Without a profile or with an empty id there is nothing to show or load, so the screen
        // closes at once.
        if (profile != null && !StringUtils.isEmpty(profile.getId())) {
            // Binding the local copy before the request fills the screen while the wait dialog is
            // up.
            bindProfile(profile);
            loadStaffDetail();
        } else {
            returnToAddressBook();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isFirstInit is set, this resume only clears the flag and keeps what is already
        // shown.
        if (!isFirstInit) {
            // Later resumes register the back handler again and reload from the same arguments,
            // which refills the fields that onStop cleared.
            initListener();
            initData();
            if (arguments.getSerializable("fragment_params_class") != null) {
                returnClass = (Class) arguments.getSerializable("fragment_params_class");
            }
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
            // Only the four detail values are cleared; the title texts and the avatar keep their
            // content until data is bound again.
            profile = null;
            tv_staff_detail_basic_basic_name_value.setText(null);
            tv_staff_detail_basic_basic_job_value.setText(null);
            tv_staff_detail_basic_connect_mail_value.setText(null);
            tv_staff_detail_basic_basic_other_remark_value.setText(null);
    }

    //点击返回时回到上一个页面（默认通讯录页面）
    @SuppressWarnings("unchecked")
    private void returnToAddressBook() {
        BaseFragment fragment;
        if(returnClass==null) {
            fragment = FragmentFactory.getInstance().getFragment(AddressBookFragment.class);
        }else{
            fragment = FragmentFactory.getInstance().getFragment(returnClass);
        }

        // Removes this instance and puts the target into the R.id.content container in a single
        // transaction.
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2).
                remove(this.fragment).replace(R.id.content, fragment).commit();

        // Drops this class's entry, keyed by the class hashCode, from the factory's fragment
        // cache.
        FragmentFactory.mFragmentCache.remove(Integer.valueOf(StaffDetailFragment.class.hashCode()));
    }
    //绑定数据到页面上
    private void bindProfile(ProfileInfo profile) {
        tv_staff_detail_title_name.setText(profile.getFullName());
        tv_staff_detail_title_phone.setText(profile.getUserName());
        // The call button is hidden when the profile's user name equals the value stored under
        // user_phone, and shown otherwise.
        if(PreferenceUtils.getString("user_phone","").equals(profile.getUserName())){
            img_vi_staff_detail_btn_call.setVisibility(View.GONE);
        }else{
            img_vi_staff_detail_btn_call.setVisibility(View.VISIBLE);
        }
        // Only the first group is shown, with a separator added; a group named Sales appears as
        // "Sales / ". When there is no group, the view keeps whatever text it had.
        if(profile.getGroups()!=null&&profile.getGroups().size()>0){
            tv_staff_detail_title_group.setText(profile.getGroups().get(0).getName()+" / ");//部门设置
        }
        // Only the first role is shown, read through a cast to CommonBean.
        if (profile.getRoles() != null && profile.getRoles().size() > 0) {
            tv_staff_detail_title_position.setText(((CommonBean) profile.getRoles().get(0)).getName());//职务设置
        }
        if (profile.getCustomData() != null && profile.getCustomData().getJob() != null) {
            tv_staff_detail_basic_basic_name_value.setText(profile.getCustomData().getJob());//工号设置
        }
        if (profile.getCustomData() != null && profile.getCustomData().getUser() != null) {
            tv_staff_detail_basic_basic_job_value.setText(profile.getCustomData().getUser());//业务号码设置
        }
        //头像地址不为空时加载头像，否则显示默认头像
        if (profile.getCustomData() != null && profile.getCustomData().getAvatarUrl() != null) {
            CircleCropTransformation transformation = new CircleCropTransformation(AppContext.getContext());
            // Loads the avatar with a circular crop into a SimpleTarget; a failed load falls back
            // to the default image.
            Glide.with(this).load(profile.getCustomData().getAvatarUrl())
                    .transform(transformation).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    iv_staff_touxiang.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    iv_staff_touxiang.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                }
            });
        } else {
            iv_staff_touxiang.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
        }
        // Email and description are set even when null, which clears the view.
        tv_staff_detail_basic_connect_mail_value.setText(profile.getEmail());//邮箱设置
        tv_staff_detail_basic_basic_other_remark_value.setText(profile.getDescription());//备注设置
    }
    //拨打分机电话
    @OnClick(R.id.img_vi_staff_detail_btn_call)
    void call(View v) {

        // Passes the profile's user name; the actual dialing happens in the CallEvent handler
        // below once such an event arrives.
        SalesClueManager.getInstance().callPhone(getActivity(), profile.getUserName(), "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                returnToAddressBook();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    private void loadStaffDetail() {
        // The dialog stays up until a ProfileInfo or CallEvent handler dismisses it.
        showWaitDialog();
        Business business = BusinessManager.getInstance().getBusiness(StaffBusiness.class);
        // The request is an action key followed by the staff id; a loaded profile is expected back
        // as a ProfileInfo event.
        business.setParameters(new Object[]{"staff_contacts_detail", profile.getId()});
        business.doBusiness();
    }

    /**
     * The wait dialog is dismissed even when the result is null; in that case the copy already on
     * screen stays.
     */
    public void onEventMainThread(ProfileInfo profileInfo) {
        dismissWaitDialog();
        if (profileInfo != null) {
            this.profile = profileInfo;
            bindProfile(profile);
        }
    }

    /**
     * For a connect_call_call event with code 0, the virtual number from the call bean is dialed.
     * Any other method, or code 1, dials the profile's user name directly.
     */
    public void onEventMainThread(CallEvent event) {
        dismissWaitDialog();
        if ("connect_call_call".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                SalesClueManager.getInstance().dialPhone(getActivity(), event.getCallBean().getVnumber());
            } else {
                SalesClueManager.getInstance().dialPhone(getActivity(), profile.getUserName());
            }
        } else {
            SalesClueManager.getInstance().dialPhone(getActivity(), profile.getUserName());
        }
    }
}
