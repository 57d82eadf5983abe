/*
 * Shows one staff member's details and lets the user call them. initTitleBar reads the arguments:
 * an optional page to return to and a ProfileInfo whose id drives a detail request through
 * StaffBusiness. The fetched profile comes back as an EventBus event on the main thread, replaces
 * the stored profile and is drawn by showProfile. The call button goes through SalesClueManager,
 * and the resulting CallEvent decides which number is dialled. Back navigation from the title bar
 * or the hardware back key goes through onFinish.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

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
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.event.CallEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 员工详情
 */
public class StaffDetailFragment extends JingleBaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_staff_detail_title_name)
    TextView tv_staff_detail_title_name;
    @Bind(R.id.tv_staff_detail_title_group)
    TextView tv_staff_detail_title_group;
    @Bind(R.id.tv_staff_detail_title_position)
    TextView tv_staff_detail_title_position;
    @Bind(R.id.tv_staff_detail_title_phone)
    TextView tv_staff_detail_title_phone;
    @Bind(R.id.tv_staff_detail_basic_basic_name_value)
    TextView tv_staff_detail_basic_basic_name_value;
    @Bind(R.id.tv_staff_detail_basic_basic_job_value)
    TextView tv_staff_detail_basic_basic_job_value;
    @Bind(R.id.tv_staff_detail_basic_connect_mail_value)
    TextView tv_staff_detail_basic_connect_mail_value;
    @Bind(R.id.tv_staff_detail_basic_basic_other_remark_value)
    TextView tv_staff_detail_basic_basic_other_remark_value;
    @Bind(R.id.iv_staff_touxiang)
    ImageView iv_staff_touxiang;
    @Bind(R.id.img_vi_staff_detail_btn_call)
    ImageView img_vi_staff_detail_btn_call;

    /**
     * Arguments bundle, kept so onResume can read the return page again after initTitleBar has
     * run.
     */
    private Bundle args;
    private Class targetClass;
    /**
     * Starts as the profile passed in the arguments, where only its id is used. It is then
     * replaced by the fetched profile, and onStop sets it to null.
     */
    private ProfileInfo profile;

    @Override
    public void initViews() {
        // The base title bar is hidden because initData inflates a layout with its own
        // CommonTitle.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_staff_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_staff_detail);
        // Passing this as the listener sends taps on the title's left icon to onClick, which
        // leaves the page.
        commonTitle.showCenterTextWithLeftIcon(R.string.staff_detail, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    @Override
    public void initTitleBar() {
        args = getArguments();
        // This is the page to return to. When it is absent, onFinish goes back to
        // AddressBookFragment.
        if (args.getSerializable("fragment_params_class") != null) {
            targetClass = (Class) args.getSerializable("fragment_params_class");
        }

        profile = (ProfileInfo) args.getSerializable("fragment_params");
        // Without a profile id there is nothing to request, so the page is left at once and no
        // loading dialog is shown.
        if (profile == null || StringUtils.isEmpty(profile.getId())) {
            onFinish();
        } else {
            requestStaffDetail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When resumed is false, the back listener is registered again and initTitleBar runs
        // again, which sends a new detail request. Otherwise the flag is only cleared, so the next
        // onResume does the full setup.
        if (!resumed) {
            initListeners();
            initTitleBar();

            if (args.getSerializable("fragment_params_class") != null) {
                targetClass = (Class) args.getSerializable("fragment_params_class");
            }
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clears the profile and the four detail values so a later showing does not keep them. The
        // title texts and the avatar are left as they are.
        profile = null;
        tv_staff_detail_basic_basic_name_value.setText(null);
        tv_staff_detail_basic_basic_job_value.setText(null);
        tv_staff_detail_basic_connect_mail_value.setText(null);
        tv_staff_detail_basic_basic_other_remark_value.setText(null);
    }

    private void onFinish() {
        // With no return page in the arguments, the address book is the destination.
        if (targetClass == null) {
            startPageWithTransition(AddressBookFragment.class, null, 1, 2);
        } else {
            startPageWithTransition(targetClass, null, 1, 2);
        }
        // Removes this fragment class from the activity's fragment cache after starting the next
        // page.
        getBaseActivity().fragmentCache.removeCachedFragment(StaffDetailFragment.class);
    }

    private void showProfile(ProfileInfo profile) {

        tv_staff_detail_title_name.setText(profile.getFullName());
        tv_staff_detail_title_phone.setText(profile.getUserName());
        // The call button is hidden when the profile's user name equals the phone stored under
        // "user_phone", and shown in every other case.
        if (PreferenceUtils.getString("user_phone", "").equals(profile.getUserName())) {
            img_vi_staff_detail_btn_call.setVisibility(View.GONE);
        } else {
            img_vi_staff_detail_btn_call.setVisibility(View.VISIBLE);
        }

        // Only the first group and the first role are shown. The group gets a " / " suffix so the
        // two read together, e.g. "Sales / " followed by "Manager".
        if (profile.getGroups() != null && profile.getGroups().size() > 0) {
            tv_staff_detail_title_group.setText(profile.getGroups().get(0).getName() + " / ");
        }
        if (profile.getRoles() != null && profile.getRoles().size() > 0) {
            tv_staff_detail_title_position.setText(profile.getRoles().get(0).getName());
        }
        if (profile.getCustomData() != null && profile.getCustomData().getJob() != null) {
            tv_staff_detail_basic_basic_name_value.setText(profile.getCustomData().getJob());
        }
        if (profile.getCustomData() != null && profile.getCustomData().getUser() != null) {
            tv_staff_detail_basic_basic_job_value.setText(profile.getCustomData().getUser());
        }
        if (profile.getCustomData() != null && profile.getCustomData().getAvatarUrl() != null) {
            CircleCropTransformation transformation = new CircleCropTransformation(AppContext.getContext());
            // Glide loads the avatar URL with a circular crop into a SimpleTarget. The default
            // avatar is shown when loading fails, and also when the profile has no custom data or
            // no URL.
            Glide.with(StaffDetailFragment.this).load(profile.getCustomData().getAvatarUrl()).transform(transformation).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    StaffDetailFragment.this.iv_staff_touxiang.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    StaffDetailFragment.this.iv_staff_touxiang.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                }
            });
        } else {
            iv_staff_touxiang.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
        }
        // Email and description are set even when they are null.
        tv_staff_detail_basic_connect_mail_value.setText(profile.getEmail());
        tv_staff_detail_basic_basic_other_remark_value.setText(profile.getDescription());
    }

    @OnClick(R.id.img_vi_staff_detail_btn_call)
    void call(View view) {
        // The profile's user name is the number passed on. The outcome of the call request comes
        // back as a CallEvent.
        SalesClueManager.getInstance().callPhone(getActivity(), profile.getUserName(), "0");
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        // Only the title's left layout is handled; any other view id does nothing.
        switch (v.getId()) {
            case R.id.title_leftLayout:// 头部左侧点击返回事件
                onFinish();
                break;

            default:
                break;
        }
    }

    // 请求员工详情
    private void requestStaffDetail() {
        // The dialog is dismissed by either event handler below.
        ensureLoadingDialog();

        // The request does not return the profile here. It is delivered later as a ProfileInfo
        // event to onEventMainThread(ProfileInfo).
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).getStaffDetail(profile.getId());
    }

    /**
     * do something on ui thread. you can directly update ui in this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo event) {
        // The dialog is dismissed even for a null event, and a null event leaves the profile and
        // views as they were.
        dismissLoadingDialog();
        // The arrival of the data
        if (event != null) {
            profile = event;
            showProfile(profile);
        }
    }

    // 发起呼叫
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        dismissLoadingDialog();
        // A "connect_call_call" response with code 0 dials the number carried in its call bean.
        // Any other method or code dials the profile's user name instead.
        if ("connect_call_call".equals(event.getMethod()) && event.getCode() == 0) {
            SalesClueManager.getInstance().dialPhone(getActivity(),
                    event.getCallBean().getVnumber());
        } else {
            SalesClueManager.getInstance().dialPhone(getActivity(), profile.getUserName());
        }
    }
}
