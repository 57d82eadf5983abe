/*
 * Shows the user's own profile page: name, tenant, agent number with expiry, group and role, and
 * the avatar. Each resume sends a tenant-info request through the service locator and slides two
 * panels into place. Results come in as EventBus events on the main thread. A ProfileInfo fills
 * the views, a ShareBean opens the share popup, and an Integer error code may show a toast. Clicks
 * open other pages through startPageWithTransition or show the share popup built by
 * showShareDialog. Activity results go on to UMShareAPI so sharing can finish.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.umeng.SharedPopup;
import com.gartemex.umeng.UmengShareConfig;
import com.gartemex.umeng.bean.Icon;
import com.gartemex.umeng.bean.ShareBean;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 我的页面
 */
public class MineFragment extends JingleBaseFragment implements View.OnClickListener {

    /**
     * These fields are assigned directly by the generated binder in the same package, so they must
     * stay non-private.
     */
    @Bind(R.id.tv_group_position)
    TextView tv_group_position;
    @Bind(R.id.iv_mine_avatar)
    ImageView iv_mine_avatar;
    @Bind(R.id.tv_tenant_name)
    TextView tv_tenant_name;
    @Bind(R.id.tv_tenant_number)
    TextView tv_tenant_number;
    @Bind(R.id.tv_agent_number)
    TextView tv_agent_number;
    @Bind(R.id.tv_agent_number_expired)
    TextView tv_agent_number_expired;
        @Bind(R.id.view_halving_3)
    View view_halving_3;
    @Bind(R.id.tv_invitation)
    TextView tv_invitation;
    @Bind(R.id.tv_share)
    TextView tv_share;
    @Bind(R.id.rl_mine_bg)
    RelativeLayout rl_mine_bg;
    @Bind(R.id.rl_mine_basic)
    RelativeLayout rl_mine_basic;

    /**
     * Static, so the bitmap is shared by every instance and kept when the fragment is recreated;
     * initTitleBar reads and replaces it.
     */
    public static Bitmap avatarBitmap;
    /**
     * Not bound by annotation; it is looked up by hand in initData from the freshly inflated
     * rootView.
     */
    private TextView tvName;


