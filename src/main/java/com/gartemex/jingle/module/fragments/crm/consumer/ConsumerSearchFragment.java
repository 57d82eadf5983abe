/*
 * Searches the consumer pool by a typed name and opens ConsumerDetailFragment for the consumer the
 * user taps. It fills in the hooks of PublicSearchFragment: search sends the keyword through the
 * consumer service with the shared searchCallback, parseResults turns the raw reply into
 * ConsumerBean objects, and onBind renders each row. onItemSelected reads the tapped bean from the
 * adapter's current items.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.JsonUtils;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsumerSearchFragment extends
        PublicSearchFragment<ConsumerBean> implements ListItemBinder<ConsumerBean> {

    @Override
    public int getHintResId() {
        return R.string.public_search_input_consumer_name;
    }

    @Override
    public void onItemSelected(int pos) {
        ConsumerBean consumerBean = adapter.getItems().get(pos);
        // The detail page gets the tapped bean, a true consumer flag (ConsumerSelectFragment sends
        // false) and this fragment's class.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumerBean);
        bundle.putSerializable("fragment_params_consumer", true);
        bundle.putSerializable("fragment_params_class", getClass());
        startPageWithTransition(ConsumerDetailFragment.class, bundle, 1, 1);
    }

    @Override
    public Class getTargetClass() {
        return ConsumerPoolFragment.class;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_consumer_list;
    }

    @Override
    public ListItemBinder<ConsumerBean> createItemFactory() {
        // The fragment is its own row binder, so onBind below renders every result row.
        return this;
    }

    @Override
    public void search(String keyword) {
        // A blank keyword returns early, keeping the previous keyword and results and sending no
        // request.
        if (StringUtils.isEmpty(keyword))
            return;

        this.keyword = keyword;
        ConsumerParams params = new ConsumerParams();
        params.setOwnerId("");
        params.setLevel("");
        params.setKeyword(keyword);
        // The callback is created once and reused; each search only restamps its request id with
        // the current time.
        if (searchCallback == null)
            searchCallback = new SearchCallback<>();
        searchCallback.setRequestId(System.currentTimeMillis());
        // Uses the consumer-pool search of the consumer service, not the general consumer search
        // that ConsumerSelectFragment calls.
        ServiceLocator.getInstance()
                .createService(ConsumerBusiness.class, IConsumerBusiness.class)
                .consumerPoolSearch(searchCallback, params);
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    protected ArrayList<ConsumerBean> parseResults(List results) {
        return JsonUtils.copyBeans(results, ConsumerBean.class);
    }

    @Override
    public void onBind(final BaseListAdapter.ViewHolder holder, final ConsumerBean bean, final int pos) {
        TextView tv_consumer_item_name = (TextView) holder
                .findView(R.id.tv_consumer_item_avatar);
        TextView tv_cosumer_name = (TextView) holder
                .findView(R.id.tv_consumer_item_name);
        TextView tv_consumer_call_time = (TextView) holder
                .findView(R.id.tv_consumer_item_time);

        // With no cached first letter but a known name, the first character of the name's
        // normalized pinyin is stored on the bean, so later binds of the same bean skip the
        // conversion.
        if(StringUtils.isEmpty(bean.getFirstLetter())
                && !StringUtils.isEmpty(bean.getName())) {
            String pinyin = PinyinUtils.normalize(bean.getName());
            bean.setFirstLetter(pinyin.substring(0, 1));
        }
        tv_consumer_item_name.setText(bean.getFirstLetter());

        // Levels 1, 2 and 3 each get their own avatar color; any other level leaves the current
        // text color untouched.
        if (bean.getLevel() == 1) {
            tv_consumer_item_name.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
        } else if (bean.getLevel() == 2) {
            tv_consumer_item_name.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
        } else if (bean.getLevel() == 3) {
            tv_consumer_item_name.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
        }

        tv_consumer_call_time.setText(DateUtils.formatDate(bean.getActivedAt())
                + " " + DateUtils.formatTime(bean.getActivedAt()));
        // A nameless row hides the name view; the else branch shows it again, since a row view can
        // be bound to another bean later.
        if (StringUtils.isEmpty(bean.getName())) {
            tv_cosumer_name.setVisibility(View.GONE);
        } else {
            tv_cosumer_name.setVisibility(View.VISIBLE);
            tv_cosumer_name.setText(bean.getName());
        }
    }
}
