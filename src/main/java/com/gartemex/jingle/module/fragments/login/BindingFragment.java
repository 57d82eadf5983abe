/*
 * Shows the signed-in user's name and round avatar and offers three ways on: join an existing
 * tenant, register a new one, or log out. The profile comes in through the fragment arguments. It
 * is applied on each resume that does not have the inherited resumed flag set, together with a
 * back-press handler on MainActivity that logs out but keeps the user id. The join and register
 * buttons pass this class along so the next page can navigate back here.
 */
package com.gartemex.jingle.module.fragments.login;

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
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

public class BindingFragment extends JingleBaseFragment {
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.tv_name)
    TextView tv_name;
    private Bundle params;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_binding, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_binding);
        commonTitle.showCenterText(R.string.binding_tenant);
    }

    @Override
    public void initListeners() {
        final MainActivity activity = (MainActivity) getBaseActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                JingleApplication.getInstance().logoutKeepUserId();
                activity.handleBackPress();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // Despite the method name, this fills the name and avatar from the arguments; with no
        // arguments both views keep their layout defaults.
        params = getArguments();
        if (params != null) {
            userProfile = (ProfileInfo) params.getSerializable("fragment_params");
            tv_name.setText(userProfile.getFullName());
            if (!StringUtils.isEmpty(userProfile.getAvatarUrl())) {

                CircleCropTransformation transformation = new CircleCropTransformation(AppContext.getContext());

                // Glide loads the URL off the main thread, crops it to a circle and hands the
                // result to the target; on failure nothing is set, so iv_avatar keeps whatever it
                // already showed.
                Glide.with(this)
                        .load(userProfile.getAvatarUrl())
                        .transform(transformation)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {

                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                iv_avatar.setImageDrawable(resource);
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The work runs when the flag is false; when it is true it is only cleared, so the
        // following resume reapplies the back listener and the profile.
        if (!resumed) {
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
    }

    @OnClick(R.id.btn_join_tentant)
    void joinTenant() {
        params = new Bundle();
        params.putSerializable("fragment_params_class", getClass());
        startPageWithTransition(JoinTenantFragment.class, params, 1, 1);
    }

    @OnClick(R.id.btn_register_new)
    void register() {
        params = new Bundle();
        // CompleteInformationFragment reads this key in onResume and navigates back to the stored
        // class when the user goes back.
        params.putSerializable("fragment_params_class", getClass());
        startPageWithTransition(CompleteInformationFragment.class, params, 1,1);
    }

    @OnClick(R.id.logout)
    void logout(){
        // Skipped while the activity is finishing; otherwise clears the session, swaps in
        // LoginFragment and moves the tab selection from tv_mine to tv_first.
        if (!getActivity().isFinishing()) {
            JingleApplication.getInstance().logout();
            switchFragment(LoginFragment.class, null, 1);
            getActivity().findViewById(R.id.tv_mine).setSelected(false);
            getActivity().findViewById(R.id.tv_first).setSelected(true);
        }
    }
}
