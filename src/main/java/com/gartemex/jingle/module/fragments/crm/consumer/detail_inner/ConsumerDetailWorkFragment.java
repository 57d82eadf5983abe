/*
 * Shows one customer's visit and schedule records in a list. On each resume that is not skipped,
 * initTitleBar reads the customer from the fragment arguments and sends a work-list request. On
 * the first pass it also builds the adapter over the shared works list. The reply comes back as a
 * WorksEvent on the main thread, which refills works, shows or hides the no-data view and reports
 * the total to the listener. Tapping a row hands that record to the listener, and WorkItemRenderer
 * fills each row with different sections for visits and schedules.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户  工作
 */
public class ConsumerDetailWorkFragment extends JingleBaseFragment {

    /**
     * Host callbacks: onConsumerUpdated fires after each reply with the customer's work count
     * refreshed, and onWorkSelected gets the tapped record.
     */
    public interface Listener {
        void onConsumerUpdated(ConsumerBean consumer);

        void onWorkSelected(WorksBean work);
    }

    @Bind(R.id.rl_consumer_detail_work)
    RelativeLayout rl_consumer_detail_work;
    @Bind(R.id.lv_consumer_detail_work_list)
    ListView lv_consumer_detail_work_list;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    private BaseListAdapter<WorksBean> adapter;

    /**
     * The same list object is given to the adapter and refilled in place by onEventMainThread.
     * workDetail indexes it by click position, so its order must match the rows on screen.
     */
    private ArrayList<WorksBean> works;

    private ConsumerBean consumer;

    @Override
    public void initViews() {
        setTitleBarVisible(false);

    }

    @Override
    public void initData() {
        rootView = inflater.inflate(R.layout.include_consumer_detail_work, null);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initTitleBar() {
        onFinish();
        loadWorks();
        // The adapter is built only once. Later resumes send a new request but keep this adapter,
        // its scroll listener and the works list it wraps.
        if (adapter == null) {
            if (works == null) {
                works = new ArrayList<>();
            }

            adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_visit_main, new WorkItemRenderer(), works);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_consumer_detail_work_list.setOnScrollListener(adapter.scrollListener);
            lv_consumer_detail_work_list.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed is inherited state. When it is true, this resume only clears it and skips the
        // reload, so the next resume reloads again.
        if (!resumed) {
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
    }

    private void onFinish() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            Serializable serializable = bundle.getSerializable("fragment_params_consumer");
            // A value that is not a ConsumerBean leaves consumer as it was.
            if (serializable != null && serializable instanceof ConsumerBean) {
                consumer = (ConsumerBean) serializable;
            }
        }

    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * consumer is dereferenced below, so onFinish must already have set it from a ConsumerBean
     * stored under "fragment_params_consumer".
     */
    private void loadWorks() {
        ensureLoadingDialog();

        WorkParams workParams = new WorkParams();
        //客户ID
        workParams.setCustomerId(consumer.getId());
        //日程和拜访记录
        workParams.setWorkType(String.valueOf(WorksType.WORKS_VISIT.getKey()) + "," + String.valueOf(WorksType.WORKS_SCHEDULE.getKey()));


        // Nothing is returned here; the list data reaches this fragment only through
        // onEventMainThread.
        ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class).worksList(AppConfig.PRIORITY_LEVELS[1], workParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        // The list is always emptied first. With any code other than 0 it stays empty and the
        // no-data view is shown.
        works.clear();

        if (event.getCode() == 0) {
            works.addAll(event.getWorksBeanList());
        }

        if (works != null && works.size() > 0) {
            rl_public_no_data.setVisibility(View.GONE);
        } else {
            rl_public_no_data.setVisibility(View.VISIBLE);
        }

        adapter.setItems(works);

        // The work count is taken from event.getTotal() even when the code is not 0, and it is set
        // on consumer only when a listener is attached.
        if (listener != null) {
            consumer.setWorkCount(event.getTotal());
            listener.onConsumerUpdated(consumer);
        }

    }

    @OnItemClick(R.id.lv_consumer_detail_work_list)
    void workDetail(AdapterView<?> parent, View view, int position, long id) {
        // position maps straight onto works, because the shown code adds no header rows to the
        // list view.
        WorksBean works1 = works.get(position);
        if (listener != null) {
            listener.onWorkSelected(works1);
        }
    }

    /**
     * Rows are recycled by the adapter, so each branch sets the visibility of every section it
     * depends on rather than relying on defaults.
     */
    private class WorkItemRenderer implements ListItemBinder<WorksBean> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, WorksBean model, int position) {
            ImageView img_works_avatar = holder.findView(R.id.img_works_avatar);
            TextView tv_works_avatar = holder.findView(R.id.tv_works_avatar);
            TextView tv_works_user_name = holder.findView(R.id.tv_works_user_name);
            TextView tv_works_create_time = holder.findView(R.id.tv_works_create_time);
            TextView tv_works_type = holder.findView(R.id.tv_works_type);
            TextView tv_works_reviews = holder.findView(R.id.tv_works_reviews);
            TextView tv_works_first_name = holder.findView(R.id.tv_works_first_name);
            TextView tv_works_seconde_name = holder.findView(R.id.tv_works_seconde_name);
            TextView tv_works_today_summary = holder.findView(R.id.tv_works_today_summary);
            TextView tv_works_tomorrow_plan = holder.findView(R.id.tv_works_tomorrow_plan);
            TextView tv_works_feeling = holder.findView(R.id.tv_works_feeling);
            TextView tv_works_visitation_customer_name = holder.findView(R.id.tv_works_visitation_customer_name);

