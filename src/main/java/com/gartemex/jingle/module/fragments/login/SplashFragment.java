/*
 * Shows the splash layout with a fade animation and after three seconds picks the first screen:
 * the guide on first launch or version change, otherwise the data screen for a logged-in user or
 * the login screen. The delayed jump is kept in handler and jumpRunnable, which onPause cancels,
 * so leaving before the delay ends stops the navigation. A resume with the resumed flag set does
 * not schedule the jump again; for a logged-in user it starts a background sync of phone contacts
 * instead.
 */
package com.gartemex.jingle.module.fragments.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.receiver.HeartService;

/**
 * 启动页
 */
public class SplashFragment extends JingleBaseFragment {


    @Bind(R.id.img_vi_splash_starting)
    ImageView img_vi_splash_starting;//启动图

    private Handler handler;
    private Runnable jumpRunnable;
    /**
     * Splash delay in milliseconds; 3000 gives three seconds before checkVersionAndNavigate runs.
     */
    private final long delayMillis = 3000L;
    private JingleBaseFragment host = this;


    @Override
    public void onResume() {
        super.onResume();
        // A normal resume restarts the animation and schedules a fresh jump; when resumed is set
        // it is cleared, no jump is scheduled, and only the contact sync runs for a logged-in
        // user.
        if (!resumed) {
            initViews();
            initTitleBar();
        } else {
            resumed = false;
            if (PreferenceUtils.getBoolean("sptool_is_login", false)) {
                startSync();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable stops the jump from switching fragments once this one is
        // paused; the null checks cover a pause before scheduleJump has run.
        if (handler != null && jumpRunnable != null) {
            handler.removeCallbacks(jumpRunnable);
        }
    }


    @Override
    public void initViews() {
        setTitleBarVisible(false);

    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_splash);
        splashLayout = (RelativeLayout) rootView.findViewById(R.id.popup_splash_rl);


    }

    @Override
    public void initListeners() {


    }


    /**
     * Schedules the jump before starting the animation, so the delay counts from this call, not
     * from the animation's end; sptool_remind_time is reset to 0 each time.
     */
    @Override
    public void initTitleBar() {
        Animation alphaAnimation = AnimationUtils.
                loadAnimation(AppContext.getContext(),
                        R.anim.splash_alpha);
        scheduleJump();
        splashLayout.startAnimation(alphaAnimation);
        PreferenceUtils.putLong("sptool_remind_time", 0L);
    }

    /**
     * Assigned in initData and animated in initTitleBar, so initData must run first.
     */
    private RelativeLayout splashLayout;


    // 延时后跳转
    private void scheduleJump() {
        // If the Handler cannot be created, for instance on a thread without a Looper, navigation
        // happens at once instead of after the delay.
        try {
            handler = new Handler();
            jumpRunnable = new Runnable() {
                @Override
                public void run() {
                    checkVersionAndNavigate();
                }
            };
            handler.postDelayed(jumpRunnable, delayMillis);
        } catch (Exception e) {
            checkVersionAndNavigate();
            e.printStackTrace();
        }
    }

    /**
     * 判断首次启动，切换界面
     */
    private void checkVersionAndNavigate() {
        // The outer catch prints any failure, such as the fragment no longer being attached when
        // the delayed call runs, and then no screen switch happens.
        try {

            PackageManager pm = getActivity().getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The guide is shown on first launch or whenever the stored version code differs from
            // this one. The stored default "0" counts as different.
            String version = String.valueOf(pi.versionCode);
            // 首次启动或版本变化，进入引导页
            if (PreferenceUtils.getBoolean("sptool_is_first", true)
                    || !PreferenceUtils.
                    getString("sptool_version_code", "0").equals(version)) {
                switchFragment(GuideFragment.class, null, 1);

            } else {
                // 判断是否已经登陆过,跳转界面
                if (PreferenceUtils.getBoolean("sptool_is_login", false)) {

                    // 用户登陆后调用获取所有用户信息
                    ServiceLocator.getInstance().
                            createService(UserBusiness.class, TenantBusiness.class).userList();

                    //启动心跳(同步信息用)
                    if (!AppContext.isServiceRunning(AppContext.getContext(),
                            HeartService.class.getName())) {
                        try {
                            Intent intent = new Intent(AppContext.getContext(),
                                    HeartService.class);
                            intent.putExtra("fragment_params", true);
                            getActivity().startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 跳转界面
                    getBaseActivity().findViewById(R.id.tv_first).setSelected(true);
                    switchFragment(DataFragment.class,null,1);
                    // 没有登陆过或者已经登出，跳转到LoginFragment
                } else {
                    getBaseActivity().findViewById(R.id.tv_first).setSelected(true);
                    switchFragment(LoginFragment.class,null,1);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the contact sync to TaskQueue's async path; check returns true once the sync call
     * returns, and getActivity() is read at whatever time TaskQueue runs it, not when it is
     * queued.
     */
    private void startSync() {
        final TaskQueue taskQueue = TaskQueue.getInstance();
        taskQueue.runAsync(new TaskQueue.TaskCallback() {
            @Override
            public boolean check() {
                SalesClueManager.getInstance()
                        .syncPhoneContacts(getActivity());
                return true;
            }
        });
    }

}
