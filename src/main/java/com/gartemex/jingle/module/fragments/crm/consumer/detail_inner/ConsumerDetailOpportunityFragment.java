/*
 * Lists one customer's sales opportunities on the customer detail screen, reusing the contact-list
 * layout. Each onResume that the inherited resumed flag does not skip runs initTitleBar: it reads
 * the ConsumerBean from the arguments, requests up to 20 opportunities for that customer, sets the
 * list margins, and builds the adapter on the first pass only. The rows arrive through SaleEvent
 * in onEventMainThread on the main thread, which rebuilds saleList and shows or hides the
 * empty-state layout. Row taps send the Sale to the listener set by setSaleClickListener. onBind
 * maps each Sale's stage number to a label.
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
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.SaleBusiness;
import com.gartemex.jingle.module.business.imp.SaleOpportunityBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Sale;
import com.gartemex.jingle.module.entity.event.SaleEvent;
import com.gartemex.jingle.module.entity.params.SaleParams;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情页-销售机会
 */
public class ConsumerDetailOpportunityFragment extends JingleBaseFragment implements ListItemBinder<Sale> {
    @Bind(R.id.lv_consumer_detail_contact_list)
    ListView lv_opportunitiy_list;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    /**
     * Decides whether a SaleEvent replaces saleList or adds to it. onResume resets it to false
     * before each reload.
     */
    private boolean isLoadingMore = false;
    /**
     * The adapter is created once and is backed by saleList, so the event handler and onItemClick
     * both work on the same rows.
     */
    private BaseListAdapter<Sale> adapter;
    private ArrayList<Sale> saleList;
    private ConsumerBean consumer;
    private SaleClickListener listener;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = inflater.inflate(R.layout.include_consumer_detail_contact, null);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initTitleBar() {
        // This must come before the request, because it sets consumer, whose id the next line
        // reads.
        onFinish();
        loadSaleOpportunities(consumer.getId(), 0);
        // Changes the list's RelativeLayout params in place: 15dp on the left and right, 10dp on
        // top, converted to pixels. Each reload sets the same values again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lv_opportunitiy_list.getLayoutParams();
        params.setMargins(ViewUtils.dpToPx(15), ViewUtils.dpToPx(10), ViewUtils.dpToPx(15), 0);
        // The adapter is built only on the first pass. Later resumes keep it and only repeat the
        // request.
        if (adapter == null) {
            if (saleList == null) saleList = new ArrayList<>();
            adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_sale_opportunity, this, saleList);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_opportunitiy_list.setOnScrollListener(adapter.scrollListener);
            lv_opportunitiy_list.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the inherited resumed flag is set, this resume skips the reload and clears the
        // flag, so the next one reloads.
        if (!resumed) {
            isLoadingMore = false;
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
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

    /**
     * 加载销售机会列表
     *
     * @param id     客户ID
     * @param offset 跳过的记录条数
     */
    private void loadSaleOpportunities(String id, int offset) {
        // Shows the loading dialog before the request is sent.
        ensureLoadingDialog();
        SaleParams params = new SaleParams();
        params.setCustomerId(id);
        params.setOffset(offset);
        // Asks for at most 20 records, starting at the given offset, which initTitleBar passes as
        // 0.
        params.setLimit(20);
        // The call returns nothing. saleList changes only in the SaleEvent handler below.
        ServiceLocator.getInstance().createService(SaleOpportunityBusiness.class, SaleBusiness.class).getSaleOpportunity(AppConfig.FOLLOW_TYPES[1], params);
    }

    public void setSaleClickListener(SaleClickListener listener) {
        this.listener = listener;
    }

    @OnItemClick(R.id.lv_consumer_detail_contact_list)
    void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position from the list view indexes saleList directly, because the adapter was built
        // on that same list.
        Sale item = saleList.get(i);
        listener.onSaleClick(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaleEvent event) {
        // Unless more rows are being loaded, the earlier rows are cleared so the event replaces
        // the list. A null or empty list in the event leaves it empty and shows the no-data
        // layout.
        if (!isLoadingMore) saleList.clear();
        if (event.getSaleList() != null && event.getSaleList().size() > 0) saleList.addAll(event.getSaleList());
        // The try keeps a failed visibility change from skipping the adapter refresh below.
        try {
            if (saleList.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.setItems(saleList);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, Sale item, int position) {
        TextView tv_sale_item_salename = holder.findView(R.id.tv_sale_item_salename);
        TextView tv_sale_item_saleMoney = holder.findView(R.id.tv_sale_item_saleMoney);
        TextView tv_sale_item_sale_consumername = holder.findView(R.id.tv_sale_item_sale_consumername);
        TextView tv_sale_item_salestages = holder.findView(R.id.tv_sale_item_salestages);
        TextView tv_sale_item_saletime = holder.findView(R.id.tv_sale_item_saletime);
        tv_sale_item_salename.setText(item.getChanceName());
        tv_sale_item_sale_consumername.setText(item.getCustomerName());
        // The formatted amount gets 元 appended so the currency unit appears in the row.
        tv_sale_item_saleMoney.setText(StringUtils.formatMoney(item.getSaleMoney()) + "元");
        // Stages count from 1 and labels from 0. For example, stage 3 shows
        // SALES_PROGRESS_LABELS[2]. Stage 0, a negative stage, or a stage greater than the label
        // count falls back to SALES_PROGRESS_LABELS[0].
        if (item.getSaleStage() >= 1 && item.getSaleStage() - 1 < AppConfig.SALES_PROGRESS_LABELS.length)
            tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[item.getSaleStage() - 1]);
        else tv_sale_item_salestages.setText(AppConfig.SALES_PROGRESS_LABELS[0]);
        tv_sale_item_saletime.setText(DateUtils.formatDateTime(item.getActivedAt()));
    }

    public interface SaleClickListener {
        void onSaleClick(Sale sale);
    }
}