    @Override
    public void initListeners() {
        // The cast assumes the hosting activity is a MainActivity; any other host throws
        // ClassCastException here.
        final MainActivity mainActivity = (MainActivity) getBaseActivity();
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                mainActivity.handleBackPress();
            }
        });

    }

    @Override
    public void initViews() {
        // 显示标题栏
        setTitleBarVisible(true);

        setNoNetworkVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Inflates with the application context and no parent, then assigns the inherited rootView
        // that tvName is read from.
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_mine, null);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
    }

    @Override
    public void initTitleBar() {
        // The first call decodes the default avatar resource. Later calls pass the existing bitmap
        // through BitmapUtil.processBitmap, so each call works on the result of the previous one.
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.avatar1);
        } else {
            avatarBitmap = BitmapUtil.processBitmap(avatarBitmap);
        }
        iv_mine_avatar.setImageBitmap(avatarBitmap);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for tenant info again on every resume, not just on first display.
        onFinish();

        // The inherited resumed flag skips listener registration once: when it is true it is
        // cleared and initListeners is not called this time.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }

        // RELATIVE_TO_SELF offsets are fractions of the view's own size: Y goes from 1 to 0, so a
        // 300 px tall panel starts 300 px lower and slides up into place over 500 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(500);
        rl_mine_basic.startAnimation(animation);

        // The mirror case: Y goes from -1 to 0, so the background slides down from one height
        // above while the basic panel rises.
        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation2.setDuration(500);
        rl_mine_bg.startAnimation(animation2);
    }


    private void onFinish() {
        // Uses the second entry of AppConfig.PERMISSION_SCOPES, so that array needs at least two
        // elements.
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class)
                .getTenantInfo(AppConfig.PERMISSION_SCOPES[1]);
    }

    @OnClick(R.id.iv_mine_avatar)
    void mineInfo() {
        startPageWithTransition(MineInfoFragment.class, null, 1, 1);
    }


    @OnClick(R.id.tv_invitation)
    void mineInvitation() {
        Bundle bundle = new Bundle();
        // Passes this fragment's class so the invitation page can tell which page opened it.
        bundle.putSerializable("fragment_params_class", this.getClass());
        startPageWithTransition(InvitationFragment.class, bundle, 1, 1);
    }

    /**
     * @desc 弹出分享框
     */
    @OnClick(R.id.tv_share)
    void mineRecommend(View v) {
        ShareBean shareBean = new ShareBean();
        // The icon URL is built by appending a path to ApiConfig.host, so the host value needs a
        // trailing slash to form a valid address.
        shareBean.setIcon(ApiConfig.host + "statics/logo/logo.png");
        shareBean.setTitle("钉铛，我的客户管理营销中心");
        shareBean.setLink("http://a.app.qq.com/o/simple.jsp?pkgname=com.gartemex.jingle");
        shareBean.setContent("我在使用钉铛，可以精准分类管理客户，随时听取通话录音，提高销售跟进效率，促进订单增加");
        // v is the tapped share view; it anchors the popup.
        showShareDialog(getActivity(), v, shareBean);

    }

    /**
     * @desc 关于
     */
    @OnClick(R.id.tv_about)
    void version() {
        startPageWithTransition(MineVersionFragment.class, null, 1, 1);
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog(Activity activity, View view, ShareBean bean) {
        // The list order sets the order of the share targets in the popup.
        ArrayList<Icon> list = buildShareIcons();
        UmengShareConfig umengShareConfig = new UmengShareConfig.Builder()
                .setActivity(activity)
                .setDisplayList(list)
                .setView(view)
                .setShareBean(bean)
                .build();
        SharedPopup.getInstance().showShareList(umengShareConfig);
    }

    /**
     * Static because it uses no instance state; it always returns three entries, each with a label
     * and a mipmap icon.
     */
    private static ArrayList<Icon> buildShareIcons() {
        ArrayList<Icon> list = new ArrayList<Icon>();

        Icon item1 = new Icon();
        item1.setText("分享到微信");
        item1.setResource(R.mipmap.btn_mine_share_wechat);
        list.add(item1);

        Icon item2 = new Icon();
        item2.setText("分享到朋友圈");
        item2.setResource(R.mipmap.btn_mine_share_wechat_circle);
        list.add(item2);

        Icon item3 = new Icon();
        item3.setText("分享到手机QQ");
        item3.setResource(R.mipmap.btn_mine_share_qq);
        list.add(item3);

        return list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareBean event) {

        // The loading dialog is closed for every ShareBean event, but the popup opens only when
        // the content is non-empty, anchored to tv_share.
        dismissLoadingDialog();
        if (!StringUtils.isEmpty(event.getContent())) {
            showShareDialog(getActivity(), tv_share, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo event) {

        // Ignores null or id-less profiles. The event is stored in the inherited userProfile
        // before updateProfile runs, because the avatar load there reads userProfile.
        if (event != null && !StringUtils.isEmpty(event.getId())) {
            userProfile = event;
            updateProfile(event);
        }
    }

    private void updateProfile(ProfileInfo event) {
        // The agent number and expiry come from the cached profile for the stored user_id (default
        // ""), not from the event; all other views use the event.
        ProfileInfo profile = BusinessDatabase.getInstance().getProfileById(
                PreferenceUtils.getString("user_id", ""));

        if (profile != null && !StringUtils.isEmpty(profile.getAgentNumber())) {
            tv_agent_number_expired.setVisibility(View.VISIBLE);

            tv_agent_number.setText(ViewUtils.getString(R.string.mine_agent_number) + " : " + profile.getAgentNumber());
            // The colour is reset to grey each time before the expiry check, so a renewed number
            // stops showing red.
            tv_agent_number_expired.setTextColor(ViewUtils.getColor(R.color.color_999999));
            tv_agent_number_expired.setText(profile.getAgentExpiredAt() == null ? "" : DateUtils.formatDate(profile.getAgentExpiredAt()) + "到期");
            // Expiry is in epoch milliseconds: a value earlier than now, for example yesterday's
            // timestamp, turns the text red.
            if (profile.getAgentExpiredAt() != null && profile.getAgentExpiredAt() < System.currentTimeMillis()) {
                tv_agent_number_expired.setTextColor(ViewUtils.getColor(R.color.red));
            }
        } else {
            tv_agent_number.setText(ViewUtils.getString(R.string.mine_agent_number) + " : 暂未分配");
            tv_agent_number_expired.setVisibility(View.GONE);
        }

        // Falls back to a placeholder name only when the full name is null; an empty name is shown
        // as is.
        tvName.setText((event.getFullName() == null ? "匿名用户" : event.getFullName()));
        tv_tenant_number.setText("编号 : " + event.getTenantId());

        // The avatar is requested only when customData and a non-empty URL exist; otherwise the
        // current image stays. Glide.with(this) ties the request to this fragment's lifecycle, and
        // a failed load shows the default avatar1 image.
        if (event.getCustomData() != null && !StringUtils.isEmpty(event.getCustomData().getAvatarUrl()))//头像
        {
            CircleCropTransformation circleCropTransformation = new CircleCropTransformation(AppContext.getContext());
            Glide.with(this)
                    .load(userProfile.getCustomData().getAvatarUrl())
                    .transform(new BitmapTransformation[]{circleCropTransformation})
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                            iv_mine_avatar.setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            iv_mine_avatar.setImageResource(R.mipmap.avatar1);
                        }
                    });
        }

        // Joins the first group and first role. For example, group "Sales" and role "Lead" give
        // "Sales | Lead", a role alone gives " | Lead", and neither gives "".
        String strGroupName = "";
        if (event.getGroups() != null && event.getGroups().size() != 0 && !StringUtils.isEmpty(event.getGroups().get(0).getName())) {
            strGroupName = event.getGroups().get(0).getName();
        }

        if (event.getRoles() != null && event.getRoles().size() != 0 && !StringUtils.isEmpty(event.getRoles().get(0).getName())) {
            strGroupName = strGroupName + " | " + event.getRoles().get(0).getName();
        }
        tv_group_position.setText(strGroupName);

        if (event.getCustomData() != null) {
            // The invitation entry and its divider show only for the "admin" identity; when
            // customData is null their visibility is left unchanged.
            if ("admin".equals(event.getCustomData().getIdentity())) {
                tv_invitation.setVisibility(View.VISIBLE);
                view_halving_3.setVisibility(View.VISIBLE);
            } else {
                tv_invitation.setVisibility(View.GONE);
                view_halving_3.setVisibility(View.GONE);
            }
        }

        //更新租户名字
        if (event.getTenant() != null) {
            // A null tenant leaves the name text unchanged, while an empty name clears it.
            tv_tenant_name.setText(StringUtils.isEmpty(event.getTenant().getName()) ? "" : event.getTenant().getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer errCode) {
        // Only codes 41010 and 41012 show the generic error toast; all other codes are ignored
        // here.
        switch (errCode) {
            case 41010:
            case 41012:
                ToastUtils.showShort(AppContext.getContext(), R.string.error_code_4xx_5xx);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish callbacks from the apps it
        // launched for sharing.
        UMShareAPI.get(AppContext.getContext()).onActivityResult(requestCode,
                resultCode, data);
    }
}
