/*
 * Lists consumers matching a typed name and, on a tap, either opens the consumer detail page or
 * marks that consumer as chosen and then opens whichever page the arguments name. onResume reads
 * that target page class and an optional return class from the arguments. onItemSelected depends
 * on both, and getTargetClass reports the return class, falling back to ConsumerFragment. The
 * fragment binds its own rows and adds a call button for each consumer's phone.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;
import com.gartemex.jingle.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ConsumerSelectFragment extends
        PublicSearchFragment<ConsumerBean> implements ListItemBinder<ConsumerBean> {

    /**
     * Page opened on selection, taken from the fragment_params argument in onResume.
     */
    private Class detailClass;
    private Bundle arguments;
    /**
     * Page reported by getTargetClass; null means ConsumerFragment.
     */
    private Class returnClass;

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read on every resume, so a returnClass cleared after a selection comes
        // back while fragment_params_class is still set.
        arguments = getArguments();
        if (arguments != null) {
            detailClass = (Class) arguments.getSerializable("fragment_params");
            // returnClass is replaced only when the argument exists; otherwise the earlier value
            // stays.
            if (arguments.getSerializable("fragment_params_class") != null) {
                returnClass = (Class) arguments
                        .getSerializable("fragment_params_class");
            }
        }
    }

    @Override
    public int getHintResId() {
        return R.string.public_search_input_consumer_name;
    }

    @Override
    public void onItemSelected(int pos) {
        final ConsumerBean consumerBean = adapter.getItems().get(pos);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumerBean);
        // For ConsumerDetailFragment this class goes in as both return and top class, with a false
        // consumer flag where ConsumerSearchFragment sends true.
        if (ConsumerDetailFragment.class.equals(detailClass)) {

            bundle.putSerializable("fragment_params_class", getClass());
            bundle.putSerializable("fragment_params_top_class", getClass());
            bundle.putBoolean("fragment_params_consumer", false);
        } else {
            // mark only the tapped item as selected
            for (ConsumerBean bean : adapter.getItems()) {
                bean.setSelected(false);
            }
            // All flags are reset before the tapped bean is set, so at most one bean in the list
            // is selected.
            adapter.getItems().get(pos).setSelected(true);
            adapter.notifyDataSetChanged();
        }
        // Navigation runs in both branches. returnClass is then cleared, so getTargetClass gives
        // ConsumerFragment until the next onResume reloads it.
        startPageWithTransition(detailClass, bundle, 1, 1);
        returnClass = null;
    }

    @Override
    public Class getTargetClass() {
        return returnClass == null ? ConsumerFragment.class : returnClass;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_consumer_list;
    }

    @Override
    public ListItemBinder<ConsumerBean> createItemFactory() {
        return this;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    public void search(String keyword) {
        if (StringUtils.isEmpty(keyword))
            return;

        this.keyword = keyword;
        ConsumerParams params = new ConsumerParams();
        params.setOwnerId("");
        params.setLevel("");
        params.setKeyword(keyword);
        if (searchCallback == null)
            searchCallback = new SearchCallback<>();
        searchCallback.setRequestId(System.currentTimeMillis());
        // Unlike ConsumerSearchFragment, this calls the general consumer search and passes the
        // second entry of AppConfig.PRIORITY_LEVELS.
        ServiceLocator.getInstance()
                .createService(ConsumerBusiness.class, IConsumerBusiness.class)
                .consumerSearch(searchCallback, AppConfig.PRIORITY_LEVELS[1], params);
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
        ImageView iv_sale_search_item_view = (ImageView) holder
                .findView(R.id.iv_sale_item_view);
        // The call button is made visible on every row of this list.
        iv_sale_search_item_view.setVisibility(View.VISIBLE);

        // Same first-letter caching, level colors, time text and name visibility as in
        // ConsumerSearchFragment.
        if(StringUtils.isEmpty(bean.getFirstLetter())
                && !StringUtils.isEmpty(bean.getName())) {
            String pinyin = PinyinUtils.normalize(bean.getName());
            bean.setFirstLetter(pinyin.substring(0, 1));
        }
        tv_consumer_item_name.setText(bean.getFirstLetter());

        if (bean.getLevel() == 1) {
            tv_consumer_item_name.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
        } else if (bean.getLevel() == 2) {
            tv_consumer_item_name.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
        } else if (bean.getLevel() == 3) {
            tv_consumer_item_name.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
        }

        tv_consumer_call_time.setText(DateUtils.formatDate(bean.getActivedAt())
                + " " + DateUtils.formatTime(bean.getActivedAt()));
        if (StringUtils.isEmpty(bean.getName())) {
            tv_cosumer_name.setVisibility(View.GONE);
        } else {
            tv_cosumer_name.setVisibility(View.VISIBLE);
            tv_cosumer_name.setText(bean.getName());
        }
        // A new listener is set on each bind, so it captures this row's bean; a tap dials that
        // bean's phone through SalesClueManager.
        iv_sale_search_item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesClueManager.getInstance()
                        .callPhone(getActivity(), bean.getPhone(), "0");
            }
        });
    }
}
