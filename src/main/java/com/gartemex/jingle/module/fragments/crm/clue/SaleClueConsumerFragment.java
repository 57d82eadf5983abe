/*
 * Turns an existing sale clue into a customer: onResume takes the clue from the arguments, seeds a
 * ConsumerBean from it on the first run, and shows the bean in seven views. collectInputs folds
 * edits back into that bean at two points: on onStop, which keeps them across the remark editor
 * round trip, and on the title's save action, which validates and sends a SALE_CLUE_CONSUMER
 * request. The matching SaleClueEvent either ends the screen through closeFragment or clears the
 * saving flag that the other paths check.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionPopup;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.text.ParseException;
import java.util.ArrayList;
import com.gartemex.jingle.config.AppConfig;

import java.util.Arrays;
import java.util.List;


public class SaleClueConsumerFragment extends BaseFragment {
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
    private Class paramClass;
    private Bundle arguments;
    private SaleClue saleClue;
    private ConsumerBean consumer;
    private String[] levelNames;
    private BaseFragment selfFragment = this;
    /**
     * Set from a save tap until validation or the request fails; while set, onStop skips
     * collecting and collectInputs enforces the required fields.
     */
    private boolean saving = false;

    @Override
    protected void initData() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = ViewUtils.inflate(R.layout.fragment_sale_clue_consumer);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_clue_consumer);
        String save = getResources().getString(R.string.connect_contact_create_title_save);
        commonTitle.showLeftIconWithRightText(R.string.sela_clue_consumer_title, R.mipmap.btn_pub_title_back, save, this);
    }

    @Override
    protected void initListener() {
        MainActivity.OnBackPressListener backListener = new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                closeFragment(false);
            }
        };
        MainActivity.instance.setBackPressListener(backListener);
    }

    /**
     * levelNames is loaded here and indexed by showConsumer and the level popup, so this has to
     * run before onResume shows the consumer.
     */
    @Override
    protected void initTitle() {
        if (consumer == null) {
            consumer = new ConsumerBean();
        }
        levelNames = getResources().getStringArray(R.array.customer_popup_category);
    }

    @Override
    public void onResume() {
        super.onResume();
        arguments = getArguments();
        if (arguments != null) {
            // paramClass is replaced only when the key is present; otherwise the earlier value
            // stays.
            if (arguments.getSerializable("fragment_params_class") != null) {
                paramClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            saleClue = (SaleClue) arguments.getSerializable("fragment_params");
        }
        // Without a clue there is nothing to convert, so the screen closes with a false status.
        if (saleClue == null) {
            closeFragment(false);
        } else {
            // When isFirstInit is set, the consumer is seeded from the clue. Otherwise the values
            // kept by the last onStop are shown again, and only the save flag and back listener
            // are reset.
            if (!isFirstInit) {
                saving = false;
                initListener();
            } else {
                fillConsumerFromClue();
                isFirstInit = false;
            }
            showConsumer();
        }
    }

    /**
     * Stores the fields into consumer whenever the screen stops outside a save, so leaving for the
     * remark editor keeps the edits; during a save the bean already holds the checked values.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!saving) {
            collectInputs();
        }
    }

    @Override
    protected void antiShakeClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                closeFragment(false);
                break;

            // saving is raised before collectInputs so that empty required fields toast and fail,
            // and lowered on failure so that onStop goes back to storing edits.
            case R.id.title_rightLayout:
                saving = true;
                if (collectInputs()) {
                    submitConsumer();
                } else {
                    saving = false;
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tv_sale_clue_consumer_level)
    void updateCustomerLevel(View view) {
        // the first category entry is not offered, so the chosen position maps to level position + 1
        List<String> olist = new ArrayList<String>(Arrays.asList(levelNames));
        // Removing from a fresh ArrayList avoids the fixed-size Arrays.asList view throwing, and
        // leaves levelNames whole for lookup by level.
        olist.remove(0);
        new ActionPopup(selfFragment.getActivity(), view, olist, new ActionSheetListener() {
            @Override
            public void onItemSelected(String item, int position) throws ParseException {
                // With position p the level becomes p + 1 and the label is levelNames[p + 1], the
                // entry that stood at p in the shortened list; levels 1 and 2 get their own
                // colors, and every other level gets color_43bc84.
                consumer.setLevel(position + 1);
                tv_sale_clue_consumer_level.setText(levelNames[consumer.getLevel()]);
                if (consumer.getLevel() == 1) {
                    tv_sale_clue_consumer_level.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
                } else if (consumer.getLevel() == 2) {
                    tv_sale_clue_consumer_level.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
                } else {
                    tv_sale_clue_consumer_level.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
                }
            }

            @Override
            public void onCancel(String item) throws ParseException {

            }
        }).show(R.string.customer_detail_primary_type);
    }

    /**
     * Replaces this screen with the shared input screen, prefilled with the current remark and
     * capped at 200 characters. Removing this fragment runs onStop, which stores the other fields
     * first; the confirmed text comes back through the callback into both the bean and the field.
     */
    @OnClick(R.id.et_sale_clue_consumer_remark)
    void remark() {
        String title = getResources().getString(R.string.contact_remark_title);
        PublicUpdateInputFragment updateFragment = new PublicUpdateInputFragment();
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate<>(title, "", title + ",200字以内");
        publicUpdate.setText(consumer.getRemark());
        publicUpdate.setMaxLength(200);
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", selfFragment.getClass());
        updateFragment.setArguments(bundle);
        updateFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String result) {
                consumer.setRemark(result);
                et_sale_clue_consumer_remark.setText(result);
            }
        });
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(selfFragment)
                .replace(R.id.content, updateFragment)
                .commit();
    }

    /**
     * Shows every bean value; the label is levelNames[level], so level has to lie within that
     * array, and the colors follow the popup's rule.
     */
    private void showConsumer() {
        et_sale_clue_consumer_name.setText(consumer.getName());
        tv_sale_clue_consumer_level.setText(levelNames[consumer.getLevel()]);
        if (consumer.getLevel() == 1) {
            tv_sale_clue_consumer_level.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
        } else if (consumer.getLevel() == 2) {
            tv_sale_clue_consumer_level.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
        } else {
            tv_sale_clue_consumer_level.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
        }
        et_sale_clue_consumer_address.setText(consumer.getAddress());
        et_sale_clue_consumer_source.setText(consumer.getSource());
        et_sale_clue_consumer_remark.setText(consumer.getRemark());
        et_sale_clue_consumer_contact_name.setText(consumer.getFirstLinkmanName());
        et_sale_clue_consumer_contact_phone.setText(consumer.getFirstLinkmanPhone());
    }

    /**
     * Seeds the bean on the first resume: the clue's phone and name become the first contact,
     * level starts at AppConfig.CUSTOMER_LEVELS[2], and the customer name prefers the company
     * name, so a clue with an empty company name and name N gives customer name N.
     */
    private void fillConsumerFromClue() {
        if (consumer == null) {
            consumer = new ConsumerBean();
        }
        consumer.setFirstLinkmanPhone(saleClue.getPhone());
        consumer.setLevel(AppConfig.CUSTOMER_LEVELS[2]);
        if (!StringUtils.isEmpty(saleClue.getCompanyName())) {
            consumer.setName(saleClue.getCompanyName());
        } else {
            consumer.setName(saleClue.getName());
        }
        consumer.setFirstLinkmanName(saleClue.getName());
        // Empty optional clue fields are skipped, leaving whatever the bean already held.
        if (!StringUtils.isEmpty(saleClue.getSource())) {
            consumer.setSource(saleClue.getSource());
        }
        if (!StringUtils.isEmpty(saleClue.getAddress())) {
            consumer.setAddress(saleClue.getAddress());
        }
        if (!StringUtils.isEmpty(saleClue.getRemark())) {
            consumer.setRemark(saleClue.getRemark());
        }
    }


    /**
     * Returns to the cached screen for paramClass. Every target except SaleClueDetailFragment gets
     * new arguments: fragment_params_sec carries status, which is true only after a successful
     * save, and fragment_params_consumer is true. The detail screen keeps its own arguments.
     * Afterwards this class's cache entry, keyed by its hash code, is dropped so the cache no
     * longer holds this instance and its state.
     */
    private void closeFragment(boolean status) {
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(paramClass);
        if (!SaleClueDetailFragment.class.equals(paramClass)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fragment_params_sec", status);
            bundle.putBoolean("fragment_params_consumer", true);
            fragment.setArguments(bundle);
        }
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                .remove(selfFragment)
                .replace(R.id.content, fragment)
                .commit();
        FragmentFactory.mFragmentCache.remove(Integer.valueOf(SaleClueConsumerFragment.class.hashCode()));
    }

    /**
     * Copies the six fields into consumer and tells whether a save may go on. Name, contact name
     * and contact phone are enforced only while saving: each empty one shows its own toast, all
     * three are checked, and an empty one keeps the bean's earlier value. Address, source and
     * remark are always overwritten, even with empty text; with saving false the result is always
     * true.
     */
    private boolean collectInputs() {
        boolean valid = true;
        String name = et_sale_clue_consumer_name.getText().toString();
        String address = et_sale_clue_consumer_address.getText().toString();
        String source = et_sale_clue_consumer_source.getText().toString();
        String remark = et_sale_clue_consumer_remark.getText().toString();
        String contact_name = et_sale_clue_consumer_contact_name.getText().toString();
        String contact_phone = et_sale_clue_consumer_contact_phone.getText().toString();
        if (StringUtils.isEmpty(name)) {
            if (saving) {
                ToastUtils.showShort(AppContext.getContext(), R.string.consumer_name_empty);
                valid = false;
            }
        } else {
            consumer.setName(name);
        }
        consumer.setAddress(address);
        consumer.setSource(source);
        consumer.setRemark(remark);
        if (StringUtils.isEmpty(contact_name)) {
            if (saving) {
                ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_name_empty_error);
                valid = false;
            }
        } else {
            consumer.setFirstLinkmanName(contact_name);
        }
        if (StringUtils.isEmpty(contact_phone)) {
            if (saving) {
                ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_phone_empty_error);
                valid = false;
            }
        } else {
            consumer.setFirstLinkmanPhone(contact_phone);
        }
        return valid;
    }

    /**
     * Sends the clue id and the whole bean as the SALE_CLUE_CONSUMER request; the reply reaches
     * onEventMainThread, which closes the wait dialog.
     */
    private void submitConsumer() {
        showWaitDialog();
        BusinessDispatcher businessHelper = BusinessDispatcher.getInstance();
        Object[] params = {saleClue.getId(), consumer};
        businessHelper.dispatch(Mode.SALECLUE, Mode.SALE_CLUE_CONSUMER, params);
        businessHelper.execute();
    }

    /**
     * Any event closes the wait dialog, but only SALE_CLUE_CONSUMER events do more. Success needs
     * code 0 and a clue in the event; the clue and bean are dropped, then the screen closes with
     * status true. Any other outcome clears saving so the entered values can be fixed and saved
     * again.
     */
    public void onEventMainThread(SaleClueEvent event) {
        dismissWaitDialog();
        if (Mode.SALE_CLUE_CONSUMER.equals(event.getMode()) && event.getCode() == 0 && event.getSaleClue() != null) {
            saleClue = null;
            consumer = null;
            closeFragment(true);
        } else if (Mode.SALE_CLUE_CONSUMER.equals(event.getMode())) {
            saving = false;
        }
    }
}
