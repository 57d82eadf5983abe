/*
 * Turns a sales clue into a customer. It fills a ConsumerBean from the clue in the arguments,
 * shows it in seven input views, collects and checks edits, then sends the save through
 * BusinessDispatcher. onResume rereads the clue; the first resume fills the consumer, and later
 * resumes keep what onStop collected, then show it. The save button sets saving, collectInput
 * validates, submitClue dispatches, and onEventMainThread either moves to the return page or
 * clears saving. goBack and a successful save both replace this page and remove its entry from
 * FragmentFactory.mFragmentCache.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.MarketingEvent;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 线索-完善客户 fragment
 */
public class ClueConsumerFragment extends BaseFragment {

    /**
     * Inside anonymous listeners, this would mean the listener, so they use this field to reach
     * the fragment.
     */
    private BaseFragment selfFragment = this;
    private Class returnFragmentClass; // 返回跳转的fragment
    /**
     * While true, collectInput reports empty required fields and onStop skips collecting. Set only
     * by the save button and reset when validation fails, the server rejects the save, or the page
     * resumes without refilling.
     */
    private boolean saving = false;

    /**
     * clue is reread from arguments on each resume. consumer is the working copy that showConsumer
     * reads and collectInput writes. levelNames is indexed directly by consumer level.
     */
    private ClueBean clue;
    private ConsumerBean consumer;
    private String[] levelNames;

    @Bind(R.id.et_sale_clue_consumer_name)
    EditText et_sale_clue_consumer_name;
    @Bind(R.id.tv_sale_clue_consumer_level)
    TextView tv_sale_clue_consumer_level;
    @Bind(R.id.et_sale_clue_consumer_address)
    EditText et_sale_clue_consumer_address;
    @Bind(R.id.et_sale_clue_consumer_source)
    EditText et_sale_clue_consumer_source;
    @Bind(R.id.et_sale_clue_consumer_remark)
    EditText et_sale_clue_consumer_remark;
    @Bind(R.id.et_sale_clue_consumer_contact_name)
    EditText et_sale_clue_consumer_contact_name;
    @Bind(R.id.et_sale_clue_consumer_contact_phone)
    EditText et_sale_clue_consumer_contact_phone;

