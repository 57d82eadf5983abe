/*
 * Hosts the app's single content area and bottom tab bar, swapping fragments into R.id.content on
 * tab clicks and in reply to EventBus events. onCreate shows the splash screen, registers on the
 * bus and starts the push service. onStart checks the version and registers again, onResume starts
 * background services, and onStop unregisters. Most of the flow goes through the BaseEvent
 * subscriber, which picks a fragment, dialog or toast from the event's type or code. Key, back and
 * outside-touch callbacks go to the one listener a fragment has set, and a touch outside a focused
 * EditText hides the keyboard.
 */
package com.gartemex.jingle.module;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;
import com.igexin.sdk.PushManager;
import com.gartemex.base.BaseAbstractActivity;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.callback.ConfirmDialog;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.business.AppSys;
import com.gartemex.jingle.module.business.ILoginBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.AppSysBusiness;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.call.AppUpdater;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.LocationBean;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.event.AlertEvent;
import com.gartemex.jingle.module.entity.event.LocationEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.event.StartInitEvent;
import com.gartemex.jingle.module.entity.event.UpdateApkEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.entity.response.StartInit;
import com.gartemex.jingle.module.fragments.CRMFragment;
import com.gartemex.jingle.module.fragments.DataFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.clue.IntentionRemindFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueCallingFragment;
import com.gartemex.jingle.module.fragments.login.BindingFragment;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.fragments.login.SplashFragment;
import com.gartemex.jingle.module.fragments.mine.MineFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;
import com.gartemex.jingle.module.fragments.works.WorksFragment;
import com.gartemex.jingle.module.receiver.GTService;
import com.gartemex.jingle.module.receiver.HeartService;
import com.gartemex.jingle.module.receiver.JingleIntentService;
import com.gartemex.jingle.module.receiver.RecordPhoneStateService;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fragmentCache and the addFragment, replaceFragment and showFragment calls used below come from
 * BaseAbstractActivity.
 */
public class MainActivity extends BaseAbstractActivity {

    /**
     * The tab views are filled in by ButterKnife.bind in onCreate and set back to null in
     * onDestroy; tv_works is also the anchor for the schedule reminder dialog.
     */
    @Bind(R.id.tv_first)
    TextView tv_first;
    @Bind(R.id.tv_works)
    public TextView tv_works;
    @Bind(R.id.tv_connection)
    TextView tv_connection;
    @Bind(R.id.tv_mine)
    TextView tv_mine;
    /**
     * Points at the most recently created activity, set in onCreate; the permission callback and
     * the contact-sync task read it.
     */
    public static MainActivity instance;
    /**
     * Each listener slot holds at most one callback: a later setter call replaces the earlier one,
     * and null turns it off.
     */
    private OnBackPressListener backPressListener;
    private OnKeyEventListener keyEventListener;
    private OnOutsideTouchListener outsideTouchListener;
    /**
     * Holds the dialog last built for the lease, offline, caller-number or alert branches; the
     * lease and offline branches check it so that a second dialog is not opened while one is
     * showing.
     */
    private AlertDialog dialog;

    // 输入法管理对象
    protected InputMethodManager inputMethodManager;

    /**
     * Request code for the storage permission asked for before the update dialog;
     * onRequestPermissionsResult matches on it.
     */
    private final int permissionRequestCode = 10001;
    /**
     * Time of the last accepted switchTab call, used to drop tab switches that come within 200 ms
     * of it.
     */
    private long lastTabClickTime = 0;
    // 用户退出判断属性
    private long lastBackPressTime = 0;

    /**
     * Set from each UpdateApkEvent; while it is false, a newer version reported by a
     * StartInitEvent does not open the update dialog.
     */
    private boolean shouldUpgrade = true;

    /**
     * Last successful StartInit result, kept so the update dialog can be shown once storage
     * permission is granted.
     */
    private StartInit startInit = null;

    // 登录用户是否被退出标记
    public static boolean loggedOut = false;

