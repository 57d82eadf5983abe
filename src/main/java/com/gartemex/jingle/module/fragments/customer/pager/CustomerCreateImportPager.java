/*
 * Lets the user pick phone contacts and import them as customers, marking the ones that already
 * exist. initData seeds insertedCustomers from customers already in the local database, starts a
 * contact query on the thread pool and attaches the adapter. Contact lists, import results and
 * search text all arrive through the two onEventMainThread handlers. Each row's add button depends
 * only on whether that row's phone number is in insertedCustomers, so rows change by updating that
 * map and then calling notifyDataSetChanged.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.CustomerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.CustomerEvent;
import com.gartemex.jingle.module.entity.event.CustomerListEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能介绍：导入客户pager
 */
public class CustomerCreateImportPager extends BasePager implements ViewHolderInterface<CustomerBean>, View.OnClickListener {

    /**
     * Event code shared by the text watcher that posts CustomerEvent and the handler that reacts
     * to it; changing one without the other stops search updates.
     */
    private static final int TEXT_CHANGE = 1011;
    /**
     * Maps a phone number to its customer for contacts already saved or being imported. Because it
     * is keyed by phone, two contacts with the same number count as one, and every row with that
     * number shows as added.
     */
    private HashMap<String, CustomerBean> insertedCustomers;
    /**
     * Backs the adapter and is indexed by the positions stored on add buttons and read back from
     * failure events; it is replaced whenever a contact list arrives.
     */
    private ArrayList<CustomerBean> customers;

    //控件
    @Bind(R.id.lv_customer_create_import)
    ListView lv_customer_create_import;

    @Bind(R.id.et_customer_import_search)
    EditText et_customer_import_search;

    //Adapter相关
    private BaseListAdapter<CustomerBean> mAdapter;

    private int clickTag = 'A';


