/*
 * Base class for the app's fragments: it builds a page's root view once through four subclass
 * hooks and reuses it when the page comes back from the back stack. Each page is registered with
 * EventBus from start or resume until pause, and its start and end are reported to Umeng
 * analytics. It also runs a loading dialog, debounces clicks per view id and flashes a no-network
 * banner. The banner views are looked up only in setTitleBarVisible, so the network methods and a
 * transition of type 2 need that call first. A "user_list" permission event rewrites six stored
 * filter lists against LocalDataStore.
 */
package com.gartemex.jingle.module.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.base.BaseAbstractFragment;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DictionaryFilters;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.entity.event.PermissionUserEvent;
import com.gartemex.jingle.module.entity.event.PhoneContactsEvent;
import com.gartemex.jingle.module.entity.event.StartInitEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply initViews, initData, initTitleBar and initListeners, and handle clicks by
 * overriding onDebouncedClick rather than onClick, so the two-second guard stays in place.
 */
@SuppressLint("NewApi")
public abstract class JingleBaseFragment extends BaseAbstractFragment implements View.OnClickListener {

    /**
     * Static, so one value is shared by every fragment instance; nothing in this class assigns it.
     */
    public static ProfileInfo userProfile;

    /**
     * getClass() gives the runtime subclass, so this holds the concrete page's simple name, not
     * JingleBaseFragment.
     */
    public final String tag = this.getClass().getSimpleName();
    /**
     * Set in onCreate; null before that.
     */
    public JingleApplication app;

    /**
     * When a subclass sets this, its Umeng title names the page for both onPageStart and
     * onPageEnd; otherwise the fully qualified class name is used.
     */
    public CommonTitle commonTitle;


    /**
     * Stored on every onCreateView before initViews runs, so initViews can inflate its layout with
     * it.
     */
    public LayoutInflater inflater;
    protected ViewGroup container;
    /**
     * Null when no dialog is showing; dismissLoadingDialog resets it to null.
     */
    protected ProgressDialog progressDialog;
    protected AnimationDrawable loadingAnimation;
    protected View actionHalvingLine;
    /**
     * Must be assigned by the subclass's first initViews; once it is non-null, onCreateView skips
     * all four init hooks and returns the same view.
     */
    protected View rootView;
    /**
     * The four no-network views come from the activity's layout, not rootView, and stay null until
     * setTitleBarVisible has run.
     */
    public RelativeLayout noNetworkTopLayout;
    public TextView noNetworkTextView;
    public RelativeLayout noNetworkLayout;
    public TextView noNetworkTryText;
    private View actionBar;
    /**
     * Starts true and is cleared in onPause; this class never sets it back to true.
     */
    protected boolean resumed = true;


