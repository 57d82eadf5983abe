/*
 * Shows the signed-in user's avatar, name and phone number, and sends taps on each row to its own
 * editing page. On resume, initTitleBar takes the avatar bitmap kept statically on MineFragment
 * and the phone saved in preferences, then showProfile overwrites them from the inherited
 * userProfile. Logout goes through a confirmation dialog into performLogout. The unregister row
 * asks the tenant service for an overview, whose ProfileInfo answer comes back through the
 * main-thread event handler. That handler also accepts plain profile updates, storing them in
 * userProfile and redrawing.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料页面
 */
public class MineInfoFragment extends JingleBaseFragment implements View.OnClickListener {
    @Bind(R.id.iv_mine_info_avatar)
    ImageView iv_mine_info_avatar;
    @Bind(R.id.tv_mine_info_name_value)
    TextView tv_mine_info_name_value;
    @Bind(R.id.tv_mine_info_phone_value)
    TextView tv_mine_info_phone_value;
    @Bind(R.id.tv_mine_info_password_value)
    TextView tv_mine_info_password_value;
    @Bind(R.id.tv_mine_info_unregister_value)
    TextView tv_mine_info_unregister_value;

    /**
     * Avatar currently on screen; copied from MineFragment.avatarBitmap in initTitleBar and
     * written back there when the title back button is pressed.
     */
    public Bitmap avatarBitmap;

