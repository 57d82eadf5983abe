/*
 * Runs a keyword search for deal records and shows the hits in the inherited search list, binding
 * each row itself. search builds a callback that fills the adapter and switches between the result
 * views and the empty-state view. It then sends the request to the deal business service only when
 * at least 300 ms have passed since the last request that was sent. Tapping a row opens the deal
 * detail page with the chosen bean and this fragment's class. onResume reads the class to return
 * to from the arguments, and getTargetClass reports it.
 */
package com.gartemex.jingle.module.fragments.crm.deal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.http.BaseSubscriber;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.business.IDealBusiness;
import com.gartemex.jingle.module.business.imp.DealBusiness;
import com.gartemex.jingle.module.entity.bean.DealBean;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交记录搜索
 */
public class DealSearchFragment extends PublicSearchFragment implements ListItemBinder<DealBean> {

    /**
     * Page class read from the arguments on each resume; stays null when the fragment has no
     * arguments.
     */
    private Class fragmentClass;
    private Bundle arguments;
    private BaseSubscriber<List<DealBean>> searchCallback;
    /**
     * Time in ms of the last request actually sent; it starts at 0, so the first search always
     * goes out.
     */
    private long lastSearchTime;
    private long currentTime;
    /**
     * Reference to this fragment, used only to hand its own class to the detail page.
     */
    private JingleBaseFragment host = this;

    @Override
    public int getHintResId() {
        return R.string.public_search_input_consumer_name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are reread on every resume, so a class stored under fragment_params_class is
        // what getTargetClass returns afterwards.
        arguments = getArguments();
        if (null != arguments) {
            fragmentClass = (Class) arguments.getSerializable("fragment_params_class");
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the adapter's current items, which each successful search response
        // replaces.
        DealBean bean = (DealBean) adapter.getItems().get(position);
        Bundle params = new Bundle();
        params.putSerializable("fragment_params", bean);
        // This is the key this fragment reads in onResume, so the detail page receives this
        // fragment's class as its return target.
        params.putSerializable("fragment_params_class", host.getClass());
        startPageWithTransition(DealDetailFragment.class, params, 1, 1);
    }

    @Override
    public Class getTargetClass() {
        return fragmentClass;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_deal;
    }

    @Override
    public ListItemBinder createItemFactory() {
        return this;
    }

    @Override
    public void search(String keyword) {
        // The keyword is stored even when the throttle below drops the request.
        this.keyword = keyword;
        searchCallback = new BaseSubscriber<List<DealBean>>() {
            @Override
            public void _onNext(UcccResponse<List<DealBean>> response) {
                // A response with a null object or a null info list falls through to the empty
                // state below, and so does a list with no items.
                if (null != response.getObject() && null != response.getObject().getInfo()) {
                    List list = response.getObject().getInfo();
                    ArrayList<DealBean> dealBeans = parseResults(list);
                    if (null != dealBeans) {
                        // 设置成相应的数据
                        adapter.setItems(dealBeans);
                        if (dealBeans.size() > 0) {
                            lv_public_search.setVisibility(View.VISIBLE);
                            tv_pub_search_desc.setText(R.string.public_search_desc);
                            tv_pub_search_desc.setVisibility(View.VISIBLE);
                            tv_pub_search_center_logo.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                // Empty state: hide the hint line and show the center label with the no-result
                // icon above its text.
                tv_pub_search_desc.setVisibility(View.GONE);
                tv_pub_search_center_logo.setVisibility(View.VISIBLE);
                Drawable logo = getResources().getDrawable(R.mipmap.ic_pub_search_result_none);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its own
                // minimum width and height.
                logo.setBounds(0, 0, logo.getMinimumWidth(), logo.getMinimumHeight());
                tv_pub_search_center_logo.setCompoundDrawables(null, logo, null, null);
                tv_pub_search_center_logo.setText(R.string.public_search_result_none);
            }

            @Override
            public void onError(Throwable t) {
                // Failures are not shown here; a ConsumerEvent with code -2 is posted on the
                // default EventBus for subscribers to handle.
                ConsumerEvent event = new ConsumerEvent();
                event.setCode(-2);
                // 通知搜索出错
                EventBus.getDefault().post(event);
            }
        };
        // 如果超过规定的搜索时间间隔
        currentTime = System.currentTimeMillis();
        // Requests closer together than 300 ms are dropped, not queued. With lastSearchTime 1000,
        // a call at 1200 fails 1200 > 1300 and sends nothing, while a call at 1301 is sent and
        // becomes the new lastSearchTime.
        if (currentTime > lastSearchTime + 300) {
            lastSearchTime = currentTime;
            ServiceLocator.getInstance().createService(DealBusiness.class, IDealBusiness.class).dealSearch(searchCallback, keyword);
        }
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    protected ArrayList parseResults(List list) {
        // Returns the same list instance cast to ArrayList rather than a copy, so the response
        // list has to be an ArrayList.
        return (ArrayList) list;
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, DealBean bean, int position) {
        TextView tv_deal_item_money = holder.findView(R.id.tv_deal_item_money);
        TextView tv_deal_item_consumer = holder.findView(R.id.tv_deal_item_consumer);
        TextView tv_deal_item_update = holder.findView(R.id.tv_deal_item_update);

        // The amount is turned into a string, formatted by StringUtils.formatMoney and given the 元
        // suffix.
        tv_deal_item_money.setText(StringUtils.formatMoney(String.valueOf(bean.getDealMoney())) + "元");
        tv_deal_item_consumer.setText(bean.getCustomerName());
        tv_deal_item_update.setText(DateUtils.formatDate(bean.getDealAt()));
    }

}
