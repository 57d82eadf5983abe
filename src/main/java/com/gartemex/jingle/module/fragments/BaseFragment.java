/*
 * A base fragment that gives every subclass a shared set of activity-level title views, a floating
 * conference button, a loading dialog, click debouncing and EventBus handlers. On the first
 * onCreateView it calls the subclass hooks initTitle, initView, ButterKnife binding, initData and
 * initListener in that order; later calls reuse the cached rootView. It registers with EventBus
 * from onStart or onResume and unregisters in onPause, so the onEvent handlers only receive events
 * in that window. The handlers close the wait dialog, toast on HTTP errors, hide the conference
 * button, and rebuild five stored filter lists from local user records.
 */
package com.gartemex.jingle.module.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.bean.ConferenceMessage;
import com.gartemex.jingle.module.entity.bean.UserBean;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.entity.event.PermissionUserEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public static int islog;
    public static ProfileInfo mProfileInfo;

    /** 两个连续事件多少毫秒之内认为重击 */
    private static final long MIN_INTERVAL_TIME = 2000;
    protected TextView tv_title;
    /** 页面自带的标题栏，由子类在 initView 中查找 */
    protected CommonTitle commonTitle;
    /**防重击，最近一次点击事件的时间信息，双击和单击共用*/
    private static final HashMap<Integer, Long> LAST_CLICK_EVENT = new HashMap<Integer, Long>();
    public JingleApplication application;
    protected TextView tv_title_left;
    protected TextView tv_title_right;
    protected ImageView iv_title_left;
    protected ImageView img_vi_public_conference;
    protected ImageView iv_title_right;
    protected LinearLayout ll_title;
    protected RelativeLayout rl_title;
    protected View  contact_action_halving_line_2;
    protected View rootView;
    protected ProgressDialog waitDialog;
    public LayoutInflater inflater;
    /**
     * Held so the anonymous conference-button listener can refer to this fragment instead of to
     * itself.
     */
    private BaseFragment fragment = this;
    private View main_actionbar ;
    /**
     * Cleared on the first onPause and never set back, so subclasses can tell the first display of
     * this instance from later ones.
     */
    protected boolean isFirstInit = true;
    /** 本地房源、联系人、任务数据 */
    protected RealmUtils realmUtils = RealmUtils.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (JingleApplication) getActivity().getApplicationContext();
        // The title views live in the activity layout, not in this fragment's view, so they can be
        // looked up before onCreateView; any id the activity lacks leaves its field null.
        initTitles();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onResume registers too; the isRegistered check is needed because EventBus throws when
        // the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initTitles() {
        rl_title =(RelativeLayout)getActivity(). findViewById(R.id.view_rl_title);
        iv_title_left = (ImageView)getActivity(). findViewById(R.id.left_img);
        tv_title_left = (TextView) getActivity().findViewById(R.id.left_tv);
        tv_title = (TextView)getActivity(). findViewById(R.id.title);
        iv_title_right = (ImageView)getActivity(). findViewById(R.id.right_img);
        tv_title_right = (TextView)getActivity(). findViewById(R.id.right_tv);
        ll_title = (LinearLayout) getActivity().findViewById(R.id.ll_title);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater , ViewGroup container ,Bundle savedInstanceState) {
        // 初始化 UI Component
        this.inflater = inflater;
        // rootView is cached across view recreation, so the hooks run once per instance; initView
        // is expected to assign rootView, since it is bound and returned afterwards.
        if (rootView == null) {
            initTitle();
            initView();
            ButterKnife.bind(this, rootView);
            // 初始化相关Data业务数据
            initData();
            // 设置 Listener
            initListener();
        } else {
            // 视图已有父容器时，先从父容器中移除再返回
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view that still has a parent cannot be added to a new container, so the cached
            // view is detached before the fragment manager attaches it again.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // The floating conference button belongs to the activity layout, which all fragments
        // share, so it is wired again each time this fragment's view is shown.
        img_vi_public_conference = (ImageView) getActivity().findViewById(R.id.img_vi_public_conference);
        // The listener is set again on every onCreateView so the shared button always acts for the
        // fragment that is currently shown.
        img_vi_public_conference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the button while the conference screen itself is shown does nothing.
                if (!ConferenceFragment.class.equals(fragment.getClass())) {
                    try {
                        BaseFragment fg = FragmentFactory.getInstance().getFragment(ConferenceFragment.class);
                        Bundle bundle = new Bundle();
                        // The calling fragment's class goes into the conference fragment's
                        // arguments under "fragment_params_class".
                        bundle.putSerializable("fragment_params_class", fragment.getClass());
                        fg.setArguments(bundle);
                        // Removes this fragment and puts the conference fragment into
                        // R.id.content; any exception is printed and the click is dropped.
                        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, fg).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void isInConference() {
        // Reads a stored flag that defaults to false when never saved.
        boolean isCurrentInConference = SPTool.getBoolean("sptool_is_current_in_conference", false);
        setSuspension(isCurrentInConference);
    }

    protected void setSuspension(boolean value) {
        // Does nothing until onCreateView has looked the button up. The button is shown only when
        // both the conference flag and the stored login flag are true; otherwise it is removed
        // from layout.
        if (img_vi_public_conference != null) {
            if (value && SPTool.getBoolean("sptool_is_login", false)) {
                img_vi_public_conference.setVisibility(View.VISIBLE);
            } else {
                img_vi_public_conference.setVisibility(View.GONE);
            }
        }
    }

    protected abstract void initTitle();

    /**
     * 初始化 UI Component
     *
     */
    protected abstract void initView();

    /**
     * 初始化相关Data业务数据
     *
     */
    protected abstract void initData();

    /**
     * 设置 Listener
     *
     */
    protected abstract void initListener();

    /**
     * Gives the same listener to each title view that exists; passing this routes title clicks
     * through the debounced onClick.
     */
    protected void initTitleClickListener(View.OnClickListener clickListener) {
        if (iv_title_left != null) {
            iv_title_left.setOnClickListener(clickListener);
        }
        if (tv_title_left != null) {
            tv_title_left.setOnClickListener(clickListener);
        }
        if (tv_title != null) {
            tv_title.setOnClickListener(clickListener);
        }
        if (iv_title_right != null) {
            iv_title_right.setOnClickListener(clickListener);
        }
        if (tv_title_right != null) {
            tv_title_right.setOnClickListener(clickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        isFirstInit =false;
        //如果有框架dialog，则隐藏
        dismissWaitDialog();
        // Pairs with the registration in onStart and onResume, so events stop arriving while the
        // fragment is paused.
        EventBus.getDefault().unregister(this);

        String className = this.getClass().getName();
        // Ends the page-tracking session that onResume started under the same class name.
        MobclickAgent.onPageEnd(className);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Runs on every resume because the title views are shared by all fragments and the
        // previous fragment may have changed them.
        initTitle();
        super.onResume();
        isInConference();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String className = this.getClass().getName();
        MobclickAgent.onPageStart(className);
    }

    /**
     * true shows the activity's action bar and its divider; false removes both from layout.
     */
    protected void setRoot(boolean flag){
        main_actionbar  = getActivity().findViewById(R.id.main_actionbar);
        contact_action_halving_line_2 = getActivity().findViewById(R.id.contact_action_halving_line_2);
        if(flag){
            main_actionbar.setVisibility(View.VISIBLE);
            contact_action_halving_line_2.setVisibility(View.VISIBLE);
        }else{
            main_actionbar.setVisibility(View.GONE);
            contact_action_halving_line_2.setVisibility(View.GONE);
        }
    }

    public void showWaitDialog(boolean iscancelable) {
        // Builds the dialog body from a custom layout with an image that spins 0 to 360 degrees
        // around its own centre, once every 1500 ms, at a linear rate and without end.
        View view = UIUtils.inflate(R.layout.loading_dialog);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        RotateAnimation mAnimation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setStartOffset(-1);
        mAnimation.setInterpolator(getActivity(),android.R.anim.linear_interpolator);
        spaceshipImage.startAnimation(mAnimation);
        waitDialog = new ProgressDialog(getActivity(), R.style.CustomProgressDialog);
        waitDialog.setCancelable(iscancelable);
        waitDialog.show();
        // Content is set after show() because ProgressDialog builds its own layout when first
        // shown, which would replace an earlier setContentView.
        waitDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    public void showWaitDialog() {
        // A new cancelable dialog is made only if none is showing, so repeated calls don't stack
        // dialogs.
        if (waitDialog == null || !waitDialog.isShowing()) {
            showWaitDialog(true);
        }
    }

    public void dismissWaitDialog() {
        // Posted to the UI thread so it can be called from background event handlers; clearing
        // waitDialog lets the next showWaitDialog() build a fresh one.
        MainActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
            }
        });
    }

    public void onClick(View v) {
        int id = v.getId();
        long now = System.currentTimeMillis();
        // Example: a click at 1000 ms is stored; at 2500 ms the gap is 1500, under 2000, so it is
        // ignored and the stored time stays 1000; at 3100 ms the gap is 2100, so it runs and 3100
        // is stored. A negative gap is ignored too.
        if (LAST_CLICK_EVENT.containsKey(id)) {
            //获取上次点击的时间戳
            Long lastClickTime = LAST_CLICK_EVENT.get(id);
            //判断是否在 限制点击事件的时间以内
            if (now - lastClickTime < MIN_INTERVAL_TIME) {
                //如果时间间隔很短或为负数就不执行代码
                return;
            }

        }
        // Only accepted clicks update the timestamp, so rapid tapping cannot keep pushing the
        // window forward.
        LAST_CLICK_EVENT.put(id, now);

        //调用回调函数
        antiShakeClick(v);

    }

    /**
     * 不被抖动的点击事件
     *
     * @param v 事件源
     */
    protected void antiShakeClick(View v) {

    }

    /**
     * Every such event closes the wait dialog; only status codes from 400 to 599 also show an
     * error toast.
     */
    public void onEventMainThread(EventNull event) {
        dismissWaitDialog();

        if (event != null) {
            int code = event.getHttpStatusCode();
            if (code > 399 && code < 600) {
                ToastUtil.makeShortText(getActivity(), R.string.error_code_4xx_5xx);
            }
        }
    }

    // 隐藏按钮
    public void onEventMainThread(ConferenceEvent event) {
        // Only successful "conference_message" events are handled. Action index 3 always hides the
        // button; action index 6 hides it only when the first call number equals the stored
        // "user_phone".
        if (event.getCode() == 0 && "conference_message".equals(event.getMethod())) {
            ConferenceMessage msg = event.getMessage();
            if (Constants.CONFERENCE_MESSAGE_ACTION[3].equals(msg.getAction())) {
                setSuspension(false);
            } else if (Constants.CONFERENCE_MESSAGE_ACTION[6].equals(msg.getAction())) {
                if (msg.getCallNos () != null && msg.getCallNos ().length > 0) {
                    if(SPTool.getString("user_phone", "").equals(msg.getCallNos()[0])){
                        setSuspension(false);
                    }
                }
            }
        }
    }

    /**
     * Delivered by EventBus on a background thread. It acts only on a successful "user_list" event
     * whose user list is not null.
     */
    public void onEventAsync(PermissionUserEvent event) {

        if ("user_list".equals(event.getMethod()) && event.getCode() == 0) {
            if (event != null) {
                if (event.getUsers() != null){
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FilterBean>>(){}.getType();
                    // The local default filters are indexed 0 to 4 in the same order as the five
                    // stored keys below; each default is used only when its key holds an empty
                    // string.
                    String[] str = DictionariesTool.getInstance().getLocalFilters(Utils.getContext());
                    // 本地保存的筛选条件，为空时使用默认筛选
                    String consumerSuperJson = SPTool.getString("consumer_super_filter","");
                    String consumerPoolJson = SPTool.getString("sptool_Senior_filter_labels_consumer_pool","");
                    String contactJson = SPTool.getString("sptool_Senior_filter_labels_contact","");
                    String workJson = SPTool.getString("sptool_senior_filter_labels_work","");
                    String saleJson = SPTool.getString("sptool_Senior_filter_sale","");

                    if (StringUtil.isEmpty(consumerSuperJson)){
                        consumerSuperJson = str[0];
                    }
                    if (StringUtil.isEmpty(consumerPoolJson)){
                        consumerPoolJson = str[1];
                    }
                    if (StringUtil.isEmpty(contactJson)){
                        contactJson = str[2];
                    }
                    if (StringUtil.isEmpty(workJson)){
                        workJson = str[3];
                    }
                    if (StringUtil.isEmpty(saleJson)){
                        saleJson = str[4];
                    }

                    // Each JSON string is parsed into a list of FilterBean with the same ArrayList
                    // type, so it can be written back with that type in updateJson.
                    List<FilterBean> consumerSuperFilters = gson.fromJson(consumerSuperJson,type);
                    List<FilterBean> consumerPoolFilters = gson.fromJson(consumerPoolJson,type);
                    List<FilterBean> contactFilters = gson.fromJson(contactJson,type);
                    List<FilterBean> workFilters = gson.fromJson(workJson,type);
                    List<FilterBean> saleFilters = gson.fromJson(saleJson,type);

                    updateJson(gson, type, consumerSuperFilters, "consumer_super_filter");
                    updateJson(gson, type, consumerPoolFilters, "sptool_Senior_filter_labels_consumer_pool");
                    updateJson(gson, type, contactFilters, "sptool_Senior_filter_labels_contact");
                    updateJson(gson, type, workFilters, "sptool_senior_filter_labels_work");
                    updateJson(gson, type, saleFilters, "sptool_Senior_filter_sale");


                }
            }
        }
    }

    public void onEventMainThread(BaseEvent baseEvent) {
        dismissWaitDialog();
    }

    private void updateJson(Gson gson, Type type, List<FilterBean> filterBeanList, String key) {
        // An empty list leaves the stored value unchanged.
        if (filterBeanList.size() == 0){
            return;
        }
        ArrayList<UserBean> UserBeanList = new ArrayList<UserBean>();

        // Only the first top-level filter's second menu is used. Each entry whose id matches a
        // local user copies its selected flag onto that user before the users are saved.
        for (FilterBean filterBean : filterBeanList.get(0).getSecondMenu()) {
            if (RealmBusiness.getInstance().hasUser(String.valueOf(filterBean.getId()))) {
                UserBean user = RealmBusiness.getInstance().getUser(String.valueOf(filterBean.getId()));
                user.setSelected(filterBean.isSelected());// 保存本地选中的同事
                UserBeanList.add(user);
            }
        }
        // 更新本地选中的人
        RealmBusiness.getInstance().updateUser(UserBeanList, false);
        // 获取最新的用户数据
        List<UserBean> userBeans = RealmBusiness.getInstance().getUsers();
        List<FilterBean> filterBeans = filterBeanList.get(0).getSecondMenu();
        // The first old entry's selection is kept for the new "不限" entry with id 0; an empty menu
        // makes it unselected.
        boolean isUnlimitedSelected = filterBeans.size() > 0 ? filterBeans.get(0).isSelected() : false;
        filterBeanList.get(0).getSecondMenu().clear();
        FilterBean filterBean = new FilterBean();
        filterBean.setId(0);
        filterBean.setName("不限");
        filterBean.setSelected(isUnlimitedSelected);
        filterBeanList.get(0).getSecondMenu().add(filterBean);


        // 更新本地筛选
        for (UserBean userBean : userBeans ){
            FilterBean filter = new FilterBean();
            String str = userBean.getFullName();
            // Users with an empty full name get no entry. Example: old menu [不限 off, id 12 on]
            // with local users 12 "A" and 15 "B" gives [不限 off, 12 A on, 15 B with its stored
            // flag].
            if (!StringUtil.isEmpty(str)){
                filter.setId(Integer.valueOf(userBean.getId()));
                filter.setName(str);
                filter.setSelected(userBean.getSelected());
                filterBeanList.get(0).getSecondMenu().add(filter);

            }
        }

        // The whole list, with the rebuilt first menu, is written back under the key it came from.
        String json = gson.toJson(filterBeanList, type);
        SPTool.saveString(key, json);
    }
}