    @Override
    public void onResume() {
        super.onResume();
        // Listeners and field values are set up whenever the inherited resumed flag is false. When
        // the flag is true the setup is skipped once and the flag is cleared, so the next resume
        // repeats the setup.
        if(!resumed) {
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
    }

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // rootView and commonTitle are inherited fields; the title's back icon reports to this
        // fragment's onClick, where it arrives as title_leftLayout.
        rootView = ViewUtils.inflate(R.layout.fragment_mine_infomation);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_mine_info);
        commonTitle.showCenterTextWithLeftIcon(R.string.mine_info_title, R.drawable.selector_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        iv_mine_info_avatar.setOnClickListener(this);
        tv_mine_info_name_value.setOnClickListener(this);
        tv_mine_info_phone_value.setOnClickListener(this);
        tv_mine_info_password_value.setOnClickListener(this);
        tv_mine_info_unregister_value.setOnClickListener(this);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    /**
     * Opens MineFragment first, then drops this class from the activity's fragment cache.
     */
    private void onFinish() {
        startPageWithTransition(MineFragment.class, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(MineInfoFragment.class);
    }

    @Override
    public void initTitleBar() {
        // The avatar and phone set here stay on screen when showProfile returns early because the
        // profile has no tenant.
        avatarBitmap = MineFragment.avatarBitmap;
        iv_mine_info_avatar.setImageBitmap(avatarBitmap);
        String phone = PreferenceUtils.getString("user_phone", "");
        tv_mine_info_phone_value.setText(phone);

        showProfile(userProfile);
    }

    /**
     * A null profile shows the anonymous name and blanks the phone, and a profile without a tenant
     * changes nothing. Otherwise the name falls back to the anonymous label when missing, and the
     * phone is replaced, left blank when the user name is not numeric.
     */
    private void showProfile(ProfileInfo userProfile) {
        if(userProfile == null) {
            tv_mine_info_name_value.setText("匿名用户");
            tv_mine_info_phone_value.setText("");
            return;
        }
        if(userProfile.getTenant() == null) {
            return;
        }
        tv_mine_info_name_value.setText(userProfile.getFullName() == null ? "匿名用户" : userProfile.getFullName());
        String userPhone = "";
        // A numeric user name is shown as the phone. BigDecimal.toPlainString prints it without
        // exponent notation and drops leading zeros, so "0138" would show as "138" if it passes
        // the numeric check.
        if(!StringUtils.isEmpty(this.userProfile.getUserName()) && StringUtils.isNumeric(userProfile.getUserName())) {
            BigDecimal bigDecimal = new BigDecimal(this.userProfile.getUserName());
            userPhone = bigDecimal.toPlainString();
        }
        tv_mine_info_phone_value.setText(userPhone);
        if(!StringUtils.isEmpty(userProfile.getAvatarUrl()) && StringUtils.isUrl(userProfile.getAvatarUrl())) {
            // Glide is bound to this fragment, so the request follows its lifecycle; the
            // circle-crop transform rounds the image before it reaches the SimpleTarget.
            RequestManager request = Glide.with(MineInfoFragment.this);
            try {
                request.load(userProfile.getAvatarUrl())
                        .transform(new CircleCropTransformation(AppContext.getContext())).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                  GlideAnimation<? super GlideDrawable> glideAnimation) {
                        iv_mine_info_avatar.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // A failed download shows the bundled default avatar, not the bitmap
                        // copied from MineFragment.
                        iv_mine_info_avatar.setImageResource(R.mipmap.avatar1);
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while building the request land here; they restore the
                // bitmap taken from MineFragment.
                e.printStackTrace();
                iv_mine_info_avatar.setImageBitmap(avatarBitmap);
            }
        }
    }

    /**
     * Reached through the view binder's debouncing listener. No dialog is built once the activity
     * is finishing, and the cancel button has no listener, so it only closes the dialog.
     */
    @OnClick(R.id.btn_mine_info_logout)
    void logout(View view) {
        if(!(getActivity().isFinishing())) {
            new AlertDialog.Builder(getActivity())
                    .setTitle("确认")
                    .setMessage("确定退出吗？")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            performLogout();
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saves the on-screen avatar back into MineFragment before leaving, so that page shows
            // the same image.
            case R.id.title_leftLayout:     // 返回
                MineFragment.avatarBitmap = this.avatarBitmap;
                onFinish();
                break;
            case R.id.tv_mine_info_name_value:      // 姓名
                startPageWithTransition(MineInfoNameFragment.class, null, 1, 1);
                break;
            case R.id.tv_mine_info_phone_value:     // 手机号
                startPageWithTransition(ModifyPhoneFragment.class, null, 1, 1);
                break;
            case R.id.tv_mine_info_password_value:  // 登陆密码， 跳转到具体页面
                startPageWithTransition(ModifyPasswordFragment.class, null, 1, 1);
                break;
            case R.id.tv_mine_info_unregister_value:    // 企业注销
                // The loading dialog stays up until onEventMainThread receives the ProfileInfo
                // answer to overview().
                ensureLoadingDialog();
                ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).overview();
                break;
            case R.id.iv_mine_info_avatar:  //  修改头像
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", MineInfoFragment.class);
                startPageWithTransition(SystemAvatarFragment.class, bundle, 1, 1);
                break;
        }
    }

    /**
     * The service logout and the switch to LoginFragment run before the application-wide logout;
     * the bottom bar then moves its selection from the mine tab to the first tab.
     */
    private void performLogout() {
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).logout();
        replaceFragment(LoginFragment.class, null, 1);
        JingleApplication.getInstance().logout();
        View tvMine = getActivity().findViewById(R.id.tv_mine);
        tvMine.setSelected(false);
        View tvMain = getActivity().findViewById(R.id.tv_first);
        tvMain.setSelected(true);
    }
    // 注销判断结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo tenantProfile) {
        // Dismissed for every ProfileInfo event, including those that are not answers to the
        // unregister check.
        dismissLoadingDialog();
        if(tenantProfile != null) {
            // A non-null tenant user count marks the answer to overview(); without it the event is
            // treated as a profile refresh.
            if(tenantProfile.getTenantUserCount() != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", this.getClass());
                bundle.putInt("fragment_params", tenantProfile.getTenantUserCount());
                // With a count of 1, UnregisterFragment opens. With a count of 3, one admin and
                // identity "admin", the blocking dialog appears instead. With a count of 3 and any
                // other identity, the last branch opens UnregisterFragment. The count travels
                // under fragment_params.
                if(tenantProfile.getTenantUserCount() != null && tenantProfile.getTenantUserCount() == 1) {
                    startPageWithTransition(UnregisterFragment.class, bundle, 1, 1);
                } else if(tenantProfile.getTenantAdminCount() != null && tenantProfile.getTenantAdminCount() == 1
                        && "admin".equals(tenantProfile.getIdentity())) {
                    // setCancelable(false) leaves the acknowledge button as the only way to close
                    // this dialog.
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setCancelable(false)
                            .setMessage("您是公司最后一个管理员了,而且公司还有其他员工,请您登录钉铛管理平台进行管理员权限转移后再进行注销")
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    if(!dialog.isShowing()) {
                        dialog.show();
                    }
                } else if(tenantProfile.getTenantUserCount() != null && tenantProfile.getTenantUserCount() != 1) {
                    startPageWithTransition(UnregisterFragment.class, bundle, 1, 1);
                }
            } else {
                // The profile answer replaces the inherited userProfile before redrawing, so later
                // reads see the updated data.
                userProfile = tenantProfile;
                showProfile(tenantProfile);
            }
        }
    }
}
