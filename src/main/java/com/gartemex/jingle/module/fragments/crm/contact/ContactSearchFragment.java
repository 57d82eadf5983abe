/*
 * Searches contacts by keyword and shows the matches in the list provided by the shared public
 * search fragment, with this fragment acting as its own row binder. search builds a ConsumerParams
 * with empty owner and level filters and stamps the shared callback with a time-based request id.
 * It then sends the query through the contact business service obtained from ServiceLocator, and
 * the returned list reaches parseResults. Tapping a row opens the contact detail page, and tapping
 * a row's call icon dials that contact's phone.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人
 */
@SuppressWarnings("rawtypes")
public class ContactSearchFragment extends PublicSearchFragment<ContactBean>
        implements ListItemBinder<ContactBean> {

    private boolean refreshPending;

    @Override
    public void onResume() {
        super.onResume();
        refreshPending = false;
    }

    @Override
    public int getHintResId() {
        return R.string.public_search_input_contact_name;
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes the adapter's current items, so it must refer to the list the adapter
        // is showing at the moment of the tap.
        ContactBean bean = adapter.getItems().get(position);
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", bean);
        // The page's own class is passed under "fragment_params_class", the same key
        // DealDetailFragment reads as the page to return to.
        args.putSerializable("fragment_params_class", self.getClass());
        startPageWithTransition(ContactDetailFragment.class, args, 1, 1);
    }

    @Override
    public Class getTargetClass() {
        return ConnectFragment.class;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_task_clue;
    }

    @Override
    public ListItemBinder<ContactBean> createItemFactory() {
        return this;
    }

    @Override
    public void search(String keyword) {
        // An empty keyword sends no request and leaves the previous keyword and results in place.
        if (!StringUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            ConsumerParams ps = new ConsumerParams();
            ps.setOwnerId("");
            ps.setLevel("");
            ps.setKeyword(keyword);

            // The callback is created once and then reused, and each search gives it the current
            // time in milliseconds as a new request id.
            if (searchCallback == null)
                searchCallback = new SearchCallback<ContactBean>();
            searchCallback.setRequestId(System.currentTimeMillis());

            // The request runs at the second entry of AppConfig.PRIORITY_LEVELS.
            ServiceLocator.getInstance()
                    .createService(LinkmanBusiness.class, ContactBusiness.class)
                    .contactSearch(searchCallback, AppConfig.PRIORITY_LEVELS[1], ps);
        }
    }

    @Override
    protected ArrayList<ContactBean> parseResults(List list) {
        // This is an unchecked cast, so the list must already be an ArrayList, or a
        // ClassCastException is thrown here.
        return (ArrayList<ContactBean>) list;
    }

    @Override
    public void resetSearch() {
        // Only the result list is emptied, and the keyword and callback are kept.
        results.clear();
    }

    @Override
    public void onBind(final BaseListAdapter.ViewHolder holder, final ContactBean bean, int pos) {
        TextView tv_name = (TextView) holder.findView(R.id.tv_item_name);
        TextView tv_phone = (TextView) holder.findView(R.id.tv_item_phone);
        ImageView iv_call = (ImageView) holder.findView(R.id.iv_item_call);
        tv_name.setText(bean.getName());
        tv_phone.setText(bean.getCustomerName());
        // The call icon's selected state marks the contact flagged as the first linkman, and each
        // bind sets it explicitly so a recycled row never keeps an old state.
        if (bean.getFirstLinkman()) {
            iv_call.setSelected(true);
        } else {
            iv_call.setSelected(false);
        }
        // The second text line shows the customer name and is hidden when that name is empty, so
        // such rows show only the contact name.
        if (StringUtils.isEmpty(bean.getCustomerName()))
            tv_phone.setVisibility(View.GONE);
        else
            tv_phone.setVisibility(View.VISIBLE);

        // A new listener is set on each bind, so a recycled row always dials the bean it currently
        // shows rather than an earlier one.
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesClueManager.getInstance().callPhone(getActivity(), bean.getPhone(), bean.getId());
            }
        });

    }
}