    /**
     * Holds the incoming arguments. On a successful save it is replaced by the bundle handed to
     * ClueCallFragment.
     */
    private Bundle params;

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_sale_clue_consumer);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue_consumer);
        String title = getResources().getString(R.string.connect_contact_create_title_save);
        // This fragment is passed as the title's click listener. Taps on the back icon and the
        // save text arrive in antiShakeClick as title_leftLayout and title_rightLayout.
        commonTitle.showLeftIconWithRightText(R.string.sela_clue_consumer_title, R.mipmap.btn_pub_title_back, title, this);
    }

    /**
     * 初始化监听事件
     */
    @Override
    protected void initListener() {
        // 主页捕获返回键的回调对象
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // A new consumer is created only when none exists, so one that is already held is not
        // replaced.
        if (consumer == null) {
            consumer = new ConsumerBean();
        }
        // 客户等级
        levelNames = getResources().getStringArray(R.array.customer_popup_category);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取参数
        params = getArguments();
        if (params != null) {
            returnFragmentClass = (Class) params.getSerializable("fragment_params_class");
            clue = (ClueBean) params.getSerializable("fragment_params");
        }
        if (clue == null) {
            goBack();
        } else {
            // 根据线索填充客户数据
            if (isFirstInit) {
                fillConsumerFromClue();
                isFirstInit = false;
            } else {
                saving = false;
                initListener();
            }
            showConsumer();
        }
    }

    /**
     * 页面停止时保存用户输入数据
     */
    @Override
    public void onStop() {
        super.onStop();
        // Skipped while saving. This avoids repeating the empty-field toasts and, after a
        // successful save, avoids writing into the consumer that was set to null.
        if (!saving) {
            collectInput();
        }
    }

    /**
     * 捕获点击事件
     *
     * @param v View
     */
    @Override
    protected void antiShakeClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                // 返回按钮
                goBack();
                break;
            case R.id.title_rightLayout:
                // 保存客户
                saving = true;
                if (collectInput()) {
                    submitClue();
                } else {
                    saving = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择客户等级
     *
     * @param parent View
     */
    @OnClick(R.id.tv_sale_clue_consumer_level)
    void updateCustomerLevel(View parent) {
        // The list is a copy with entry 0 dropped, so popup position p maps to level p+1, and
        // levelNames[p+1] is the text picked. For example, position 0 gives level 1, shown with
        // color_e57c72.
        List<String> list = new ArrayList<>(Arrays.asList(levelNames));
        list.remove(0);
        new ActionPopup(selfFragment.getActivity(), parent, list, new ActionSheetListener() {
            @Override
            public void onItemSelected(String text, int position) throws ParseException {
                consumer.setLevel(position + 1);
                tv_sale_clue_consumer_level.setText(levelNames[consumer.getLevel()]);
                // Level 1 uses color_e57c72, level 2 color_33bbff, and any other level
                // color_43bc84. showConsumer applies the same mapping.
                if (consumer.getLevel() == 1) {
                    tv_sale_clue_consumer_level.setTextColor(LayoutUtils.getColor(R.color.color_e57c72));
                } else if (consumer.getLevel() == 2) {
                    tv_sale_clue_consumer_level.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
                } else {
                    tv_sale_clue_consumer_level.setTextColor(LayoutUtils.getColor(R.color.color_43bc84));
                }
            }

            // Cancelling leaves the level and its text unchanged.
            @Override
            public void onCancel(String text) throws ParseException {

            }
        }).show(R.string.customer_detail_primary_type);
    }

    /**
     * 备注页面
     */
    @OnClick(R.id.et_sale_clue_consumer_remark)
    void remark() {
        String title = getResources().getString(R.string.contact_remark_title);
        PublicUpdateInputFragment fragment = new PublicUpdateInputFragment();
        Bundle bundle = new Bundle();
        // The editor starts from the consumer's stored remark, not the field text. Input is capped
        // at 200 characters, and the third argument is the title with 200字以内 appended.
        PublicUpdate update = new PublicUpdate<>(title, "", title + ",200字以内");
        update.setText(consumer.getRemark());
        update.setMaxLength(200);
        bundle.putSerializable("fragment_params", update);
        bundle.putSerializable("fragment_logo", selfFragment.getClass());
        fragment.setArguments(bundle);
        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String remark) {
                // 保存备注
                consumer.setRemark(remark);
                et_sale_clue_consumer_remark.setText(remark);
            }
        });
        // Replacing this page triggers onStop, which collects the other fields into consumer. The
        // later non-first resume shows them again.
        FragmentFactory.getTransaction(MainActivity.instance).remove(selfFragment).replace(R.id.content, fragment).commit();
    }

    /**
     * 展示客户信息
     */
    private void showConsumer() {
        et_sale_clue_consumer_name.setText(consumer.getName());
        // consumer.getLevel() must be a valid index into levelNames. The first fill sets
        // CUSTOMER_LEVELS[2], and a popup pick sets position+1.
        tv_sale_clue_consumer_level.setText(levelNames[consumer.getLevel()]);
        if (consumer.getLevel() == 1) {
            tv_sale_clue_consumer_level.setTextColor(LayoutUtils.getColor(R.color.color_e57c72));
        } else if (consumer.getLevel() == 2) {
            tv_sale_clue_consumer_level.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
        } else {
            tv_sale_clue_consumer_level.setTextColor(LayoutUtils.getColor(R.color.color_43bc84));
        }
        et_sale_clue_consumer_address.setText(consumer.getAddress());
        et_sale_clue_consumer_source.setText(consumer.getSource());
        et_sale_clue_consumer_remark.setText(consumer.getRemark());
        et_sale_clue_consumer_contact_name.setText(consumer.getFirstLinkmanName());
        et_sale_clue_consumer_contact_phone.setText(consumer.getFirstLinkmanPhone());
    }

    /**
     * 用线索数据填充客户
     */
    private void fillConsumerFromClue() {
        if (consumer == null) {
            consumer = new ConsumerBean();
        }
        // The clue's phone and person name become the first contact. The customer name is the
        // company name, or the person name when the company name is empty, in which case both show
        // the same name.
        consumer.setFirstLinkmanPhone(clue.getPhone());
        // New consumers start at the level stored in CUSTOMER_LEVELS[2].
        consumer.setLevel(AppConfig.CUSTOMER_LEVELS[2]);
        consumer.setName(StringUtils.isEmpty(clue.getCompanyName()) ? clue.getName() : clue.getCompanyName());
        consumer.setFirstLinkmanName(clue.getName());
        // Optional fields are copied only when non-empty, so values the consumer already holds are
        // kept.
        if (!StringUtils.isEmpty(clue.getSource())) consumer.setSource(clue.getSource());
        if (!StringUtils.isEmpty(clue.getAddress())) consumer.setAddress(clue.getAddress());
        if (!StringUtils.isEmpty(clue.getRemark())) consumer.setRemark(clue.getRemark());
    }

    /**
     * 返回上一页面
     */
    private void goBack() {
        // The return page class comes from the arguments. This page is removed, and its cache
        // entry is dropped under the hashCode of its class.
        BaseFragment newFragment = FragmentFactory.getInstance().getFragment(returnFragmentClass);
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance),
                2).remove(selfFragment).replace(R.id.content, newFragment).commit();
        FragmentFactory.mFragmentCache.remove(Integer.valueOf(ClueConsumerFragment.class.hashCode()));
    }

    /**
     * 收集并校验输入数据
     */
    private boolean collectInput() {
        // Address, source and remark are always written, even when empty. Name, contact name and
        // phone are written only when non-empty, so a blank field keeps the consumer's previous
        // value. With saving false the result is always true. With saving true each blank required
        // field shows its own toast, up to three in a row, and the result is false.
        boolean success = true;
        String name = et_sale_clue_consumer_name.getText().toString();
        String address = et_sale_clue_consumer_address.getText().toString();
        String source = et_sale_clue_consumer_source.getText().toString();
        String remark = et_sale_clue_consumer_remark.getText().toString();
        String firstLinkmanName = et_sale_clue_consumer_contact_name.getText().toString();
        String firstLinkmanPhone = et_sale_clue_consumer_contact_phone.getText().toString();
        if (StringUtils.isEmpty(name)) {
            if (saving) {
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.consumer_name_empty);
                success = false;
            }
        } else {
            consumer.setName(name);
        }
        consumer.setAddress(address);
        consumer.setSource(source);
        consumer.setRemark(remark);
        if (StringUtils.isEmpty(firstLinkmanName)) {
            if (saving) {
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.connect_contact_create_name_empty_error);
                success = false;
            }
        } else {
            consumer.setFirstLinkmanName(firstLinkmanName);
        }
        if (StringUtils.isEmpty(firstLinkmanPhone)) {
            if (saving) {
                ToastUtils.showShort(AppContextHolder.getContext(), R.string.connect_contact_create_phone_empty_error);
                success = false;
            }
        } else {
            consumer.setFirstLinkmanPhone(firstLinkmanPhone);
        }
        return success;
    }

    private void submitClue() {
        // The clue id and the consumer are the payload. The outcome returns as a MarketingEvent in
        // onEventMainThread, which closes this wait dialog.
        showWaitDialog();
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.MARKETING, Mode.CLUE_CUSTOMER, new Object[]{clue.getId(), consumer});
        dispatcher.execute();
    }

    public void onEventMainThread(MarketingEvent event) {
        // The wait dialog is dismissed for every MarketingEvent, but only the CLUE_CUSTOMER mode
        // is acted on.
        dismissWaitDialog();
        if (Mode.CLUE_CUSTOMER.equals(event.getMode())) {
            // Code 0 means the save succeeded: the clue status becomes SALES_STAGES[3] and
            // consumer is cleared. Only a ClueCallFragment return target receives the updated
            // clue, under fragment_params_consumer. saving stays true here, so the onStop that
            // follows skips collectInput on the null consumer.
            if (event.getCode() == 0) {
                consumer = null;
                clue.setStatus(AppConfig.SALES_STAGES[3]);
                BaseFragment newFragment = FragmentFactory.getInstance().getFragment(returnFragmentClass);
                if (ClueCallFragment.class.equals(returnFragmentClass)) {
                    params = new Bundle();
                    params.putSerializable("fragment_params_consumer", clue);
                    newFragment.setArguments(params);
                }
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance),
                        2).remove(selfFragment)
                        .replace(R.id.content, newFragment).commit();
                FragmentFactory.mFragmentCache.remove(Integer.valueOf(ClueConsumerFragment.class.hashCode()));
            } else {
                // Any other code stays on the page with the inputs intact. saving is cleared so
                // the user can edit and press save again.
                saving = false;
            }
        }
    }

}
