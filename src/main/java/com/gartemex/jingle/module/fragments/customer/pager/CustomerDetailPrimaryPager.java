/*
 * Shows and edits a customer's basic details. initView inflates the layout, and initData fills ten
 * TextViews from the CustomerBean, turning stored category, contact-type and source codes into
 * labels from string arrays. Tapping a row does one of three things: it swaps the host fragment
 * for a shared text-input fragment, opens ProductChooseFragment, or shows a BottomPopup of labels.
 * A confirmed input or picked item is written onto the same CustomerBean and handed to the
 * customer business object under the action "customer_update". These callbacks do not rewrite the
 * labels already on screen.
 */
package com.gartemex.jingle.module.fragments.customer.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.CustomerBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.BasePager;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.customer.CustomerDetailFragment;
import com.gartemex.jingle.module.fragments.product.ProductChooseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 客户详情 - 基本信息页
 */
public class CustomerDetailPrimaryPager extends BasePager implements View.OnClickListener {

    @Bind(R.id.tv_customer_detail_primary_name)
    TextView tv_customer_detail_primary_name;
    @Bind(R.id.tv_customer_detail_primary_phone)
    TextView tv_customer_detail_primary_phone;
    @Bind(R.id.tv_customer_detail_primary_product)
    TextView tv_customer_detail_primary_product;
    @Bind(R.id.tv_customer_detail_primary_type)
    TextView tv_customer_detail_primary_type;
    @Bind(R.id.tv_customer_detail_primary_status)
    TextView tv_customer_detail_primary_status;
    @Bind(R.id.tv_customer_detail_primary_source)
    TextView tv_customer_detail_primary_source;
    @Bind(R.id.tv_customer_detail_primary_company)
    TextView tv_customer_detail_primary_company;
    @Bind(R.id.tv_customer_detail_primary_remark)
    TextView tv_customer_detail_primary_remark;
    @Bind(R.id.tv_customer_detail_primary_update_time)
    TextView tv_customer_detail_primary_update_time;
    @Bind(R.id.tv_customer_detail_primary_build_time)
    TextView tv_customer_detail_primary_build_time;

    /**
     * Input callback most recently handed to replace. Each text editor rebuilds it so the
     * confirmed value lands in that editor's field.
     */
    private PublicUpdateInputFragment.InputCallback listener;
    /**
     * Label arrays loaded in initData. Element 0 is never shown or mapped, so element i + 1 labels
     * Constants entry i.
     */
    private String[] categorys;
    /**
     * Last picked popup position, which is also the index into Constants.CATEGORY.
     */
    private int categoryPosition;
    private String[] types;
    private int typePosition;
    private String[] sources;
    private int sourcePosition;
    /**
     * Bean edited in place by every callback. initView replaces the constructor's value with the
     * host CustomerDetailFragment's customer.
     */
    private CustomerBean customer;
    /**
     * One input fragment, created in initData and reused by the name, phone, company and remark
     * editors. Each editor overwrites its arguments and callback before showing it.
     */
    private PublicUpdateInputFragment replace;