    /**
     * Transition 1 slides the new page in from the right and the old one out to the left, 2 does
     * the reverse, and any other value switches with no animation. Types 1 and 2 use the base
     * class's removing replace.
     */
    public void startPageWithTransition(Class clazz, Bundle args, Integer containerId, int transition) {
        if (1 == transition) {
            super.replaceFragmentRemoving(clazz, args, containerId, R.anim.animation_fragment_right_enter, R.anim.animation_fragment_left_exit);
        } else if (2 == transition) {
            super.replaceFragmentRemoving(clazz, args, containerId, R.anim.animation_fragment_left_enter, R.anim.animation_fragment_right_exit);
            // Needs noNetworkLayout from an earlier setTitleBarVisible call.
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            super.switchFragment(clazz, args, containerId);
        }
    }
    /**
     * Same transition mapping as startPageWithTransition, but it uses the plain replace variants
     * and leaves the no-network layout as it is.
     */
    public void replacePageWithTransition(Class clazz, Bundle args, Integer containerId, int transition) {
        if (1 == transition) {
            super.replaceFragmentWithAnimation(clazz, args, containerId, R.anim.animation_fragment_right_enter, R.anim.animation_fragment_left_exit);
        } else if (2 == transition) {
            super.replaceFragmentWithAnimation(clazz, args, containerId, R.anim.animation_fragment_left_enter, R.anim.animation_fragment_right_exit);
        } else {
            super.replaceFragment(clazz, args, containerId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the application class to be JingleApplication, or the cast throws
        // ClassCastException.
        app = (JingleApplication) getActivity().getApplicationContext();
        onFinish();

    }

    @Override
    public void onStart() {
        super.onStart();
        // bind Event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onFinish() {
    }


    @SuppressWarnings("unused")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Null only on the first call. Later calls, such as on return from the back stack, reuse
        // the cached view.
        if (rootView == null) {
            // Order matters: initViews must set rootView before ButterKnife.bind, so initData runs
            // before bound fields are filled, while initTitleBar and initListeners can use them.
            initViews();
            initData();
            ButterKnife.bind(this,rootView);
            initTitleBar();
            initListeners();
        } else {
            // If we are returning from backstack, parent may be null, but we
            // have created the view already.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so it is detached from the old one before the
            // framework adds it to the new container.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

        resumed = false;

        // Closes any loading dialog so it does not outlive the visible page.
        dismissLoadingDialog();
        // Stops event delivery while paused; onResume registers again.
        EventBus.getDefault().unregister(this);

        String pageName = this.getClass().getName();
        // Uses the same name rule as onPageStart so Umeng can pair the start and end of the page.
        MobclickAgent.onPageEnd(commonTitle != null ? commonTitle.getUmengTitle() : pageName);
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        // initViews also runs on every resume, ahead of super.onResume, and on each hide or show
        // change, so subclass implementations must be safe to call many times.
        initViews();
        super.onResume();
        //bind Event
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String pageName = this.getClass().getName();
        MobclickAgent.onPageStart(commonTitle != null ? commonTitle.getUmengTitle() : pageName);

    }

    // fragment切换时触发
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires both when the page is hidden and when it is shown again.
        initViews();
    }


    /**
     * Called on first view creation, on every resume and on each hidden change; the first call
     * must assign rootView.
     */
    public abstract void initViews();

    public abstract void initData();
    public abstract void initTitleBar();
    public  abstract void initListeners();
    /**
     * 设置 顶部bar是否可见
     */
    protected void setTitleBarVisible(boolean visible) {

        // getActivity() is null while detached, and then nothing is looked up.
        if (getActivity() != null) {

            // If the activity layout lacks an id, or a view has another type, the exception is
            // printed and swallowed, and the fields assigned before it keep their new values.
            try {
                actionBar = getActivity().findViewById(R.id.main_actionbar);
                actionHalvingLine = getActivity().findViewById(R.id.contact_action_halving_line_2);
                noNetworkLayout = ((RelativeLayout) getActivity().findViewById(R.id.rl_no_network));
                noNetworkTopLayout =((RelativeLayout) getActivity().findViewById(R.id.rl_no_network_top));
                noNetworkTextView = (TextView) getActivity().findViewById(R.id.tv_no_network);
                noNetworkTryText = ((TextView) getActivity().findViewById(R.id.tv_no_network_try));

                // Routes retry taps through onClick, so they are debounced before reaching
                // onDebouncedClick.
                noNetworkTryText.setOnClickListener(this);
                if (visible) {
                    actionBar.setVisibility(View.VISIBLE);
                    actionHalvingLine.setVisibility(View.VISIBLE);
                } else {
                    actionBar.setVisibility(View.GONE);
                    actionHalvingLine.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new dialog on every call and replaces progressDialog; ensureLoadingDialog avoids
     * putting a second one over a dialog that is showing.
     */
    public void showLoadingDialog(boolean cancel) {
        View v = ViewUtils.inflate(R.layout.loading_dialog);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        spaceshipImage.setImageResource(R.drawable.loading_animlist);
        progressDialog = new ProgressDialog(getActivity(), R.style.CustomProgressDialog);
        progressDialog.setCancelable(cancel);
        progressDialog.show();
        progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // 加载动画
        loadingAnimation = (AnimationDrawable) spaceshipImage.getDrawable();
        loadingAnimation.start();
    }


    /**
     * Shows a cancelable dialog only when none exists or the current one is no longer showing.
     */
    public void ensureLoadingDialog() {
        if (progressDialog == null
                || !progressDialog.isShowing()) {
            showLoadingDialog(true);
        }
    }


    public void dismissLoadingDialog() {
        // runOnUiThread lets background callers use this; on the UI thread the runnable runs at
        // once.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The animation is stopped and cleared only while it is running.
                if (loadingAnimation != null && loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                    loadingAnimation = null;
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });


    }

    /**
     * Static and keyed only by view id, so fragments whose views share an id share one debounce
     * window. Entries are never removed.
     */
    private static final HashMap<Integer, Long> lastClickTimes = new HashMap<Integer, Long>();

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();

        final long currentClickTime = System.currentTimeMillis();

        if (lastClickTimes.containsKey(viewId)) {
            Long lastClickTime = lastClickTimes.get(viewId);
            // Example: a click at t=10000 is accepted; one at 11500 (difference 1500) is dropped;
            // one at 12000 (difference 2000, not below 2000) goes through. A difference of zero or
            // less, as from the same millisecond or a clock set back, is also let through.
            if (currentClickTime - lastClickTime < 2 * 1000 && currentClickTime - lastClickTime > 0) {
                return;

            }
        }
        // Only accepted clicks update the time, so the window runs from the last click that
        // passed.
        lastClickTimes.put(viewId, currentClickTime);

        onDebouncedClick(v);
    }

    /**
     * Empty by default; subclasses override it to handle clicks.
     */
    protected void onDebouncedClick(View v) {

    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setNoNetworkVisibility( final int type){
        noNetworkLayout.setVisibility(type);

    }
    public int getNoNetworkVisibility( ){
        return noNetworkLayout.getVisibility();

    }
    /**
     * <p>
     * Description: 网络检测，不一定是重试的啊！
     * </p>
     */
    public boolean checkNetwork() {
        boolean bool = false;
        // Online means holding the INTERNET permission and having a network available; failing
        // either counts as offline.
        if (AppContext.hasPermission(Manifest.permission.INTERNET) && NetworkUtil.isNetworkAvailable(ViewUtils.getContext())) {
            bool = true;
        } else {
            // 首次出现
            if (this.noNetworkTopLayout.getVisibility() == View.GONE) {
                this.noNetworkTopLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_no_network);
                this.noNetworkTextView.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Hides the banner again when the animation ends, so it only flashes.
                        noNetworkTopLayout.setVisibility(View.GONE);
                    }
                });
            }
        }
        return bool;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventNull event) {
        dismissLoadingDialog();
        // Any EventNull closes the dialog. A toast is added only for status codes 400 through 599:
        // 404 shows it, 302 does not.
        if (event != null && event.getHttpStatusCode() > 399 && event.getHttpStatusCode() < 600) {

            ToastUtils.showShort(getActivity(), R.string.error_code_4xx_5xx);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAsync(PermissionUserEvent event) {
        String action = event.getMethod();

        // Acts only on action "user_list" with code 0 and a non-null user list.
        if ("user_list".equals(action)) {
            if (event.getCode() == 0) {
                // 保留可用服务经理表数据
                if (event != null) {
                    if (event.getUsers() != null) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<FilterBean>>() {
                        }.getType();
                        // The defaults are read by index 0 to 5 in the same order as the six
                        // preference keys below, so the array must hold at least six entries.
                        String defultStr[] = DictionaryFilters.getInstance().getFilters(
                                AppContext.getContext());


                        String consumerSuperJson = PreferenceUtils.getString(
                                "consumer_super_filter",
                                "");
                        String consumerPoolJson = PreferenceUtils.getString(
                                "sptool_Senior_filter_labels_consumer_pool",
                                "");

                        String contactJson = PreferenceUtils.getString(
                                "sptool_Senior_filter_labels_contact",
                                "");

                        String saleJson = PreferenceUtils.getString(
                                "sptool_Senior_filter_sale",
                                "");
                        String dealJson = PreferenceUtils.getString(
                                "sptool_Senior_filter_deal",
                                "");
                        String worksJson = PreferenceUtils.getString(
                                "sptool_Senior_filter_works",
                                "");

                        // An empty stored value falls back to the default at the same index.
                        consumerSuperJson = StringUtils.isEmpty(consumerSuperJson) ? defultStr[0] : consumerSuperJson;
                        consumerPoolJson = StringUtils.isEmpty(consumerPoolJson) ? defultStr[1] : consumerPoolJson;
                        contactJson = StringUtils.isEmpty(contactJson) ? defultStr[2] : contactJson;
                        saleJson = StringUtils.isEmpty(saleJson) ? defultStr[3] : saleJson;
                        dealJson = StringUtils.isEmpty(dealJson) ? defultStr[4] : dealJson;
                        worksJson = StringUtils.isEmpty(worksJson) ? defultStr[5] : worksJson;

                        // The TypeToken keeps the ArrayList<FilterBean> element type, which
                        // erasure would otherwise lose, so Gson builds FilterBean objects.
                        List<FilterBean> consumerSuperFilters = gson.fromJson(consumerSuperJson,
                                type);


                        List<FilterBean> consumerPoolFilters = gson.fromJson(consumerPoolJson,
                                type);

                        List<FilterBean> contactFilters = gson.fromJson(contactJson,
                                type);

                        List<FilterBean> saleFilters = gson.fromJson(saleJson,
                                type);
                        List<FilterBean> dealFilters = gson.fromJson(dealJson,
                                type);

                        List<FilterBean> worksFilters = gson.fromJson(worksJson,
                                type);


                        // Each list goes back under the key it was read from.
                        saveFilterLists(gson,type,consumerSuperFilters, "consumer_super_filter");
                        saveFilterLists(gson,type,consumerPoolFilters,"sptool_Senior_filter_labels_consumer_pool");
                        saveFilterLists(gson, type, contactFilters, "sptool_Senior_filter_labels_contact");
                        saveFilterLists(gson, type, saleFilters, "sptool_Senior_filter_sale");
                        saveFilterLists(gson, type, dealFilters, "sptool_Senior_filter_deal");
                        saveFilterLists(gson, type, worksFilters, "sptool_Senior_filter_works");
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BaseEvent event) {
        // Any other BaseEvent closes the loading dialog; events of these five types leave it
        // showing.
        if (!(event instanceof PermissionUserEvent)
                && !(event instanceof StartInitEvent)
                && !(event instanceof HeartEvent)
                && !(event instanceof PhoneContactsEvent)
                && !(event instanceof CommonScreenEvent)) {
            dismissLoadingDialog();

        }
    }

    //保存数据
    private void saveFilterLists(Gson gson, Type type, List<FilterBean> filterGroups, String preferenceKey) {
        // An empty list writes nothing, so the stored value stays as it was.
        if (filterGroups.size() != 0) {
            ArrayList<UserBean> customBeans = new ArrayList<UserBean>();
            // Only the first group's second menu is matched against the users.
            List<FilterBean> filterBeans1 = filterGroups.get(0).getSecondMenu();
            for (FilterBean filterBean : filterBeans1 ) {
                 // Each filter id known to LocalDataStore has its selected flag copied onto the
                 // stored user, and the collected users are saved with the false flag.
                 if (LocalDataStore.getInstance().hasUser( String.valueOf( filterBean.getId() ) ) ) {
                    UserBean  temp = LocalDataStore.getInstance().getUserById( String.valueOf( filterBean.getId() ) );
                    temp.setSelected( filterBean.isSelected() );
                    customBeans.add(temp);
                 }
            }
            LocalDataStore.getInstance().saveUsers( customBeans ,false);
            List<UserBean> updateBean = LocalDataStore.getInstance().getActiveUsers();
            List<FilterBean> filterBeans2 = filterGroups.get(0).getSecondMenu();


            // Takes the first menu entry's selection, or false when the menu is empty.
            boolean isSelected = filterBeans2.size() > 0 ? filterBeans2.get(0).isSelected() : false;
            FilterBean all = new FilterBean();
            all.setId(0);
            all.setName("不限");
            all.setSelected(isSelected);

            for (UserBean tempUser : updateBean) {
                FilterBean newFilterBean = new FilterBean();
                String userName = tempUser.getFullName();
                if (!StringUtils.isEmpty(userName)) {
                    newFilterBean.setId(Integer.valueOf(tempUser.getId()));
                    newFilterBean.setName(userName);
                    newFilterBean.setSelected(tempUser.getSelected());
                }
            }
            // 保存
            PreferenceUtils.putString(preferenceKey, gson.toJson(filterGroups, type));
        }
    }

}
