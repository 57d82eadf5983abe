/*
 * Shows a clue dashboard with three counts and a short list of recent reminders, and sends taps on
 * them to other pages. The title bar's table index selects the mode. Index 0 requests the user's
 * own clue counts and loads ACCOUNT_TYPES[1] reminders; any other value requests all counts and
 * ACCOUNT_TYPES[0] reminders, in both cases capped at five from BusinessDatabase. Counts arrive
 * later on the main thread as SaleClueEvent and are written by showDataNumber, while ProfileInfo
 * events toggle the right title icon. Each click handler builds a Bundle carrying this class under
 * "fragment_params_class", and the reminders shown on resume are marked read in onStop.
 */
package com.gartemex.jingle.module.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.TenantBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.business.imp.UserBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.DataNumber;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.crm.clue.IntentionRemindFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueAppointmentFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;
import com.gartemex.jingle.module.fragments.marketing.ClueAppointmentFragment;
import com.gartemex.jingle.module.fragments.marketing.ClueListFragment;
import com.gartemex.jingle.module.fragments.marketing.ReportFragment;
import com.gartemex.jingle.module.fragments.marketing.TaskFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大数据界面
 */
public class DataFragment extends JingleBaseFragment {

    @Bind(R.id.lv_data_message)
    ListView lv_data_message;
    @Bind(R.id.tv_data_noneCallCount)
    TextView tv_data_noneCallCount;// 未联系的数量
    @Bind(R.id.tv_data_intentionalCount)
    TextView tv_data_intentionalCount;// 意向客户的数量
    @Bind(R.id.tv_data_changedCount)
    TextView tv_data_changedCount;// 成交客户的数量
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    @Bind(R.id.tv_public_no_data)
    TextView tv_public_no_data;

    /**
     * Holds this fragment so click code can put its class into bundles; fragment.getClass() and
     * getClass() return the same class.
     */
    JingleBaseFragment fragment = this;
    /**
     * Reassigned on every navigation click, so it holds only the last bundle built.
     */
    private Bundle bundle;// 传递参数
    /**
     * The reminders currently in the adapter; onResume replaces it, crmItemClick indexes it, and
     * onStop passes it to markRemindsRead.
     */
    private ArrayList<CrmRemind> remindList;
    private BaseListAdapter<CrmRemind> adapter;
    /**
     * Set from the profile identity when a ProfileInfo event with custom data arrives, and stays
     * false until one names "admin".
     */
    private boolean isAdmin;// 判断是否是管理员的标识

    /**
     * Counts from the last event whose method is "data_number"; the no-network handler checks it
     * for null to decide whether to show the banner.
     */
    private DataNumber dataNumber;
    /**
     * Counts from any other SaleClueEvent, kept apart from dataNumber.
     */
    private DataNumber otherDataNumber;

    @Override
    public void initViews() {
        // Only shows the title bar; the layout itself is inflated in initData.
        setTitleBarVisible(true);
    }