    /**
     * 构造
     *
     * @param context
     * @param fragment
     */
    public CustomerCreateImportPager(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected View initView() {
        view = UIUtils.inflate(R.layout.pager_customer_create_import);
        return view;
    }


    @Override
    protected void initListener() {
        SearchCustomerTextWatcher textWatcher = new SearchCustomerTextWatcher();
        et_customer_import_search.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initData() {
        // Both collections must exist before checkLocalContact writes into the map. The contact
        // query runs on a pool thread, while the adapter is built here on the calling thread.
        customers = new ArrayList<>();
        insertedCustomers = new HashMap<>();
        checkLocalContact();
        queryLocalContacts();
        mAdapter = new BaseListAdapter<>(Utils.getContext(), R.layout.listitem_customer_create_import, this, customers);
        lv_customer_create_import.setAdapter(mAdapter);
    }

    //点击添加按钮
    @Override
    public void onClick(View v) {
        //保存对象
        int position = (Integer) v.getTag();
        // The tag is the row position set in transactViewData. The phone goes into the map before
        // the import is sent, so the button flips to added at once; a failure event removes it
        // again.
        CustomerBean customer = customers.get(position);
        insertedCustomers.put(customer.getPhone(), customer);
        mAdapter.notifyDataSetChanged();
        //导入
        importCustomer(customer, position);
    }

    private void importCustomer(CustomerBean customer, int position) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
        // The position in params[2] matches the index that the code -1 branch below parses from
        // the event description.
        Object[] params = new Object[3];
        params[0] = "customer_create";
        params[1] = customer;
        params[2] = position;
        business.setParameters(params);
        business.doBusiness();
    }

    public void onEventMainThread(CustomerListEvent event) {
        switch (event.getCode()) {
            case 1://联系人返回结果
                // A non-empty list replaces customers and the adapter items and shows no-data type
                // index 0. An empty list shows index 11, and a null list changes nothing.
                if (event.getCustomerBeans() != null && event.getCustomerBeans().size() > 0) {
                    customers = (ArrayList<CustomerBean>) event.getCustomerBeans();
                    mAdapter.setItems(customers);
                    mAdapter.notifyDataSetChanged();
                    PubModuleMethod.getInstance().fillNoDataView(view, Constants.NO_DATA_TYPE[0]);
                } else if (event.getCustomerBeans() != null && event.getCustomerBeans().size() == 0) {
                    PubModuleMethod.getInstance().fillNoDataView(view, Constants.NO_DATA_TYPE[11]);
                }

                break;
            case 0://创建客户返回结果
                // A successful create is turned back into a bean and keyed by phone, which keeps
                // the row marked as added even after the list reloads.
                CustomerRealm customer = event.getCustomer();
                ToastUtil.makeShortText(Utils.getContext(), "导入" + customer.getName() + "成功");
                CustomerBean customerBean = (CustomerBean) ReflectionUtils.realmToBean(customer, CustomerBean.class);
                insertedCustomers.put(customerBean.getPhone(), customerBean);
                mAdapter.notifyDataSetChanged();
                break;
            case -1://导入失败
                // The description holds the row position. Integer.valueOf throws if it is not a
                // number, and the position must still be valid in the current customers list.
                // Removing the phone turns that row's add button back on.
                int position = Integer.valueOf(event.getDescription());
                ToastUtil.makeShortText(Utils.getContext(), "导入" + customers.get(position).getName() + "失败");
                if (insertedCustomers.containsKey(customers.get(position).getPhone())) {
                    insertedCustomers.remove(customers.get(position).getPhone());
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    //监听搜索框文本变化
    public void onEventMainThread(CustomerEvent event) {
        switch (event.getCode()) {
            case TEXT_CHANGE:
                // The list built by searchCustomer takes the place of the adapter's current items.
                ArrayList<CustomerBean> beans = searchCustomer(event.getDescription());
                mAdapter.setItems(beans);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }


    private ArrayList<CustomerBean> searchCustomer(String description) {
        // Starts a keyword-filtered contact lookup through PubModuleMethod, using the text typed
        // so far.
        PubModuleMethod.getInstance().getLocalContacts(Utils.getContext(), description);
        return null;
    }

    //给列表项填充数据
    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, CustomerBean item, int position) {
        TextView tv_customer_create_import_item_avatar = (TextView) viewHolder.findView(R.id.tv_customer_create_import_item_avatar);
        TextView tv_customer_create_import_item_name = (TextView) viewHolder.findView(R.id.tv_customer_create_import_item_name);
        TextView tv_customer_create_import_item_phone = (TextView) viewHolder.findView(R.id.tv_customer_create_import_item_phone);
        TextView tv_customer_create_import_item_add = (TextView) viewHolder.findView(R.id.tv_customer_create_import_item_add);
        //头像
        setCustomerTitleBackground(position, tv_customer_create_import_item_avatar);
        // The avatar letter is the first character of the name's pinyin initials. An empty result
        // leaves the avatar blank.
        String initials = PinYinUtils.cn2FirstSpell(item.getName());
        tv_customer_create_import_item_avatar.setText(initials.isEmpty() ? "" : initials.substring(0, 1));
        //名称
        tv_customer_create_import_item_name.setText(item.getName());
        //电话
        tv_customer_create_import_item_phone.setText(item.getPhone());
        // Rows are recycled, so both branches set the selected and clickable state. An added row
        // cannot be clicked even if an old listener remains, and an open row gets its position tag
        // for onClick.
        if (insertedCustomers.containsKey(item.getPhone())) {
            tv_customer_create_import_item_add.setSelected(true);
            tv_customer_create_import_item_add.setClickable(false);
            tv_customer_create_import_item_add.setText("已添加");
        } else {
            tv_customer_create_import_item_add.setSelected(false);
            tv_customer_create_import_item_add.setClickable(true);
            tv_customer_create_import_item_add.setText("添加");
            tv_customer_create_import_item_add.setTag(position);
            tv_customer_create_import_item_add.setOnClickListener(this);
        }

    }

    private void setCustomerTitleBackground(int position, View view) {
        // Same four-color cycle as the search list: position 6 gets the third background.
        switch (position % 4) {
            case 0:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_ff7975);
                break;
            case 1:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_4fc0bd);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_52b855);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.shape_customer_avatar_b5bc4e);
                break;
        }
    }

    private class SearchCustomerTextWatcher implements TextWatcher {

        /**
         * Created on the first keystroke and then reused, with its description overwritten on each
         * change.
         */
        private CustomerEvent event;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (event == null) {
                event = new CustomerEvent();
                event.setCode(TEXT_CHANGE);
            }
            // Each change posts the full current text, not just the changed range; typing three
            // letters posts three events.
            event.setDescription(s.toString());
            EventBus.getDefault().post(event);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 检查本地联系人
     * 对比状态
     */
    private void checkLocalContact() {
        RealmBusiness business = RealmBusiness.getInstance();
        List<CustomerBean> customerBeans = business.getLocalCustomers();
        // A null result leaves the map empty, so every contact starts with an active add button.
        // The returned list is cleared after copying, so the entries remain only in the map.
        if (customerBeans != null) {
            for (CustomerBean contact : customerBeans) {
                insertedCustomers.put(contact.getPhone(), contact);
            }
            customerBeans.clear();
        }
    }

    //取联系人
    private void queryLocalContacts() {
        // The query runs off the calling thread, and this method returns before any contacts are
        // read.
        ThreadPools.getInstance().addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                PubModuleMethod.getInstance().getLocalContacts(Utils.getContext());
            }
        }, false);
    }
}