    /**
     * The customer passed here is overwritten in initView from the host fragment, which must be a
     * CustomerDetailFragment or that cast throws ClassCastException.
     */
    public CustomerDetailPrimaryPager(Context context, BaseFragment fragment, CustomerBean customer) {
        super(context, fragment);
        this.customer = customer;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected View initView() {
        view = UIUtils.inflate(R.layout.pager_customer_detail_primary);
        // If inflation left the view inside a parent, all of that parent's children are removed
        // without a layout request, so the returned view can be attached by the caller.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        customer = ((CustomerDetailFragment) fragment).getCustomer();
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The popup handlers copy these arrays, so they must be loaded before any row is tapped.
        categorys = fragment.getResources().getStringArray(R.array.customer_popup_category);
        types = fragment.getResources().getStringArray(R.array.customer_popup_contactType);
        sources = fragment.getResources().getStringArray(R.array.customer_popup_source);

        tv_customer_detail_primary_name.setText(customer.getName() == null ? "" : customer.getName());                                //客户名称
        tv_customer_detail_primary_phone.setText(customer.getPhone() == null ? "" : customer.getPhone());                             //客户电话
        tv_customer_detail_primary_product.setText(customer.getResourceName() == null ? "" : customer.getResourceName());             //客户产品
        String category = "";

        // The label lookup shifts by one: a category equal to Constants.CATEGORY[2] shows
        // categorys[3]. The loop does not stop at a match, so a later duplicate code wins, and no
        // match leaves the row blank. categorys needs at least CATEGORY.length + 1 entries.
        for (int i = 0; i < Constants.CATEGORY.length; i++) {
            if (Constants.CATEGORY[i].equals(customer.getCategory())) {
                category = categorys[i + 1];
            }
        }

        //客户类型
        tv_customer_detail_primary_type.setText(category);

        String type = "";
        // Same shifted mapping for contact type: CONTACT_TYPE[i] shows types[i + 1].
        for (int i = 0; i < Constants.CONTACT_TYPE.length; i++) {
            if (Constants.CONTACT_TYPE[i].equals(customer.getType()))
                type = types[i + 1];
        }


        tv_customer_detail_primary_status.setText(type);                    //联系状态

        String source = "";
        // Same shifted mapping for source: SOURCE[i] shows sources[i + 1].
        for (int i = 0; i < Constants.SOURCE.length; i++) {
            if (Constants.SOURCE[i].equals(customer.getSource()))
                source = sources[i + 1];
        }


        tv_customer_detail_primary_source.setText(source);                  //客户来源

        String company="";

        // Company shows only when StringUtil.isEmpty reports it non-empty; otherwise the row is
        // blank.
        if (!StringUtil.isEmpty(customer.getCompany()))
            company=customer.getCompany();

        tv_customer_detail_primary_company.setText(company);      //客户公司
        tv_customer_detail_primary_remark.setText(customer.getRemark() == null ? "" : customer.getRemark());                    //客户备注
        // The timestamp is converted with Long.valueOf before TimeUtils.getShowTime formats it; a
        // null value shows blank.
        tv_customer_detail_primary_update_time.setText(customer.getUpdatedAt() == null ? "" : TimeUtils.getShowTime(Long.valueOf(customer.getUpdatedAt())));
        String createAt="";
        // Build time falls back to the update time when no creation time is stored, and is blank
        // only when both are null.
        if(customer.getCreatedAt()==null){
            if(customer.getUpdatedAt()==null){
                createAt="";
            }else {
                createAt=TimeUtils.getShowTime(Long.valueOf(customer.getUpdatedAt()));
            }
        }else {
            createAt=TimeUtils.getShowTime(Long.valueOf(customer.getCreatedAt()));
        }
        tv_customer_detail_primary_build_time.setText(createAt);
        // Created here, so a text-editing row tapped before initData would dereference a null
        // replace.
        replace = new PublicUpdateInputFragment();
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * On confirm, stores the name and the first character of PinYinUtils.cn2FirstSpell(text). That
     * result must be at least one character long for substring(0, 1), and the bean is then saved
     * through updateCustomer.
     */
    @OnClick(R.id.rl_customer_detail_primary_name)
    void updateCustomerName(View view) {
        listener = new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                customer.setName(text);  //联系姓名
                customer.setFirstLetter(PinYinUtils.cn2FirstSpell(text).substring(0, 1));// 首字母
                updateCustomer(customer);
            }
        };
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate("修改姓名", "姓名", "请输入新的客户名");
        // Input is capped at 12 characters. The phone editor sets no cap here, and the remark
        // editor allows 200.
        publicUpdate.setMaxLength(12);
        // The editor receives its labels under fragment_params and the host fragment's class under
        // fragment_logo.
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", fragment.getClass());
        // Arguments and callback are replaced before the transaction, so the reused fragment
        // carries this editor's settings rather than the previous one's.
        replace.setArguments(bundle);

        replace.setInputCallback(listener);
        // The host fragment is removed and the editor placed in R.id.content in one transaction.
        // commit schedules it rather than running it immediately.
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    @OnClick(R.id.rl_customer_detail_primary_phone)
    void updateCustomerPhone(View view) {
        listener = new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                customer.setPhone(text);                //客户电话
                updateCustomer(customer);
            }
        };
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate("修改电话", "电话", "请输入新的客户电话");
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", fragment.getClass());
        replace.setArguments(bundle);