    /**
     * Container id for fragments; onActivityResult looks up the current fragment in the same view.
     */
    @Override
    public int getContentId() {
        return R.id.content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to happen before switchTab, which selects tv_first.
        ButterKnife.bind(this);

        instance = this;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Starts on the splash screen with the first tab highlighted; this also opens the 200 ms
        // switch window, so a tab tap right after launch is ignored.
        switchTab(SplashFragment.class, tv_first);
        // The isRegistered check stops onStart and onCreate from both registering, since EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false);

        // 初始化个推服务
        PushManager.getInstance().initialize(this.getApplicationContext(), GTService.class);
        // 注册个推自定义的intentService
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), JingleIntentService.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        checkVersion();
        // Registering again is needed because onStop unregisters, so events are only handled
        // between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.tv_first, R.id.tv_works, R.id.tv_connection, R.id.tv_mine})
    void onTabClick(View view) {
        // Maps each tab id to its fragment; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_first:
                switchTab(DataFragment.class, tv_first);
                break;
            case R.id.tv_works:
                switchTab(WorksFragment.class, tv_works);
                break;
            case R.id.tv_connection:
                switchTab(CRMFragment.class, tv_connection);
                break;
            case R.id.tv_mine:
                switchTab(MineFragment.class, tv_mine);
                break;
        }
    }

    /**
     * Selects tabView and shows fragmentClass unless another switch was accepted in the last 200
     * ms. A negative difference is also accepted, covering a clock that went backwards: with last
     * = 5000, now = 4000 gives -1000 and passes, while now = 5150 gives 150 and is dropped.
     */
    public void switchTab(Class fragmentClass, TextView tabView) {
        long crTime = System.currentTimeMillis();
        if (crTime - lastTabClickTime > 200 || crTime - lastTabClickTime < 0) {
            lastTabClickTime = crTime;
        } else {
            return;
        }

        clearTabSelection();
        tabView.setSelected(true);

        addFragment(fragmentClass, null, 1);
    }

    /**
     * Highlights a tab by id without changing the fragment or the 200 ms window; an unknown id
     * falls back to the first tab.
     */
    public void selectTab(int id) {
        clearTabSelection();
        switch (id) {

            case R.id.tv_first:
                tv_first.setSelected(true);
                break;
            case R.id.tv_works:
                tv_works.setSelected(true);
                break;
            case R.id.tv_connection:
                tv_connection.setSelected(true);
                break;
            case R.id.tv_mine:
                tv_mine.setSelected(true);
                break;
            default:
                tv_first.setSelected(true);
                break;
        }
    }

    /**
     * Deselects all four tabs; callers either select one again or leave none selected while a
     * login or binding screen is shown.
     */
    public void clearTabSelection() {
        tv_works.setSelected(false);
        tv_first.setSelected(false);
        tv_connection.setSelected(false);
        tv_mine.setSelected(false);
    }

    /**
     * Sends the installed versionCode, as a string, to the version service that ServiceLocator
     * creates on each call.
     */
    private void checkVersion() {
        ServiceLocator.getInstance().createService(AppSysBusiness.class, AppSys.class).checkVersion(String.valueOf(JingleApplication.versionCode));
    }

    /**
     * Exits on a second back press within 1 s of the one that armed it and returns true; otherwise
     * it shows the again_press_quit toast and returns false. DataFragment is removed from the
     * cache before finish and System.exit end the process.
     */
    public boolean handleBackPress() {
        boolean isDoubleBackPress = isDoubleBackPress();
        if (isDoubleBackPress) {
            fragmentCache.removeCachedFragment(DataFragment.class);
            finish();
            System.exit(0);
        } else {
            ToastUtils.showShort(ViewUtils.getContext(), ViewUtils.getString(R.string.again_press_quit));
        }
        return isDoubleBackPress;
    }

    /**
     * Only a miss resets the timer. Presses at T and T+600 ms give false, then true; presses at T
     * and T+1500 ms give false both times, and the second one arms a new window.
     */
    private boolean isDoubleBackPress() {
        boolean result = System.currentTimeMillis() - lastBackPressTime < 1000;

        if (!result) {
            lastBackPressTime = System.currentTimeMillis();
        }

        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the four tab fields through the view binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        // 用户被踢跳转
        if (loggedOut) {
            // A kicked-out user gets a toast and is sent to the splash screen once, because the
            // flag is reset here; this happens before super.onResume.
            ToastUtils.showShort(AppContext.getContext(), R.string.public_heart_logout);
            loggedOut = false;
            switchTab(SplashFragment.class, tv_first);
        }

        super.onResume();
        Bugtags.onResume(this);
        MobclickAgent.onResume(this);

        // HeartService is started only when it is not already running, and a failure to start it
        // is printed instead of thrown; RecordPhoneStateService is started on every resume with no
        // such check.
        if (!AppContext.isServiceRunning(AppContext.getContext(), HeartService.class.getName())) {
            try {
                startService(new Intent(AppContext.getContext(), HeartService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startService(new Intent(this, RecordPhoneStateService.class));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart, so no events are delivered while the activity is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 退回登录
     */
    private void returnToLogin() {
        // Does nothing unless the saved login flag is set; otherwise it clears the tabs, shows the
        // login screen and logs the application out.
        if (PreferenceUtils.getBoolean("sptool_is_login", false)) {
            clearTabSelection();
            addFragment(LoginFragment.class, null, 1);
            JingleApplication.getInstance().logout();
        }
    }

    /**
     * 重写接受键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Every key is reported to the key listener. A first back press (repeat count 0) goes to
        // the back listener and is always reported as handled, so the default back action does not
        // run. Repeats of a held back key and all other keys get the default handling.
        boolean b;
        if (keyEventListener != null) {
            keyEventListener.onKeyEvent();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (backPressListener != null) {
                backPressListener.onBackPress();
            }
            b = true;
        } else {
            b = super.onKeyDown(keyCode, keyEvent);
        }
        return b;
    }

    /**
     * 将结果转交给内容区当前的fragment
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment currently in R.id.content gets the result, and nothing is forwarded
        // when the container is empty.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (null != fragment)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every dispatched key event is reported to the key listener and to Bugtags before normal
        // dispatch.
        if (keyEventListener != null) {
            keyEventListener.onKeyEvent();
        }
        Bugtags.onDispatchKeyEvent(this, event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called for key events before they are handled.
     */
    public interface OnKeyEventListener {
        void onKeyEvent();
    }

    public void setKeyEventListener(OnKeyEventListener listener) {
        this.keyEventListener = listener;
    }

    /**
     * Called on the first back key press instead of the default back action.
     */
    public interface OnBackPressListener {
        void onBackPress();
    }

    public void setBackPressListener(OnBackPressListener listener) {
        this.backPressListener = listener;
    }

    /**
     * Called after a tap outside the focused EditText has hidden the keyboard.
     */
    public interface OnOutsideTouchListener {
        void onOutsideTouch();
    }

    public void setOutsideTouchListener(OnOutsideTouchListener listener) {
        this.outsideTouchListener = listener;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Bugtags.onDispatchTouchEvent(this, ev);
        // Only ACTION_DOWN is checked, so a gesture hides the keyboard once, at its start.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View (点击view)
            View currentFocus = getCurrentFocus();
            if (isOutsideEditText(currentFocus, ev)) {
                // 隐藏键盘
                toggleSoftInput(false, currentFocus);
                if (outsideTouchListener != null) {
                    outsideTouchListener.onOutsideTouch();
                }
            }
        }
        boolean b;
        // An exception thrown during dispatch is printed and the event is counted as consumed, so
        // it does not reach the caller.
        try {
            b = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            b = true;
        }
        return b;
    }

    /**
     * 判断点击事件是否在EditText的区域外
     *
     * @param v
     * @param ev
     * @return
     */
    public boolean isOutsideEditText(View v, MotionEvent ev) {
        // Returns true only when v is an EditText and the touch lies outside its bounds in the
        // window; no focus or any other view type gives false. All edge tests are strict, so a
        // touch exactly on an edge counts as outside. For example, a 200x50 field at (10,100)
        // keeps touches with 10 < x < 210 and 100 < y < 150.
        boolean b;
        if (v == null || !(v instanceof EditText)) {
            b = false;
        } else {

            int[] location = {0, 0};

            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                b = false;
            } else {
                b = true;
            }
        }
        return b;
    }

    /**
     * 是否显示输入法键盘
     *
     * @param visibility
     * @param view
     */
    public void toggleSoftInput(boolean visibility, View view) {
        // view must not be null, since hiding uses its window token; HIDE_NOT_ALWAYS leaves open a
        // keyboard that was shown with SHOW_FORCED.
        if (visibility) {
            inputMethodManager.showSoftInput(view, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示意向提醒界面
     *
     * @param remind
     */
    private void showIntentionRemind(CrmRemind remind) {
        // 意向提醒和线索拨打界面都不可见时，展示意向提醒
        if (!fragmentCache.getFragment(IntentionRemindFragment.class, 1).isVisible()
                && !fragmentCache.getFragment(SaleClueCallingFragment.class, 1).isVisible()) {
            // The reminder reaches IntentionRemindFragment under the fragment_params key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", remind);
            addFragment(IntentionRemindFragment.class, bundle, 1);
        }
    }

    /**
     * 显示预约详情
     */
    private void showWorksDetail(String worksId) {
        // An empty id is ignored. If the detail screen is already visible, the works service is
        // asked for that id's detail; otherwise the screen is opened with a WorksBean that carries
        // the id.
        if (!StringUtils.isEmpty(worksId)) {
            if (fragmentCache.getFragment(WorksDetailFragment.class, 1).isVisible()) {
                ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksDetail(worksId);
            } else {
                Bundle args = new Bundle();
                args.putSerializable("fragment_params", new WorksBean(worksId));
                showFragment(WorksDetailFragment.class, args, 1);
            }
        }
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Logs out first and then logs in again with the saved phone and password; if either is
        // empty, the login flag is cleared and the login screen is shown instead.
        String account = PreferenceUtils.getString("user_phone", "");
        String password = PreferenceUtils.getString("user_password", "");
        JingleApplication.getInstance().logout();
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            PreferenceUtils.putBoolean("sptool_is_login", false);
            addFragment(LoginFragment.class, null, 1);
        } else {
            ServiceLocator.getInstance()
                    .createService(LoginBusiness.class, ILoginBusiness.class)
                    .login(account, password);
        }
    }

    /**
     * 检查权限
     *
     * @param permission
     * @param requestCode
     * @return
     */
    private boolean checkPermission(String permission, int requestCode) {
        // Returns true only when the permission is already granted. When the system says a
        // rationale should be shown, it only shows the storage toast; otherwise it starts the
        // request, whose answer comes to onRequestPermissionsResult with requestCode.
        boolean b;
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission)) {
                ToastUtils.showLong(this, R.string.public_no_storage_permission);
                b = false;
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, requestCode);
                b = false;
            }
        } else {
            b = true;
        }
        return b;
    }

    /**
     * 系统权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request is handled: if granted and a StartInit is stored, the update
        // dialog is shown for it, and if denied a toast is shown. Other request codes are ignored.
        switch (requestCode) {
            case permissionRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (startInit != null) {
                        AppUpdater.getInstance().showUpdateDialog(MainActivity.instance, startInit);
                    }
                } else {
                    ToastUtils.showLong(this, R.string.public_no_storage_permission);
                }
                break;
        }
    }

    /**
     * EventBus监听方法
     *
     * @param remind
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CrmRemind remind) {
        // 意向提醒
        if (remind.getType() == 3) {
            // Only reminders of type 3 open the intention reminder; other types are ignored here.
            showIntentionRemind(remind);
        }
    }

    /**
     * The first matching branch wins, in this order: StartInitEvent, LocationEvent and
     * ProfileInfoEvent by type; then codes 10000, 20, 41008, 141202 and 41003; then AlertEvent and
     * UpdateApkEvent by type. Anything left only shows a toast when asked to. For example, an
     * AlertEvent with code 20 gets the offline dialog, not the alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof StartInitEvent) {
            final StartInitEvent startInitEvent = (StartInitEvent) event;
            boolean isShowUpdateApk = false;
            // Only a code-0 reply for the START_INIT method is stored; other StartInitEvents still
            // go on to the permission request below.
            if (startInitEvent.getCode() == 0 &&
                    startInitEvent.START_INIT.equals(startInitEvent.getMethod())) {
                startInit = startInitEvent.getInit();
                // Needs a server version above the installed one while shouldUpgrade is true.
                // showUpdateDialog runs right after checkPermission, and runs again from
                // onRequestPermissionsResult if the request is granted.
                if (startInit.getVersionCode() > AppContext.getVersionCode(this) && shouldUpgrade) {
                    //检查权限
                    checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionRequestCode);
                    AppUpdater.getInstance().showUpdateDialog(MainActivity.instance, startInit);
                    isShowUpdateApk = true;
                }

                // 加载地理位置信息
                if (PreferenceUtils.getBoolean("sptool_is_user_location", false)) {
                    SalesClueManager.getInstance().startLocationUpdate();
                }
            }
            // When no update dialog was opened, the common runtime permissions are requested
            // instead.
            if (!isShowUpdateApk) {
                AppContext.requestPermissions(new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
            }
        } else if (event instanceof LocationEvent) {
            final LocationEvent loginInfoEvent = (LocationEvent) event;
            // Stores the latitude from getY and the longitude from getX, narrowed to float.
            // Updates from "location_detail" are not stored.
            if (event.getCode() == 0 &&
                    !"location_detail".equals(loginInfoEvent.getMethod())) {
                LocationBean locationBean = loginInfoEvent.getLocation();
                // 记录最后一次定位信息
                PreferenceUtils.putLong("sptool_last_location_time", locationBean.getCreatedAt());
                PreferenceUtils.putFloat("sptool_last_location_latitude", (float) locationBean.getY());
                PreferenceUtils.putFloat("sptool_last_location_longitude", (float) locationBean.getX());
            }
        } else if (event instanceof ProfileInfoEvent) {
            final ProfileInfo userInfo = ((ProfileInfoEvent) event).getProfileInfo();
            if (userInfo != null) {
                clearTabSelection();
                Bundle bundle = new Bundle();
                // This bundle is only passed on in the unbound branch, to BindingFragment.
                bundle.putSerializable("fragment_params_class", getClass());
                // A tenant id that is not empty and not "0" counts as bound. The login info is
                // saved, DataFragment replaces the content, the profile is shared with all
                // JingleBaseFragments through the static userProfile, and the cached login screen
                // is dropped. Otherwise a profile with an id opens BindingFragment; without an id
                // nothing is shown and the tabs stay cleared.
                if (!StringUtils.isEmpty(userInfo.getTenantId()) && !"0".equals(userInfo.getTenantId())) { //已绑定
                    // 设置登录信息
                    SalesClueManager.getInstance().saveLoginInfo(this, userInfo);
                    replaceFragment(DataFragment.class, null, 1);
                    JingleBaseFragment.userProfile = userInfo;
                    fragmentCache.removeCachedFragment(LoginFragment.class);

                    checkVersion();
                    ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).userList();

                    if (PreferenceUtils.getBoolean("sptool_is_login", false)) {
                        // Contact sync is handed to TaskQueue.runAsync only for a user whose login
                        // flag is set, and the task's check returns true once the sync call
                        // returns.
                        TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
                            @Override
                            public boolean check() {
                                SalesClueManager.getInstance().syncPhoneContacts(instance);
                                return true;
                            }
                        });
                    }
                } else { // 未绑定租户
                    if (userInfo != null && !StringUtils.isEmpty(userInfo.getId())) {
                        PreferenceUtils.putString("user_id", userInfo.getId());
                        bundle.putSerializable("fragment_params", userInfo);
                        addFragment(BindingFragment.class, bundle, 1);
                    }
                }
            }
        } else if (10000 == event.getCode()) {
            // A new dialog is built only when the dialog field holds none that is showing, so
            // while any tracked dialog is open this event is dropped. The dialog cannot be
            // cancelled; both buttons return to login, and the negative button also dials the
            // R.string.tel number.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("提示").setMessage("您的租约已到期，如您决定继续使用，" +
                                "请联系您的客户经理联系续约事项或致电4000123456")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                returnToLogin();
                            }
                        }).setNegativeButton("致电", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                returnToLogin();
                                SalesClueManager.getInstance().dialPhone(AppContext.getContext(), ViewUtils.getString(R.string.tel));
                            }
                        }).create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } else if (20 == event.getCode()) {
            // Uses the same guard as above. The message comes from the event; the negative button
            // returns to login and the positive one runs autoLogin.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new AlertDialog.Builder(this)
                        .setCancelable(false).setTitle("下线通知")
                        .setMessage(event.getDescription())
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                returnToLogin();
                            }
                        }).setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                autoLogin();
                            }
                        }).create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } else if (41008 == event.getCode()) {
            // When the cache yields a login fragment, the description is shown in a one-button
            // dialog; otherwise it is shown as a toast and the login screen is added.
            if ((JingleBaseFragment) fragmentCache.getFragment(LoginFragment.class, 1) != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(event.getDescription())
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            } else {
                ToastUtils.showShort(this, event.getDescription());
                addFragment(LoginFragment.class, null, 1);
            }
        } else if (141202 == event.getCode()) {
            // This dialog is built on each such event, with no check of the current dialog; the
            // negative button dials R.string.tel and the positive one only closes it.
            dialog = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示").setMessage("外显号码未授权，请联系客服！")
                    .setNegativeButton("致电", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SalesClueManager.getInstance()
                                    .dialPhone(AppContext.getContext(), ViewUtils.getString(R.string.tel));
                        }
                    })
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (41003 == event.getCode()) {
            // Shows the description, clears the tabs, shows the login screen and then logs out the
            // application.
            ToastUtils.showLong(this, event.getDescription());
            clearTabSelection();
            addFragment(LoginFragment.class, null, 1);
            JingleApplication.getInstance().logout();
        } else if (event instanceof AlertEvent) {
            final AlertEvent alertEvent = (AlertEvent) event;
            // Alerts are shown only while the app is in the foreground; otherwise they are
            // dropped.
            if (AppContext.isAppInForeground(this)) {
                // Type 1 names the big-data source in the text, and any other non-zero type names
                // the self-built clue source. For example, count 2, type 1 and time T give a
                // message about 2 big-data calls due at T.
                if (alertEvent.getType() != 0) { // 自建线索、大数据事件提醒
                    String text = "您有" + alertEvent.getCount() + "个"
                            + (alertEvent.getType() == 1 ? "大数据" : "自建线索")
                            + "预约电话要在" + alertEvent.getTime() + "(十分钟后)拨打，主人可千万不要失约呦~";
                    dialog = new AlertDialog.Builder(this)
                            .setCancelable(false)
                            .setMessage(text)
                            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else { // 日程提醒
                    // Type 0 is a schedule reminder shown in a ConfirmDialog anchored on tv_works.
                    // Its cancel button, labelled to view details, opens the schedule through
                    // showWorksDetail; confirm only closes it.
                    final String scheduleId = alertEvent.getScheduleId();
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this,
                            "日程提醒", alertEvent.getAlertContent(), "查看详情", "确认");
                    confirmDialog.show(tv_works);
                    confirmDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismissDialog();
                            showWorksDetail(scheduleId);
                        }
                    }).setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismissDialog();
                        }
                    });
                }
            }
        } else if (event instanceof UpdateApkEvent) {
            // Stores whether upgrades should still be offered; the StartInitEvent branch reads
            // this through shouldUpgrade.
            shouldUpgrade = ((UpdateApkEvent) event).isNotIgnoreUpgrade();
        } else {
            // For other events, a toast is shown only when the event asks for one, using the
            // generic 4xx/5xx error text when it has no description.
            if (event.isShowToast()) {
                String message = event.getDescription();
                if (StringUtils.isEmpty(message)) {
                    ToastUtils.showShort(this, R.string.error_code_4xx_5xx);
                } else {
                    ToastUtils.showShort(this, message);
                }
            }
        }
    }

}
