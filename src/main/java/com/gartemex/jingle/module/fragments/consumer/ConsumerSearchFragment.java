/*
 * Customer search with two modes, chosen by the fragment arguments read in onResume. When the
 * origin screen is a contact or work create/edit screen, it acts as a picker. In that mode an
 * empty box lists locally scanned customers and a keyword searches all customers. Otherwise a
 * keyword runs the normal customer search. The first keyword starts a "consumer_list" network
 * fetch; later keywords query Realm. A matching ConsumerEvent reruns the search using the text
 * currently in the box. A tapped row is passed, through a fragment replacement, to the destination
 * class named in the arguments.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.constants.Constants;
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
import com.gartemex.jingle.module.fragments.connection.ConnectFragment;
import com.gartemex.jingle.module.fragments.connection.contact.ContactCreateFragment;
import com.gartemex.jingle.module.fragments.connection.contact.ContactEditFragment;
import com.gartemex.jingle.module.fragments.work.WorkCreateFragment;
import com.gartemex.jingle.module.fragments.work.WorkEditFragment;

import java.util.ArrayList;

/**
 * 功能：客户搜索
 */
public class ConsumerSearchFragment extends PublicSearchFragment<ConsumerBean>
        implements ViewHolderInterface<ConsumerBean> {

    /**
     * Stays false until the first keyword starts the network fetch. Event code -1 sets it back to
     * false.
     */
    private boolean isUpdated;
    private String keyword;
    /**
     * Set by ConsumerSearchFragment$$ViewBinder. It switches between the picker hint and the
     * general search hint.
     */
    @Bind(R.id.tv_pub_search_desc)
    TextView tv_pub_search_desc;

    /**
     * Read from "fragment_params". onItemClick opens a fresh instance of this class.
     */
    private Class replaceToClass;

    /**
     * Read from "fragment_params_sec". It selects picker mode, it is the back target, and it
     * decides which extras a tap adds.
     */
    private Class replaceFromClass;

    private Bundle bundle;

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read again on every resume, so the mode follows whatever arguments the
        // fragment holds at that point.
        bundle = getArguments();
        if (bundle != null) {
            replaceToClass = (Class) bundle.getSerializable("fragment_params");
            replaceFromClass = (Class) bundle.getSerializable("fragment_params_sec");
        }

        // In picker mode the scanned list and the choose hint appear at once, without waiting for
        // a keyword.
        if (ContactCreateFragment.class.equals(replaceFromClass)
                || ContactEditFragment.class.equals(replaceFromClass)
                || WorkCreateFragment.class.equals(replaceFromClass)
                || WorkEditFragment.class.equals(replaceFromClass)) {
            tv_pub_search_desc.setText(R.string.consumer_choose_desc);
            queryDataOnDBByScanned();
        }
    }

    @Override
    public int getTitle() {
        return R.string.consumer_search;
    }

    @Override
    public void onItemClick(int position) {
        ConsumerBean consumer = adapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params", consumer);
        // When the destination is the detail screen, it receives this class as its origin and
        // false for the pool flag.
        if (ConsumerDetailFragment.class.equals(replaceToClass)) {
            bundle.putSerializable("fragment_params_sec", this.getClass());
            bundle.putBoolean("fragment_params_consumer", false);
        } else {
            // For contact origins, the destination is told that its own origin is ConnectFragment.
            if (ContactCreateFragment.class.equals(replaceFromClass)
                    || ContactEditFragment.class.equals(replaceFromClass)) {
                bundle.putSerializable("fragment_params_sec", ConnectFragment.class);
            } else {
                // In any other case, the selection flag is cleared on every item and set only on
                // the tapped one before the screen is left.
                for (ConsumerBean consumerBean : adapter.getItems()) {
                    consumerBean.setSelected(false);
                }
                adapter.getItems().get(position).setSelected(true);
                adapter.notifyDataSetChanged();
            }
        }
        // Every branch ends here: this screen is replaced with a new replaceToClass instance that
        // carries the bundle.
        BaseFragment replace = FragmentFactory.getInstance().getFragment(replaceToClass);
        replace.setArguments(bundle);
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance)
                .remove(fragment).replace(R.id.content, replace).commit();
    }

    @Override
    public Class goBackClass() {
        // Returns null when onResume found no arguments.
        return replaceFromClass;
    }

    @Override
    public int getListItemLayoutId() {
        return R.layout.listitem_consumer_search;
    }

    @Override
    public ViewHolderInterface<ConsumerBean> getViewHolderInterface() {
        return this;
    }

    /**
     * 从本地资源查询客户
     */
    private void queryDataOnDBByKeyword() {

        // Each local search switches the hint back to the general wording, replacing the picker
        // hint.
        tv_pub_search_desc.setText(R.string.public_search_desc);
        ArrayList<ConsumerBean> contacts;
        // Picker origins search all customers through searchAllConsumer. Other origins use
        // searchConsumer.
        if (ContactCreateFragment.class.equals(replaceFromClass)
                || ContactEditFragment.class.equals(replaceFromClass)
                || WorkCreateFragment.class.equals(replaceFromClass)
                || WorkEditFragment.class.equals(replaceFromClass)) {
            contacts = RealmBusiness.getInstance().searchAllConsumer(keyword);
        } else {
            contacts = RealmBusiness.getInstance().searchConsumer(keyword);
        }
        // A null result leaves the current list on screen.
        if (contacts != null) {
            adapter.setItems(contacts);
        }
    }

    /**
     * 查询本地已扫描的客户
     */
    private void queryDataOnDBByScanned() {
        // Ignores the keyword and lists only the customers recorded locally as scanned.
        ArrayList<ConsumerBean> Consumers = RealmBusiness.getInstance().getScannedConsumer();
        adapter.setItems(Consumers);
    }

    /**
     * 从网络获取客户
     */
    @Override
    public void queryDataOnNetByKeyword(String keyword) {
        this.keyword = keyword;
        if (!isUpdated) {
            isUpdated = true;
            BusinessInterface business = BusinessFactory.getInstance()
                    .getBusinessInstance(ConsumerBusiness.class);
            // The request sends "consumer_list" together with the first entry of
            // Constants.BASIC_OWNER.
            business.setParameters(new Object[]{"consumer_list", Constants.BASIC_OWNER[0]});
            business.doBusiness();
        } else {
            queryDataOnDBByKeyword();
        }
    }

    @Override
    protected void queryDataOnNetByKeywordClear() {

        // Clearing the box in picker mode brings back the scanned list and the choose hint. Other
        // modes use the parent's clear behaviour.
        if (ContactCreateFragment.class.equals(replaceFromClass)
                || ContactEditFragment.class.equals(replaceFromClass)
                || WorkCreateFragment.class.equals(replaceFromClass)
                || WorkEditFragment.class.equals(replaceFromClass)) {
            tv_pub_search_desc.setText(R.string.consumer_choose_desc);
            queryDataOnDBByScanned();
        } else {
            super.queryDataOnNetByKeywordClear();
        }
    }

    /**
     * EventBus-Consumer
     */
    public void onEventMainThread(ConsumerEvent event) {
        if (event.getMethod().equals("consumer_list")) {
            if (event.getCode() == -1) {
                isUpdated = false;
            }
            // The keyword is taken from the box at event time, not from the last stored value, so
            // text typed during the fetch is used. For example, "  abc " becomes "abc".
            keyword = et_pub_list_search.getText().toString().trim();
            if (ContactCreateFragment.class.equals(replaceFromClass)
                    || ContactEditFragment.class.equals(replaceFromClass)
                    || WorkCreateFragment.class.equals(replaceFromClass)
                    || WorkEditFragment.class.equals(replaceFromClass)) {
                // In picker mode an empty box shows the scanned list. A typed keyword runs the
                // local search.
                if (StringUtil.isEmpty(keyword)) {
                    queryDataOnDBByScanned();
                } else {
                    queryDataOnDBByKeyword();
                }
            } else {
                queryDataOnDBByKeyword();
            }
        }
    }


    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ConsumerBean item, int position) {
        TextView tv_item_consumer_search_avatar = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_avatar);
        TextView tv_item_consumer_search_name = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_name);
        TextView tv_item_consumer_search_desc = (TextView) viewHolder.findView(R.id.tv_item_consumer_search_desc);
        final ImageView img_vi_consumer_choose = (ImageView) viewHolder.findView(R.id.img_vi_consumer_choose);

        // The checkmark is shown only for contact origins. Work origins keep it hidden even though
        // taps set the selection flags.
        if (ContactCreateFragment.class.equals(replaceFromClass)
                || ContactEditFragment.class.equals(replaceFromClass)) {
            img_vi_consumer_choose.setVisibility(View.VISIBLE);
        } else {
            img_vi_consumer_choose.setVisibility(View.GONE);
        }

        String firstLetter = item.getFirstLetter();
        String name = item.getName();

        if (StringUtil.isEmpty(firstLetter)) {
            if (StringUtil.isEmpty(name)) {
                firstLetter = "";
                name = "";
            } else {
                firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0, 1);
            }
        }

        String customerName = TimeUtils.getDateEN(item.getActivedAt());

        tv_item_consumer_search_avatar.setText(firstLetter);
        // Levels 1, 2 and 3 get their own avatar colour. Any other level leaves the colour the
        // view already has.
        if (item.getLevel() == 1) {
            tv_item_consumer_search_avatar.setTextColor(UIUtils.getColor(R.color.color_e57c72));
        } else if (item.getLevel() == 2) {
            tv_item_consumer_search_avatar.setTextColor(UIUtils.getColor(R.color.color_34b3e8));
        } else if (item.getLevel() == 3) {
            tv_item_consumer_search_avatar.setTextColor(UIUtils.getColor(R.color.color_43bc84));
        }
        tv_item_consumer_search_name.setText(name);
        tv_item_consumer_search_desc.setText(customerName);
        // The checkmark's selected state follows the selection flag set in onItemClick.
        img_vi_consumer_choose.setSelected(item.getSelected());
    }

}
