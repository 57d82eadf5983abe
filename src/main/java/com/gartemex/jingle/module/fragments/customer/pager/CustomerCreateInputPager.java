/*
 * Creates a customer from a name and phone number typed by the user. confirm checks the fields,
 * disables the confirm button and hands a new CustomerBean to CustomerBusiness while a wait dialog
 * shows. The CustomerEvent handler turns the button back on, hides the dialog and, on code 0,
 * swaps the host fragment for the customer list. onResume and onDestory clear the inputs so the
 * next visit starts blank.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.CustomerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.CustomerEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.fragments.customer.CustomerFragment;

/**
 * 功能介绍：手动输入创建客户pager
 */
public class CustomerCreateInputPager extends BasePager {

    @Bind(R.id.et_customer_create_input_name)
    EditText et_customer_create_input_name;

    @Bind(R.id.et_customer_create_input_phone)
    EditText et_customer_create_input_phone;

    @Bind(R.id.tv_customer_create_input_confirm)
    TextView tv_customer_create_input_confirm;

    private String name;
    private String phone;
    private RealmBusiness business;

    /**
     * 构造
     *
     * @param context
     * @param fragment
     */
    public CustomerCreateInputPager(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected View initView() {
        view = UIUtils.inflate(R.layout.pager_customer_create_input);
        return view;
    }

    public void onResume() {
        // Turns the button back on in case an earlier submit left it disabled.
        et_customer_create_input_name.setText(null);
        et_customer_create_input_phone.setText(null);
        tv_customer_create_input_confirm.setClickable(true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        tv_customer_create_input_confirm.setClickable(true);
    }


    //点击保存按钮
    @OnClick(R.id.tv_customer_create_input_confirm)
    void confirm(View v) {
        // Both fields are trimmed, so input made only of spaces counts as empty and shows the
        // empty-input toast without sending anything.
        name = et_customer_create_input_name.getText().toString().trim();
        phone = et_customer_create_input_phone.getText().toString().trim();
        if (StringUtil.isEmpty(name) || StringUtil.isEmpty(phone)) {
            ToastUtil.makeShortText(Utils.getContext(), R.string.customer_create_input_is_empty);
        } else {
            // Disabling the button before the request blocks repeat submits until the result event
            // turns it back on.
            tv_customer_create_input_confirm.setClickable(false);
            createCustomer(name, phone);
        }
    }

    //创建客户返回结果
    public void onEventMainThread(CustomerEvent event) {
        // Runs for every event code, so any result unlocks the button and closes the dialog; only
        // code 0 navigates away.
        tv_customer_create_input_confirm.setClickable(true);
        fragment.dismissWaitDialog();
        switch (event.getCode()) {
            case 0:
                event.getCustomer();
                // The host fragment is removed in the same transaction that puts the customer list
                // into R.id.content.
                CustomerFragment replace = (CustomerFragment) FragmentFactory.getInstance().getFragment(CustomerFragment.class);
                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, replace).commit();
                break;
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        et_customer_create_input_name.setText(null);
        et_customer_create_input_phone.setText(null);
    }

    /**
     * 新建客户
     */
    private void createCustomer(String name, String phone) {

        CustomerBean customer = new CustomerBean();
        customer.setName(name);
        customer.setPhone(phone);
        // The first letter comes from the pinyin initials of the name; substring(0, 1) needs
        // cn2FirstSpell to return at least one character.
        customer.setFirstLetter(PinYinUtils.cn2FirstSpell(name).substring(0, 1));

        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
        Object[] params = new Object[3];
        params[0] = "customer_create";
        params[1] = customer;
        params[2] = -1;//这个position传过来是-1，为了和Event通信时统一数据类型，这个position为-1时代表是输入创建客户，其他大于等于0的数字代表导入创建客户
        business.setParameters(params);
        business.doBusiness();
        // The wait dialog is shown after the request starts, and the event handler dismisses it.
        fragment.showWaitDialog();
    }

}
