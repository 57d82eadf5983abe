/*
 * Shows the deal records of one customer as a list on the customer detail screen. On each onResume
 * that the inherited resumed flag does not skip, initTitleBar reads the ConsumerBean from the
 * arguments, requests that customer's deals through the deal business service, and creates the
 * adapter once. The rows are filled later, when a DealEvent reaches onEventMainThread on the main
 * thread; that handler rebuilds dealList and shows or hides the empty-state layout. Row clicks
 * pass the chosen DealBean to the listener set by setDealClickListener. onBind writes the amount,
 * customer name and date into each row.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.business.imp.DealBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.DealEvent;
import com.gartemex.jingle.module.entity.params.DealParams;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情页-成交记录
 */
public class ConsumerDetailDealFragment extends JingleBaseFragment implements ListItemBinder<DealBean> {
    @Bind(R.id.lv_consumer_detail_contact_list)
    ListView lv_deal_list;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    private BaseListAdapter<DealBean> adapter;
    /**
     * This list is shared with the adapter. onItemClick indexes into it, so it has to hold exactly
     * the rows on screen.
     */
    private ArrayList<DealBean> dealList;
    private ConsumerBean consumer;
    /**
     * Decides whether an incoming DealEvent replaces dealList or adds to it. onResume sets it back
     * to false before each reload.
     */
    private boolean isLoadingMore = false;
    private DealClickListener listener;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The inflated layout supplies the ids bound by the two @Bind fields above.
        rootView = inflater.inflate(R.layout.include_consumer_detail_contact, null);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initTitleBar() {
        // This has to run first because it sets consumer from the arguments, and the next line
        // reads consumer's id.
        onFinish();
        loadDeals(consumer.getId(), 0);
        // The adapter and its list are built only once. A later resume reuses them and only
        // repeats the request.
        if (adapter == null) {
            if (dealList == null) dealList = new ArrayList<>();
            adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_deal, this, dealList);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_deal_list.setOnScrollListener(adapter.scrollListener);
            lv_deal_list.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the inherited resumed flag is set, this resume skips loading and clears the flag, so
        // the next resume reloads.
        if (!resumed) {
            isLoadingMore = false;
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
    }

    public void setDealClickListener(DealClickListener listener) {
        this.listener = listener;
    }

    @OnItemClick(R.id.lv_consumer_detail_contact_list)
    void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position from the list view indexes dealList directly, because the adapter was given
        // that same list.
        DealBean item = dealList.get(i);
        listener.onDealClick(item);
    }

    /**
     * 加载成交记录列表
     *
     * @param customerId 客户ID
     * @param offset     记录跳过的条数
     */
    private void loadDeals(String customerId, int offset) {
        // Shows the loading dialog, which onEventMainThread dismisses when a DealEvent arrives.
        ensureLoadingDialog();
        DealParams params = new DealParams();
        params.setCustomerId(customerId);
        params.setOffset(offset);
        // The call returns nothing. The list changes only in the DealEvent handler below.
        ServiceLocator.getInstance().createService(DealBusiness.class, IDealBusiness.class).dealList(AppConfig.FOLLOW_TYPES[1], params);
    }

    private void onFinish() {
        // consumer keeps its earlier value when there are no arguments or the stored value is not
        // a ConsumerBean.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle
                    .getSerializable("fragment_params_consumer");
            if (serializable != null
                    && serializable instanceof ConsumerBean)
                consumer = (ConsumerBean) serializable;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DealEvent event) {
        dismissLoadingDialog();
        // Unless more rows are being loaded, the old rows are dropped so the event replaces the
        // list. A null or empty list in the event therefore leaves dealList empty and shows the
        // no-data layout.
        if (!isLoadingMore) dealList.clear();
        if (event.getDealList() != null && event.getDealList().size() > 0) {
            dealList.addAll(event.getDealList());
        }
        // The try keeps a failed visibility change from stopping the adapter update that follows.
        try {
            if (dealList.size() > 0) rl_public_no_data.setVisibility(View.GONE);
            else rl_public_no_data.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setItems(dealList);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, DealBean item, int position) {
        TextView tv_deal_item_money = holder.findView(R.id.tv_deal_item_money);
        TextView tv_deal_item_consumer = holder.findView(R.id.tv_deal_item_consumer);
        TextView tv_deal_item_update = holder.findView(R.id.tv_deal_item_update);
        // The formatted amount gets 元 appended, so every row shows its currency unit.
        tv_deal_item_money.setText(StringUtils.formatMoney(item.getDealMoney()) + "元");
        tv_deal_item_consumer.setText(item.getCustomerName());
        tv_deal_item_update.setText(DateUtils.formatDate(item.getDealAt()));
    }

    public interface DealClickListener {
        void onDealClick(DealBean deal);
    }
}
