/*
 * Searches customers in the customer pool. The first keyword typed starts a network fetch through
 * ConsumerBusiness. Every keyword after that is matched against the local Realm store. A
 * ConsumerEvent whose method is "consumer_list" reruns the local search with the last stored
 * keyword. Tapping a row replaces this screen with ConsumerDetailFragment for that customer. The
 * class is also its own row binder, which fills in the avatar letter, the name and a formatted
 * date.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;

/**
 * 功能：公海搜索客户
 */
public class ConsumerPoolSearchFragment extends PublicSearchFragment<ConsumerBean>
	implements ViewHolderInterface<ConsumerBean> {

    /**
     * Stays false until the first query starts the network fetch. A "consumer_list" event with
     * code -1 resets it, so the next keyword tries the network again.
     */
    private boolean isUpdated;

    /**
     * Holds the last keyword passed to queryDataOnNetByKeyword. The local search reads it,
     * including when an event arrives later.
     */
    private String keyword;

    @Override
    public int getTitle() {
        return R.string.consumer_pool_search;
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the adapter's current items, so it refers to the list that was set
        // most recently.
        ConsumerBean consumer = adapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumer);
        // The pool search passes true here, while ConsumerSearchFragment passes false for the same
        // key.
        bundle.putSerializable("fragment_params_consumer", true);
        bundle.putSerializable("fragment_params_sec", this.getClass());
        BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerDetailFragment.class);
        replace.setArguments(bundle);
        // The inherited `fragment` is removed and the detail screen is placed in R.id.content
        // within a single transaction.
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
            .remove(fragment).replace(R.id.content, replace).commit();
    }

    @Override
    public Class goBackClass() {
        return ConsumerFragment.class;
    }

    @Override
    public int getListItemLayoutId() {
        return com.gartemex.jingle.R.layout.listitem_consumer_search;
    }

    @Override
    public ViewHolderInterface<ConsumerBean> getViewHolderInterface() {
        return this;
    }

    /**
     * 从本地资源查询客户
     */
    private void queryDataOnDBByKeyword() {
        ArrayList<ConsumerBean> contacts = RealmBusiness.getInstance().searchConsumerPool(keyword);
        adapter.setItems(contacts);
    }

    /**
     * 从网络获取客户
     */
    @Override
    public void queryDataOnNetByKeyword(String keyword) {
        this.keyword = keyword;
        // Only the first call reaches the network. That call stores the keyword but does not
        // search locally, so the list changes only when an event arrives.
        if (!isUpdated) {
            isUpdated = true;
            BusinessInterface business = BusinessFactory.getInstance()
                .getBusinessInstance(ConsumerBusiness.class);
            business.setParameters(new Object[]{"consumer_pool_list", 0});
            business.doBusiness();
        } else {
            queryDataOnDBByKeyword();
        }
    }

    /**
     * EventBus-Consumer
     */
    public void onEventMainThread(ConsumerEvent event) {
        if (event.getMethod().equals("consumer_list")) {
            // Code -1 re-arms the network fetch. The local search still runs in either case.
            if (event.getCode() == -1) {
                isUpdated = false;
            }
            queryDataOnDBByKeyword();
        }
    }


    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ConsumerBean item, int position) {
        TextView tv_item_consumer_search_avatar = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_avatar);
        TextView tv_item_consumer_search_name = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_name);
        TextView tv_item_consumer_search_desc = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_desc);
        ImageView img_vi_consumer_choose= (ImageView) viewHolder.findView(R.id.img_vi_consumer_choose);
        img_vi_consumer_choose.setVisibility(View.GONE);

        String firstLetter = item.getFirstLetter();
        String name = item.getName();

        // If the stored initial is empty and the name is not, the first character of
        // cn2FirstSpell(name) is used instead. For example, a result of "ab" shows "a".
        if(StringUtil.isEmpty(firstLetter)) {
            if(StringUtil.isEmpty(name)) {
                // If both values are empty, the avatar and the name are shown blank.
                firstLetter = "";
                name = "";
            } else {
                firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0,1);
            }
        }

        // Despite the variable name, the description line shows the item's activedAt value
        // formatted by getDateEN.
        String customerName = TimeUtils.getDateEN(item.getActivedAt());

        tv_item_consumer_search_avatar.setText(firstLetter);
        tv_item_consumer_search_name.setText(name);
        tv_item_consumer_search_desc.setText(customerName);

    }

}
