/*
 * Lists a consumer's contacts, lets the user mark one as the primary contact, and opens a
 * contact's detail when a row is tapped. On the first resume it reads the consumer and a pool flag
 * from the arguments, requests the contact list and builds the adapter; the list arrives as a
 * ContactEvent and refills the contacts list in place. Tapping a row's icon marks that contact as
 * primary locally, refreshes the rows and sends an edit request, and a successful edit reloads the
 * consumer's detail through the lookup chosen by the flag.
 */
package com.gartemex.jingle.module.fragments.crm.consumer.detail_inner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.entity.params.ConsumerParams;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ContactDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述 CRM客户--详情--联系人信息页面
 */
public class ConsumerDetailContactFragment extends JingleBaseFragment {
    @Bind(R.id.rl_consumer_detail_contact) RelativeLayout rl_consumer_detail_contact;
    @Bind(R.id.lv_consumer_detail_contact_list) ListView lv_consumer_detail_contact_list;
    @Bind(R.id.rl_public_no_data) RelativeLayout rl_public_no_data;

    private BaseListAdapter<ContactBean> contactAdapter;
    private ArrayList<ContactBean> contacts;
    private ConsumerBean consumer;
    /**
     * Set by the hosting code through setListener; while it is null, row taps build the detail
     * fragment but open nothing.
     */
    private OpenFragmentListener listener;
    /**
     * Read from the boolean stored under fragment_params; it chooses which detail lookup
     * loadConsumerDetail uses.
     */
    private boolean fromConsumerPool;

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
        lv_consumer_detail_contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Gets the detail fragment from the activity's fragment cache and gives it a new
                // bundle holding the tapped contact and ConsumerDetailFragment's class.
                JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ContactDetailFragment.class, 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("fragment_params", (Serializable) contacts.get(position));
                bundle.putSerializable("fragment_params_class", ConsumerDetailFragment.class);
                fragment.setArguments(bundle);
                if (null != listener) {
                    listener.openFragment(fragment);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        parseArguments();
        // parseArguments runs first because loadContactList reads the consumer's id.
        loadContactList();
        if (contactAdapter == null) {
            if (null == contacts)
                contacts = new ArrayList<>();
            contactAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_task_clue, new ContactItemBinder(), contacts);
            contactAdapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_consumer_detail_contact_list.setOnScrollListener(contactAdapter.scrollListener);
            lv_consumer_detail_contact_list.setAdapter(contactAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the inherited resumed flag is set, setup is skipped once and the flag is cleared.
        if (!resumed) {
            initListeners();
            initTitleBar();
        } else {
            resumed = false;
        }
    }

    private void parseArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable s = bundle.getSerializable("fragment_params_consumer");
            if (s != null && s instanceof ConsumerBean) {
                consumer = (ConsumerBean) s;
            }
            // A missing key gives false, so the normal consumer detail lookup is used.
            fromConsumerPool = bundle.getBoolean("fragment_params");
        }
    }

    public void setListener(OpenFragmentListener listener) {
        this.listener = listener;
    }

    private void loadContactList() {
        ensureLoadingDialog();
        ConsumerParams params = new ConsumerParams();
        params.setCustomerId(consumer.getId());
        // The subscriber below handles the connect_contact_list reply.
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).connectContactList(0, params);
    }

    private void loadConsumerDetail(String id) {
        if (fromConsumerPool) {
            // The pool lookup takes only the id; the other branch passes the stored consumer bean
            // instead.
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).getConsumerPoolDetail(id);
        } else {
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).getConsumerDetail(consumer);
        }
    }

    private void editContact(ContactBean bean) {
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).connectContactEdit(bean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent event) {
        if ("contact_contact_edit".equals(event.getMethod())) { // 联系人编辑
            if (0 == event.getCode()) {
                // On success the consumer's detail is reloaded; on a non-zero code nothing else
                // happens.
                ToastUtils.showShort(AppContext.getContext(), "修改首要联系人成功");
                loadConsumerDetail(consumer.getId());
            }
        } else if ("connect_contact_list".equals(event.getMethod())) { // 联系人列表
            // Clears first, so a failed load leaves an empty list and shows the no-data view
            // instead of old contacts.
            contacts.clear();
            if (0 == event.getCode()) {
                contacts.addAll(event.getContactBeans());
            }
            if (contacts.size() > 0) {
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
            contactAdapter.setItems(contacts);
        }
    }

    public interface OpenFragmentListener {
        void openFragment(JingleBaseFragment fragment);
    }

    /**
     * Binds one contact to a row: the name, the job title in the second text view, and an icon
     * whose selected state marks the primary contact.
     */
    private class ContactItemBinder implements ListItemBinder<ContactBean> {
        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, final ContactBean data, final int position) {
            TextView tv_item_name = (TextView) holder.findView(R.id.tv_item_name);
            TextView tv_item_phone = (TextView) holder.findView(R.id.tv_item_phone);
            ImageView iv_item_call = (ImageView) holder.findView(R.id.iv_item_call);
            iv_item_call.setImageResource(R.drawable.selector_consumer_detail_contact_link_man);
            tv_item_name.setText(data.getName());
            tv_item_phone.setText(data.getJobName());
            if (data.getFirstLinkman()) {//当前联系人被设置为了首要联系人
                iv_item_call.setSelected(true);
            } else {//当前联系人没有被设置为首要联系人
                iv_item_call.setSelected(false);
            }
            // An empty job title hides the second line instead of leaving it blank.
            if (StringUtils.isEmpty(data.getJobName())) {
                tv_item_phone.setVisibility(View.GONE);
            } else {
                tv_item_phone.setVisibility(View.VISIBLE);
            }
            iv_item_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on the contact that is already primary send nothing. Otherwise every
                    // flag is cleared and only this one is set: with the second of three contacts
                    // primary, tapping the third leaves only the third true and sends one edit for
                    // it.
                    if (!contacts.get(position).getFirstLinkman()) {//当前联系人没有被设置为首要联系人时候，才发起请求设置
                        for (ContactBean bean : contacts) {
                            bean.setFirstLinkman(false);
                        }
                        contacts.get(position).setFirstLinkman(true);
                        // Gives the contact an empty map when it has no custom data, before it is
                        // sent in the edit request.
                        if (contacts.get(position).getCustomData() == null) {
                            contacts.get(position).setCustomData(new HashMap<>());
                        }
                        // Rows redraw at once with the new primary icon, before the server
                        // answers.
                        contactAdapter.notifyDataSetChanged();
                        editContact(contacts.get(position));
                    }
                }
            });
        }
    }

}