            //拜访独有
            RelativeLayout rl_works_visitation = holder.findView(R.id.rl_works_visitation);

            LinearLayout ll_works_tomorrow_plan = holder.findView(R.id.ll_works_tomorrow_plan);
            LinearLayout ll_works_feeling = holder.findView(R.id.ll_works_feeling);
            RelativeLayout rl_works_member = holder.findView(R.id.rl_works_member);
            RelativeLayout rl_works_schedule_time = holder.findView(R.id.rl_works_schedule_time);
            RelativeLayout rl_works_consumer = holder.findView(R.id.rl_works_consumer);

            TextView tv_works_member = holder.findView(R.id.tv_works_member);
            TextView tv_works_schedule_time = holder.findView(R.id.tv_works_schedule_time);
            TextView tv_works_customer_name = holder.findView(R.id.tv_works_customer_name);

            // The visit block is hidden first, so a recycled visit row does not keep it when the
            // new record is not a visit.
            rl_works_visitation.setVisibility(View.GONE);

            tv_works_user_name.setText(model.getUserName());
            tv_works_create_time.setText(DateUtils.formatDate(model.getCreatedAt()) + " " + DateUtils.formatTime(model.getCreatedAt()));
            // workType is treated as 1-based: type 1 reads WorksType.values()[0]. A type of 0 or
            // above the number of constants throws ArrayIndexOutOfBoundsException. Visits
            // overwrite this text later.
            tv_works_type.setText(WorksType.values()[model.getWorkType() - 1].getName());

            tv_works_today_summary.setText(model.getContent());
            tv_works_tomorrow_plan.setText(model.getPlan());
            tv_works_feeling.setText(model.getFeelings());

            if (model.getIsComment()) {
                tv_works_reviews.setText("已点评");
                tv_works_reviews.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
            } else {
                tv_works_reviews.setText("未点评");
                tv_works_reviews.setTextColor(ViewUtils.getColor(R.color.color_999999));
            }

            if (StringUtils.isNotEmpty(model.getAvatarUrl())) {
                img_works_avatar.setVisibility(View.VISIBLE);
                tv_works_avatar.setVisibility(View.GONE);
                Glide.with(AppContext.getContext()).load(model.getAvatarUrl())
                        .placeholder(R.mipmap.ic_connect_call_detail_acatar_no)
                        .transform(new CircleCropTransformation(AppContext.getContext()))
                        .into(img_works_avatar);
            } else {
                img_works_avatar.setVisibility(View.GONE);
                tv_works_avatar.setVisibility(View.VISIBLE);
                // With no avatar URL, the last two characters of the user name stand in for the
                // image. For example "abcde" shows "de", and names of two characters or fewer are
                // shown whole.
                tv_works_avatar.setText(model.getUserName().length() > 2 ? model.getUserName().substring(model.getUserName().length() - 2) : model.getUserName());
            }

            // Visit rows show the visit block with its customer line and hide the customer row,
            // review label, plan, feelings, members and schedule time.
            if (WorksType.WORKS_VISIT.getKey() == model.getWorkType()) {//拜访
                rl_works_visitation.setVisibility(View.VISIBLE);
                rl_works_consumer.setVisibility(View.GONE);

                tv_works_reviews.setVisibility(View.GONE);
                ll_works_tomorrow_plan.setVisibility(View.GONE);
                ll_works_feeling.setVisibility(View.GONE);
                rl_works_member.setVisibility(View.GONE);
                rl_works_schedule_time.setVisibility(View.GONE);
                tv_works_type.setText(R.string.works_consumer_visit);
                tv_works_first_name.setText(R.string.works_profile_summary);
                tv_works_visitation_customer_name.setText("客户：" + model.getCustomerName());
            } else if (WorksType.WORKS_SCHEDULE.getKey() == model.getWorkType()) {//日程
                ll_works_tomorrow_plan.setVisibility(View.GONE);
                ll_works_feeling.setVisibility(View.GONE);
                rl_works_visitation.setVisibility(View.GONE);

                tv_works_first_name.setText(R.string.works_schedule_content);
                tv_works_reviews.setVisibility(View.VISIBLE);
                rl_works_member.setVisibility(View.VISIBLE);
                rl_works_schedule_time.setVisibility(View.VISIBLE);
                rl_works_consumer.setVisibility(View.VISIBLE);

                tv_works_customer_name.setText("客户：" + model.getCustomerName());
                tv_works_visitation_customer_name.setText("客户：" + model.getCustomerName());

                tv_works_schedule_time.setText("时间：" + DateUtils.formatDateTime(model.getScheduleAt()));

                // Each name is added after a full-width comma, and substring(1) drops the leading
                // one: participants A and B give "，A，B" and then "A，B". With no participants the
                // label shows nothing after the colon.
                String names = "";
                if (model.getParticipantUsers() != null && model.getParticipantUsers().size() > 0) {
                    for (ProfileInfo profileInfo : model.getParticipantUsers()) {
                        names = names + "，" + profileInfo.getFullName();
                    }
                }
                tv_works_member.setText("参与人：" + (names.length() > 0 ? names.substring(1) : names));
            }


        }
    }
}
