/*
 * Search screen over the customer pool that reads its results from the local Realm store. The
 * first search after the fragment is created sends a "consumer_pool_list" refresh through
 * ConsumerBusiness instead of querying. A ConsumerEvent with method "consumer_list" then runs the
 * local query for the latest keyword. Each later search queries the store directly. Tapping a row
 * opens ConsumerDetailFragment for that customer.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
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
import java.util.List;

public class ConsumerPoolSearchFragment extends PublicSearchFragment<ConsumerBean> implements ListItemBinder<ConsumerBean> {

    private String keyword;

    /**
     * Set by the first search and cleared only when a "consumer_list" event reports -1, so a
     * failed refresh is retried on the next search.
     */
    private boolean isUpdated; // 是否已更新

    @Override
    public int getHintResId() {
        return R.string.consumer_search;
    }

    @Override
    public void onItemSelected(int position) {
        ConsumerBean consumer = adapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumer);
        // Extra flag passed to ConsumerDetailFragment along with the bean, plus this class so that
        // screen can return here.
        bundle.putSerializable("fragment_params_consumer", true);
        bundle.putSerializable("fragment_params_class", getClass());

        BaseFragment replace = FragmentFactory.getInstance().getFragment(ConsumerDetailFragment.class);
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(
                self).replace(R.id.content, replace).commit();
    }

    @Override
    public Class getTargetClass() {
        return ConsumerPoolFragment.class;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_consumer_search;
    }

    @Override
    public ListItemBinder<ConsumerBean> createItemFactory() {
        return this;
    }

    @Override
    protected ArrayList<ConsumerBean> parseResults(List infos) {
        return (ArrayList<ConsumerBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    /**
     * Uses the latest keyword stored by search.
     */
    private void queryDataOnDBByKeyword() {
        // The query result replaces the adapter items entirely.
        ArrayList<ConsumerBean> contacts = RealmBusiness.getInstance().searchConsumerPool(keyword);
        adapter.setItems(contacts);
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // Only the first search, and the first one after a failed refresh, hits the network; the
        // keyword is saved so the event handler can apply it afterwards.
        if (!isUpdated) {
            isUpdated = true;
            BusinessInterface business = BusinessFactory.getInstance()
                    .getBusinessInstance(ConsumerBusiness.class);
            Object[] objects = {"consumer_pool_list", 0};
            business.setParameters(objects);
            business.doBusiness();
        } else {
            queryDataOnDBByKeyword();
        }
    }

    public void onEventMainThread(ConsumerEvent event) {
        if (event.getMethod().equals("consumer_list")) {
            if (event.getCode() == -1) { // -1更新失败
                isUpdated = false;
            }
            // The local query runs on success and on failure alike, so a failed refresh still
            // shows whatever is already stored.
            queryDataOnDBByKeyword();
        }
    }


    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, ConsumerBean item, int position) {
        TextView tv_item_consumer_search_avatar = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_avatar);
        TextView tv_item_consumer_search_name = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_name);
        TextView tv_item_consumer_search_desc = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_desc);
        ImageView img_vi_consumer_choose = (ImageView) viewHolder.findView(R.id.img_vi_consumer_choose);
        // The selection icon is always hidden here, since this list is for browsing, not picking.
        img_vi_consumer_choose.setVisibility(View.GONE);

        String firstLetter = item.getFirstLetter();
        String name = item.getName();
        // The avatar letter comes from the stored first letter, else the first pinyin letter of
        // the name; with no name either, both are shown as empty.
        if (StringUtil.isEmpty(firstLetter)) {
            if (StringUtil.isEmpty(name)) {
                firstLetter = "";
                name = "";
            } else {
                firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0, 1); // 取首字母
            }
        }

        // The description line shows the activedAt time formatted by TimeUtils.getDateEN.
        String customerName = TimeUtils.getDateEN(item.getActivedAt());

        tv_item_consumer_search_avatar.setText(firstLetter);
        tv_item_consumer_search_name.setText(name);
        tv_item_consumer_search_desc.setText(customerName);
    }
}