    @Override
    public void initData() {
        // Every later method reads rootView or commonTitle, so this must run before any of them.
        rootView = ViewUtils.inflate(R.layout.fragment_big_data);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_data);
        // Passes this as the click listener; taps on the title's left and right layouts are
        // handled in onDebouncedClick.
        commonTitle.showLeftIconAndRightIcon(ViewUtils.getString(R.string.clue), R.mipmap.ic_report, R.mipmap.ic_clue_pool, this);
    }

    /**
     * 初始化监听器
     *
     * @see JingleBaseFragment#initListeners()
     */
    @Override
    public void initListeners() {
        // 重写返回键事件
        final MainActivity mainActivity = (MainActivity) getBaseActivity();
        // onResume calls initListeners again whenever resumed is false, so this listener, which
        // hands back presses to MainActivity.handleBackPress, is installed again on those resumes.
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                mainActivity.handleBackPress();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // Sets the caption of the empty-list panel before any reminders load.
        tv_public_no_data.setText(R.string.no_date_description);
        requestTenantInfo();
    }

    @Override
    public void onResume() {
        // Counts and reminders are refreshed on every resume, so returning from a child page shows
        // fresh numbers; the title's table index picks which set.
        super.onResume();
        // 刷新数据
        if (commonTitle.getTitleTable() == 0) {
            // 自己线索数量
            requestSelfClueNumber();
            // Loads at most five reminders of the own-clue type for the preview; the full list
            // opens from the more link.
            remindList = BusinessDatabase.getInstance().loadRemindsByTypeWithLimit(AppConfig.ACCOUNT_TYPES[1], 5);
        } else {
            // 所有线索数量
            requestDataNumber();
            // The same limit of five applies to the all-clue reminder type.
            remindList = BusinessDatabase.getInstance().loadRemindsByTypeWithLimit(AppConfig.ACCOUNT_TYPES[0], 5);
        }
        // A null result from the database becomes an empty list, so the adapter, crmItemClick and
        // markRemindsRead all receive a list.
        if (remindList == null) {
            remindList = new ArrayList<>();
        }

        // The adapter, its animations and the scroll listener are set up once; later resumes only
        // swap the items, and the list view keeps the same adapter.
        if (adapter == null) {
            adapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_crm_remind_main, new CrmRemindBinder(), remindList);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_data_message.setOnScrollListener(adapter.scrollListener);
            lv_data_message.setAdapter(adapter);
        }
        // Both branches hand the list to the adapter and differ only in the empty panel: zero
        // reminders shows rl_public_no_data, while three reminders hide it.
        if (remindList == null || remindList.size() == 0) {
            adapter.setItems(remindList);
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else {
            adapter.setItems(remindList);
            rl_public_no_data.setVisibility(View.GONE);
        }

        // When resumed is true it is reset to false and the back-press listener is left alone;
        // otherwise initListeners runs again.
        if (resumed) {
            resumed = false;

        } else {
            initListeners();
        }
    }

    @Override
    public void onStop() {
        // Marks as read only the reminders loaded in the last onResume, so at most five change
        // state.
        super.onStop();
        // 标记已读的消息
        BusinessDatabase.getInstance().markRemindsRead(remindList);
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            // The retry button refetches only the all-clue counts, whatever the title's table
            // index is.
            case R.id.tv_no_network_try:
                boolean result = checkNetwork();
                if (result) {
                    requestDataNumber();
                }
                break;
            // The left title icon opens the report page, passing this class under
            // fragment_params_class.
            case R.id.title_leftLayout:
                bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", fragment.getClass());
                startPageWithTransition(ReportFragment.class, bundle, 1, 1);
                break;
            // The right title icon opens the task page with fragment_params 3; toTask sends 1 or 2
            // to the same page.
            case R.id.title_rightLayout:
                bundle = new Bundle();
                bundle.putSerializable("fragment_params_class", getClass());
                bundle.putInt("fragment_params", 3);
                startPageWithTransition(TaskFragment.class, bundle, 1, 1);
                break;
            default:
                break;
        }
    }

    private void showDataNumber(DataNumber dataNumber) {
        // A null argument is replaced by a fresh DataNumber, so the labels show that object's
        // defaults instead of failing; the parameter shadows the fields, so dataNumber and
        // otherDataNumber are not changed.
        if (dataNumber == null) {
            dataNumber = new DataNumber();
        }
        // Concatenating with "" turns the count into text, so 12 becomes "12"; if the count is an
        // int, setText(int) would read it as a string resource id instead.
        tv_data_noneCallCount.setText("" + dataNumber.getNoneCallCount());
        tv_data_intentionalCount.setText("" + dataNumber.getIntentionalCount());
        tv_data_changedCount.setText("" + dataNumber.getChangedCount());
    }

    /**
     * 未联系 意向 成交的点击事件
     */
    @OnClick({R.id.rl_data_none_call, R.id.rl_data_intentional, R.id.rl_data_customer})
    void clueStatus(View v) {
        bundle = new Bundle();
        TaskBean taskBean = new TaskBean();
        // The TaskBean with id "0" is added to the bundle only in table 1 mode.
        taskBean.setId("0");
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        // In table 1 mode the clicked id picks the operate array: rl_data_none_call gives {0, 1,
        // 0}, rl_data_intentional gives {2, 0, 0} and rl_data_customer gives {3, 0, 0}, and the
        // page is ClueListFragment.
        if (commonTitle.getTitleTable() == 1) {
            bundle.putSerializable("fragment_params", taskBean);
            if (v.getId() == R.id.rl_data_none_call) {
                bundle.putSerializable("fragment_params_operate", new int[]{0, 1, 0});
            } else if (v.getId() == R.id.rl_data_intentional) {
                bundle.putSerializable("fragment_params_operate", new int[]{2, 0, 0});
            } else if (v.getId() == R.id.rl_data_customer) {
                bundle.putSerializable("fragment_params_operate", new int[]{3, 0, 0});
            } else {
                bundle.putSerializable("fragment_params_operate", new int[]{0, 0, 0});
            }
            startPageWithTransition(ClueListFragment.class, bundle, 1, 1);
        } else {
            // In the other mode no TaskBean is sent, and any id besides the intentional and
            // customer layouts falls through to {0, 1, 0}, the same array the none-call layout
            // gets in table 1 mode.
            if (v.getId() == R.id.rl_data_intentional) {
                bundle.putSerializable("fragment_params_operate", new int[]{2, 0, 0});
            } else if (v.getId() == R.id.rl_data_customer) {
                bundle.putSerializable("fragment_params_operate", new int[]{3, 0, 0});
            } else {
                bundle.putSerializable("fragment_params_operate", new int[]{0, 1, 0});
            }
            startPageWithTransition(SaleClueFragment.class, bundle, 1, 1);
        }

    }

    /**
     * 进入任务清单页面
     */
    @OnClick(R.id.rl_data_clue_all)
    void toTask() {
        bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        // fragment_params is 1 in table 1 mode and 2 otherwise.
        if (commonTitle.getTitleTable() == 1) {
            bundle.putInt("fragment_params", 1);
        } else {
            bundle.putInt("fragment_params", 2);
        }
        startPageWithTransition(TaskFragment.class, bundle, 1, 1);
    }

    /**
     * 进入预约页面
     */
    @OnClick(R.id.rl_data_appointment)
    void appointment() {
        bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        // The mode picks the page class, and neither page receives a bundle.
        if (commonTitle.getTitleTable() == 1) {
            startPageWithTransition(ClueAppointmentFragment.class, null, 1, 1);
        } else {
            startPageWithTransition(SaleClueAppointmentFragment.class, null, 1, 1);
        }
    }

    /**
     * 查看全部消息的点击事件
     */
    @OnClick(R.id.tv_data_message_more)
    void more() {
        bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        // fragment_params is true only in table 1 mode.
        if (commonTitle.getTitleTable() == 1) {
            bundle.putBoolean("fragment_params", true);
        } else {
            bundle.putBoolean("fragment_params", false);
        }
        startPageWithTransition(MessageFragment.class, bundle, 1, 1);
    }

    /**
     * 消息的点击事件
     */
    @OnItemClick(R.id.lv_data_message)
    void crmItemClick(AdapterView<?> parent, View arg1, int position, long itemId) {
        // A reminder opens a page only if it has sale clue ids or its type equals
        // ACCOUNT_TYPES[2]; other taps do nothing. position matches remindList because onResume
        // gives the adapter that same list.
        if (!StringUtils.isEmpty(remindList.get(position).getSaleclueIds()) || remindList.get(position).getType() == AppConfig.ACCOUNT_TYPES[2]) {
            bundle = new Bundle();
            bundle.putSerializable("fragment_params_class", fragment.getClass());
            bundle.putSerializable("fragment_params", remindList.get(position));
            // The type is checked first, so an ACCOUNT_TYPES[2] reminder goes to
            // IntentionRemindFragment even if it has clue ids; otherwise remindType chooses
            // between SaleClueFragment and ClueListFragment.
            if (remindList.get(position).getType() == AppConfig.ACCOUNT_TYPES[2]) {
                //意向提醒详情页面
                startPageWithTransition(IntentionRemindFragment.class, bundle, 1, 1);
            } else if(remindList.get(position).getRemindType()== AppConfig.ACCOUNT_TYPES[1]){
                //跳转线索详情页面
                startPageWithTransition(SaleClueFragment.class, bundle, 1, 1);
            }else{
                //跳转线索列表页面
                startPageWithTransition(ClueListFragment.class, bundle, 1, 1);
            }
        }
    }
    /**
     * 请求自己的线索数量
     */
    private void requestSelfClueNumber() {
        // No result is read here; counts reach the labels only through the SaleClueEvent handler,
        // which is the sole caller of showDataNumber.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).selfClueNumber();
    }

    /**
     * 请求所有的线索数量
     */
    private void requestDataNumber() {
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).dataNumber();
    }

    /**
     * 请求租户信息
     */
    private void requestTenantInfo() {
        // Requests tenant info for the first entry of PERMISSION_SCOPES.
        ServiceLocator.getInstance().createService(UserBusiness.class, TenantBusiness.class).getTenantInfo(AppConfig.PERMISSION_SCOPES[0]);
    }

    /**
     * Method that will be called from EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleClueEvent event) {
        // Both branches redraw the same three labels, so whichever event arrives last decides what
        // is shown.
        if (event.getMethod() == "data_number") {
            dataNumber = event.getDataNumber();
            showDataNumber(dataNumber);
        } else {
            otherDataNumber = event.getDataNumber();
            showDataNumber(otherDataNumber);
        }
        // Any received count hides the no-network view.
        setNoNetworkVisibility(View.GONE);
    }

    /**
     * Method that will be called from EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo profileInfo) {
        // A profile without custom data or identity leaves the admin flag and the right icon
        // unchanged.
        if (profileInfo.getCustomData() != null && profileInfo.getCustomData().getIdentity() != null) {
            if (profileInfo.getCustomData().getIdentity().equals("admin")) {
                isAdmin = true;
                // Admins get the right icon only in table 0 mode, while non-admins have it hidden
                // in every mode.
                if (commonTitle.getTitleTable() == 0) {
                    commonTitle.setRightShow(true);
                }
            } else {
                commonTitle.setRightShow(false);
                isAdmin = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        // Only -1 is acted on, and other Integer events are ignored. If counts were already
        // loaded, checkNetwork runs and the banner stays hidden; if none were loaded, the banner
        // is shown.
        if (-1 == event) {// 无网络
            if (dataNumber != null) {
                checkNetwork();
                setNoNetworkVisibility(View.GONE);
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 消息列表条目的绑定器
     */
    class CrmRemindBinder implements ListItemBinder<CrmRemind> {
        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, CrmRemind model, int position) {
            // Rows are reused, so every view is looked up through the holder on each bind and each
            // one is set again.
            final ImageView iv_admin_avatar = (ImageView) holder.findView(R.id.iv_admin_avatar);
            TextView tv_message_admin = (TextView) holder.findView(R.id.tv_message_admin);
            TextView tv_message_read = (TextView) holder.findView(R.id.tv_message_read);
            TextView tv_message_content = (TextView) holder.findView(R.id.tv_message_content);
            TextView tv_message_time = (TextView) holder.findView(R.id.tv_message_time);
            TextView tv_item_into = (TextView) holder.findView(R.id.tv_item_into);
            tv_message_admin.setText(model.getAdminFullName());
            // 设置显示内容
            Spanned s;
            // Type 3 reminders use the AI avatar and text whose grade comes from CUSTOMER_GRADES
            // indexed by aiCategory; the count in that text is always 1.
            if (model.getType() == 3) {
                s = Html.fromHtml("新筛选给你" + 1 + "条" + AppConfig.CUSTOMER_GRADES[model.getAiCategory()] + "意向线索" +
                        "<font color='#79a0fd'>(任务名称 : " + model.getTaskName() + ")</font>");
                // Clearing first stops any avatar load still pending for this reused row from
                // later replacing the AI avatar.
                Glide.clear(iv_admin_avatar);
                iv_admin_avatar.setImageResource(R.mipmap.ic_ai_avatar);
            } else {
                // Type 1 uses the assigned wording and any other type the taken-back wording;
                // outside table 1 an empty task name is replaced by a fixed placeholder.
                if (commonTitle.getTitleTable() == 1) {
                    s = Html.fromHtml(((model.getType() == 1) ? "新分配给你" : "回收了你的") + model.getNum()
                            + "条线索" + "<font color='#79a0fd'>(" + "任务名称 : " + model.getTaskName() + ")</font>");
                } else {
                    // 之前有为空的数据，所以做空判断
                    s = Html.fromHtml(((model.getType() == 1) ? "新分配给你" : "回收了你的") + model.getNum()
                            + "条线索" + "<font color='#79a0fd'>(任务名称 : " + (StringUtils.isEmpty(model.getTaskName()) ? "历史任务" : model.getTaskName()) + ")</font>");
                }
            }
            tv_message_content.setText(s);
            tv_message_time.setText(DateUtils.formatTime(model.getCreatedAt()));
            // 判断是否读取未读
            if (model.getRead()) {
                tv_message_read.setVisibility(View.GONE);
            } else {
                tv_message_read.setVisibility(View.VISIBLE);
            }
            // The into marker shows when the reminder has clue ids or a nonzero recordId.
            if (!StringUtils.isEmpty(model.getSaleclueIds()) || model.getRecordId() != 0) {
                tv_item_into.setVisibility(View.VISIBLE);
            } else {
                tv_item_into.setVisibility(View.GONE);
            }
            // Rows that are not type 3 load the avatar URL with a circular crop, and a failed load
            // shows the default avatar.
            if (model.getType() != 3) {
                CircleCropTransformation transformation = new CircleCropTransformation(AppContext.getContext());
                // The request is started with the host activity, so Glide ties the load to that
                // activity.
                Glide.with(getActivity()).load(model.getAvatarUrl())
                        .transform(new BitmapTransformation[]{transformation}).into(new ViewTarget<ImageView, GlideDrawable>(iv_admin_avatar) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        iv_admin_avatar.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        iv_admin_avatar.setImageResource(R.mipmap.ic_detault_avatar);
                    }
                });
            }
        }
    }
}