        replace.setInputCallback(listener);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    /**
     * Uses the fragment from FragmentFactory, not the shared input editor (this local replace
     * shadows the field). Only the host class is passed and no callback is registered, so this
     * pager does not itself save the chosen product.
     */
    @OnClick(R.id.rl_customer_detail_primary_product)
    void updateCustomerProduct(View view) {
        BaseFragment replace = FragmentFactory.getInstance().getFragment(ProductChooseFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", fragment.getClass());
        replace.setArguments(bundle);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    @OnClick(R.id.rl_customer_detail_primary_type)
    void updateCustomerType(View view) {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
        // remove(0) on it would throw UnsupportedOperationException. Dropping element 0 makes
        // popup position p show categorys[p + 1].
        List<String> tempList = new ArrayList<>(Arrays.asList(categorys));
        tempList.remove(0);
        List<String> customerTypeList = tempList;
        BottomPopup mPopup = new BottomPopup(fragment.getActivity(), view, customerTypeList, new PullDownPopListener() {
            @Override
            public void getTextView(String text) throws ParseException {

            }

            @Override
            public void getTextView(String text, int position) throws ParseException {
                // Position p maps straight to Constants.CATEGORY[p], matching initData's display
                // mapping: picking the first item, categorys[1], stores CATEGORY[0].
                categoryPosition = position;
                customer.setCategory(Constants.CATEGORY[categoryPosition]);                //客户类型
                updateCustomer(customer);
            }

        });
        mPopup.setPopupTitle(R.string.customer_detail_primary_type);
    }

    @OnClick(R.id.rl_customer_detail_primary_status)
    void updateCustomerStatus(View view) {
        List<String> tempList = new ArrayList<>(Arrays.asList(types));
        tempList.remove(0);
        List<String> customerTypeList = tempList;
        BottomPopup mPopup = new BottomPopup(fragment.getActivity(), view, customerTypeList, new PullDownPopListener() {
            // The single-argument variant has no effect here; only the position-aware one changes
            // the customer.
            @Override
            public void getTextView(String text) throws ParseException {
            }

            @Override
            public void getTextView(String text, int position) throws ParseException {
                // Same offset rule: position p stores Constants.CONTACT_TYPE[p], which initData
                // shows as types[p + 1].
                typePosition = position;
                customer.setType(Constants.CONTACT_TYPE[typePosition]);                 //联系状态
                updateCustomer(customer);
            }
        });
        mPopup.setPopupTitle(R.string.customer_detail_primary_status);
    }

    @OnClick(R.id.rl_customer_detail_primary_source)
    void updateCustomerSource(View view) {
        List<String> tempList = new ArrayList<>(Arrays.asList(sources));
        tempList.remove(0);
        List<String> customerTypeList = tempList;
        BottomPopup mPopup = new BottomPopup(fragment.getActivity(), view, customerTypeList, new PullDownPopListener() {
            @Override
            public void getTextView(String text) throws ParseException {

            }

            @Override
            public void getTextView(String text, int position) throws ParseException {
                // Position p stores Constants.SOURCE[p], shown as sources[p + 1].
                sourcePosition = position;
                customer.setSource(Constants.SOURCE[sourcePosition]);                      //来源
                updateCustomer(customer);
            }
        });
        mPopup.setPopupTitle(R.string.customer_detail_primary_source);
    }

    @OnClick(R.id.rl_customer_detail_primary_company)
    void updateCustomerConpany(View view) {
        listener = new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                customer.setCompany(text);     //客户公司
                updateCustomer(customer);
            }
        };
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate("修改公司", "公司", "请输入新的公司名");
        // Prefills the editor with the current company when StringUtil.isEmpty reports one.
        if (!StringUtil.isEmpty(customer.getCompany()))
        publicUpdate.setText(customer.getCompany());
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", fragment.getClass());
        replace.setArguments(bundle);

        replace.setInputCallback(listener);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    @OnClick(R.id.rl_customer_detail_primary_remark)
    void updateCustomerRemark(View view) {
        listener = new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                customer.setRemark(text);       //客户备注
                updateCustomer(customer);
            }
        };
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate("修改备注", "备注", "请输入新的客户备注");
        // Prefills with the existing remark, or sets the text to null when StringUtil.isEmpty
        // reports it empty.
        if (!StringUtil.isEmpty(customer.getRemark()))
            publicUpdate.setText(customer.getRemark());
        else
            publicUpdate.setText(null);
        publicUpdate.setMaxLength(200);
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", fragment.getClass());
        replace.setArguments(bundle);

        replace.setInputCallback(listener);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }


    /**
     * Sends the already-modified bean to the customer business object as an array of the action
     * name, the bean and its creation time. setParameters runs before doBusiness so the call uses
     * this array. The parameter shadows the field, and every caller here passes the field.
     */
    private void updateCustomer(CustomerBean customer) {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(CustomerBusiness.class);
        Object[] params = {"customer_update", customer, customer.getCreatedAt()};
        business.setParameters(params);
        business.doBusiness();

    }

}
