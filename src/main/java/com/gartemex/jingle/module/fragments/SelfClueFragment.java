/*
 * Shows the current user's clue counts and the latest reminders, and opens related pages from its
 * tiles. initData inflates the layout and sets up the title, and initTitleBar requests tenant
 * info. Each onResume requests fresh counts and reloads reminders from the local database, and
 * onStop marks that same list as read. Counts, admin status and network failures reach the screen
 * through EventBus events handled on the main thread, not through the request calls. Every
 * navigation handler rebuilds the shared params Bundle with the caller's class and passes it to
 * startPageWithTransition.
 */
package com.gartemex.jingle.module.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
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
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueAppointmentFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;
import com.gartemex.jingle.module.fragments.marketing.TaskFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfClueFragment extends JingleBaseFragment {

    /**
     * Refers to this fragment; handlers use self.getClass() to record the runtime class as the
     * caller in the Bundle.
     */
    JingleBaseFragment self = this;

    /**
     * Filled from getNoneCallCount of the latest DataNumber event.
     */
    @Bind(R.id.tv_data_noneCallCount)
            TextView tv_data_noneCallCount;
    @Bind(R.id.tv_data_intentionalCount)//意向客户
            TextView tv_data_intentionalCount;
    @Bind(R.id.tv_data_changedCount)//实际客户
            TextView tv_data_changedCount;
    @Bind(R.id.lv_data_message)//消息记录
            ListView lv_data_message;
    @Bind(R.id.rl_public_no_data)//无数据显示
            RelativeLayout rl_public_no_data;
    @Bind(R.id.tv_public_no_data)//无数据显示Text
            TextView tv_public_no_data;

    /**
     * Rebuilt by every navigation handler, so it only ever holds the most recent page's arguments.
     */
    private Bundle params;
    /**
     * Last non-null counts received; whether it is set decides how the -1 network event is
     * handled.
     */
    private DataNumber dataNumber;
    private BaseListAdapter<CrmRemind> remindAdapter;
    /**
     * Reminders loaded at the last resume; onStop passes this same list to markRemindsRead. It may
     * be null, as the check in onResume allows.
     */
    private ArrayList<CrmRemind> reminds;


    @Override
    public void initViews() {
        setTitleBarVisible(true);
    }

    @Override
    public void initData() {
        // Assigns the inherited rootView and commonTitle from this layout; later steps and the
        // ProfileInfo handler rely on commonTitle being set here.
        rootView = ViewUtils.inflate(R.layout.fragment_big_data);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_data);
        commonTitle.setBackgroundColor(ViewUtils.getColor(R.color.white));
        commonTitle.showCenterText(R.string.public_tab_clue);
        commonTitle.setRightButtonListener(this);
        commonTitle.setTitleTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
        commonTitle.setBottomVisibililty(View.VISIBLE);
        // The right title button starts hidden and is shown only when a ProfileInfo event reports
        // an admin identity.
        commonTitle.setRightShow(false);
    }

    @Override
    public void initListeners() {
        // The cast requires a MainActivity host; the back listener simply hands back presses to
        // handleBackPress.
        final MainActivity mainActivity = (MainActivity) getBaseActivity();
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                mainActivity.handleBackPress();

            }
        });
    }

    @Override
    public void initTitleBar() {

        // Asks for tenant info with the first configured permission scope; the bound empty-state
        // text is set here as well.
        loadTenantInfo();
        tv_public_no_data.setText(R.string.no_date_description);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are re-requested on every resume; the displayed numbers change only when the
        // DataNumber event arrives.
        loadSelfClueNumber();
        // Loads at most five reminders of the second configured account type, fresh from the
        // database on each resume.
        reminds = BusinessDatabase.getInstance().loadRemindsByTypeWithLimit(AppConfig.ACCOUNT_TYPES[1], 5);
        // The adapter is created and attached to the list only once; later resumes just replace
        // its items, so the scroll listener is not added again.
        if (remindAdapter == null) {
            remindAdapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_crm_remind_main, new RemindItemBinder(), reminds);
            remindAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_data_message.setOnScrollListener(remindAdapter.scrollListener);
            lv_data_message.setAdapter(remindAdapter);
        }
        remindAdapter.setItems(reminds);
        // A null or empty result shows the no-data layout; for example, zero stored reminders
        // leaves rl_public_no_data visible and hides nothing else.
        if (reminds == null || reminds.size() == 0) {
            rl_public_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_public_no_data.setVisibility(View.GONE);
        }
        // resumed is an inherited flag: when false, back listeners are registered again; when
        // true, it is cleared and registration is skipped for this resume only.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Uses the list from the last resume, so reminders stored after that resume are not marked
        // here.
        BusinessDatabase.getInstance().markRemindsRead(reminds);
    }


    @Override
    protected void onDebouncedClick(View v) {
        // The base class handles the click first; this fragment then acts only on the retry button
        // and the title's right layout.
        super.onDebouncedClick(v);

        switch (v.getId()) {
            case R.id.tv_no_network_try:
                // Retry requests counts again only when checkNetwork reports a connection.
                if (checkNetwork()) {
                    loadSelfClueNumber();
                }
                break;

            case R.id.title_rightLayout:
                params = new Bundle();
                params.putSerializable("fragment_params_class", getClass());
                // TaskFragment receives the int 3 under fragment_params along with this class as
                // the caller.
                params.putInt("fragment_params", 3);
                startPageWithTransition(TaskFragment.class, params, 1, 1);
                break;
        }
    }


    /**
     * Picks the operate array from the clicked tile: intentional gives {2,0,0}, customer gives
     * {3,0,0}, and any other id, including rl_data_none_call, gives {0,1,0}. SaleClueFragment then
     * opens with it.
     */
    @OnClick({R.id.rl_data_none_call, R.id.rl_data_intentional, R.id.rl_data_customer})
    void clueStatus(View v) {
        params = new Bundle();
        params.putSerializable("fragment_params_class", self.getClass());
        if (v.getId() == R.id.rl_data_intentional) {
            params.putSerializable("fragment_params_operate", new int[]{2, 0, 0});
        } else if (v.getId() == R.id.rl_data_customer) {
            params.putSerializable("fragment_params_operate", new int[]{3, 0, 0});
        } else {
            params.putSerializable("fragment_params_operate", new int[]{0, 1, 0});
        }
        startPageWithTransition(SaleClueFragment.class, params, 1, 1);
    }

    @OnClick(R.id.rl_data_clue_all)
    void toTask() {
    }

    @OnClick(R.id.rl_data_appointment)
    void appointment() {
        params = new Bundle();
        params.putSerializable("fragment_params_class", self.getClass());
        // SaleClueAppointmentFragment receives only the caller class.
        startPageWithTransition(SaleClueAppointmentFragment.class, params, 1, 1);

    }


    @OnItemClick(R.id.lv_data_message)
    void crmItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @OnClick(R.id.tv_data_message_more)
    void more() {
        params = new Bundle();
        params.putSerializable("fragment_params_class", self.getClass());
        // MessageFragment receives false under fragment_params, unlike TaskFragment's int under
        // the same key.
        params.putBoolean("fragment_params", false);
        startPageWithTransition(MessageFragment.class, params, 1, 1);
    }


    private void loadSelfClueNumber() {
        // The call's return value is not read here; the counts are shown by the DataNumber
        // handler.
        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
                .selfClueNumber();
    }

    private void loadTenantInfo() {
        ServiceLocator.getInstance().
                createService(UserBusiness.class, TenantBusiness.class)
                .getTenantInfo(AppConfig.PERMISSION_SCOPES[0]);
    }


    /**
     * Ignores a null event. Otherwise it stores the counts, hides the no-network view and writes
     * each count as text, for example 7 becomes "7".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataNumber 数据) {
        if (数据 != null) {
            dataNumber = 数据;
            setNoNetworkVisibility(View.GONE);

            tv_data_noneCallCount.setText(dataNumber.getNoneCallCount() + "");
            tv_data_intentionalCount.setText(dataNumber.getIntentionalCount() + "");
            tv_data_changedCount.setText(dataNumber.getChangedCount() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfo info) {
        // The right button is shown only when identity equals "admin". If custom data or identity
        // is missing, the button keeps its current visibility; info itself is not checked for
        // null.
        if (info.getCustomData() != null && info.getCustomData().getIdentity() != null) {
            if (info.getCustomData().getIdentity().equals("admin")) {
                commonTitle.setRightShow(true);
            } else {
                commonTitle.setRightShow(false);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer integer) {
        // Only -1 triggers any action. If counts were already received, the no-network view is
        // hidden and the network is checked again; before any counts arrive, the no-network view
        // is shown.
        if (-1 == integer) {
            if (dataNumber != null) {
                setNoNetworkVisibility(View.GONE);
                checkNetwork();
            } else {
                setNoNetworkVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Inner class, so it can use the fragment's getActivity for image loading.
     */
    class RemindItemBinder implements ListItemBinder<CrmRemind> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, CrmRemind remind, int position) {
            final ImageView avatar = (ImageView) holder.findView(R.id.iv_admin_avatar);
            TextView admin = (TextView) holder.findView(R.id.tv_message_admin);
            final TextView read = (TextView) holder.findView(R.id.tv_message_read);
            TextView content = (TextView) holder.findView(R.id.tv_message_content);
            TextView time = (TextView) holder.findView(R.id.tv_message_time);
            admin.setText(remind.getAdminFullName());
            // Type 1 uses the first prefix and any other type the second; an empty task name is
            // replaced by the default label. For example, type 1, num 3 and task "A" produce the
            // prefix, "3", the clue text, then "(任务名称 : A)" inside a coloured font tag.
            content.setText(Html.fromHtml((remind.getType() == 1 ? "新分配给你" : "回收了你的") + remind.getNum() + "条线索" + "<font color='#79a0fd'>(任务名称 : " + (StringUtils.isEmpty(remind.getTaskName()) ? "历史任务" : remind.getTaskName()) + ")</font>"));
            content.setTextSize(15);
            time.setText(DateUtils.formatDate(remind.getCreatedAt()));
            // The unread marker is shown only for reminders whose getRead is false.
            if (remind.getRead()) {
                read.setVisibility(View.GONE);
            } else {
                read.setVisibility(View.VISIBLE);
            }
            CircleCropTransformation circleTransform = new CircleCropTransformation(AppContext.getContext());
            // Loads the avatar circle-cropped into a custom target, which sets the drawable on
            // success and the default avatar mipmap when loading fails.
            Glide.with(getActivity()).load(remind.getAvatarUrl())
                    .transform(circleTransform)
                    .into(new ViewTarget<ImageView, GlideDrawable>(avatar) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            avatar.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            avatar.setImageResource(R.mipmap.ic_detault_avatar);
                        }
                    });
        }
    }

}
