/*
 * Builds a new CRM contact from a form and submits it, then returns to the screen it was opened
 * from. Arguments pick the return screen and may preset the linked customer. On resume, any
 * customer from the arguments is copied into `contact`, the form is refilled from it, and custom
 * field rows are rebuilt into three containers. On stop and on save, `collectAndValidateInput`
 * copies the form back into `contact`. The `saving` flag decides whether that pass reports errors
 * and blocks double submission. The create request runs in the background, and its result comes
 * back as a `ContactEvent` that either leaves the screen or re-enables saving.
 */
package com.gartemex.jingle.module.fragments.crm.contact;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.CustomFieldRows;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactCreateFragment extends JingleBaseFragment {

    /**
     * Reference to this fragment, handed to `CustomFieldRows` and used in `setRemark` for the
     * class put under "fragment_logo"; inside the callback it names the fragment, not the
     * anonymous class.
     */
    private JingleBaseFragment fragment = this;
    /**
     * Read from "fragment_params_consumer" and passed back unchanged when returning to a
     * `ConsumerDetailFragment`.
     */
    private boolean fromConsumer = false;

    /**
     * Class of the cached fragment to return to, read from "fragment_params_sec"; `goBack` looks
     * it up in the fragment cache.
     */
    private Class targetClass;
    private Class topClass;
    private ConsumerBean consumer;
    /**
     * The bean under construction. The form is copied into it on stop and on save, written back
     * into the views on resume, and sent as is by `submitContact`.
     */
    private ContactBean contact;

    /**
     * True from a save tap until validation fails, an exception occurs or a create result arrives.
     * While false, validation collects input silently; while true, it toasts the first error.
     */
    private boolean saving = false;

    @Bind(R.id.tv_connect_contact_create_basic_name)
    TextView tv_connect_contact_create_basic_name;
    /**
     * Placeholder of 120 dp until the pre-draw listener measures the real label width.
     */
    private int nameLabelWidth = ViewUtils.dpToPx(120);
    private int nameValueWidth;
    /**
     * Set on the first pre-draw so later redraws don't overwrite the measured widths.
     */
    private boolean widthMeasured;

    @Bind(R.id.et_connect_contact_create_basic_name_value)
    EditText et_connect_contact_create_basic_name_value;

    @Bind(R.id.et_connect_contact_create_basic_phone_value)
    EditText et_connect_contact_create_basic_phone_value;

    @Bind(R.id.et_connect_contact_create_basic_job_value)
    EditText et_connect_contact_create_basic_job_value;

    @Bind(R.id.et_connect_contact_create_basic_wechat_value)
    EditText et_connect_contact_create_basic_wechat_value;

    @Bind(R.id.et_connect_contact_create_basic_mail_value)
    EditText et_connect_contact_create_basic_mail_value;

    @Bind(R.id.et_connect_contact_create_basic_address_value)
    EditText et_connect_contact_create_basic_address_value;

    @Bind(R.id.et_connect_contact_create_basic_other_value)
    EditText et_connect_contact_create_basic_other_value;

    @Bind(R.id.tv_connect_contact_create_remark_value)
    TextView tv_connect_contact_create_remark_value;

    @Bind(R.id.rl_connect_contact_create_basic)
    RelativeLayout rl_connect_contact_create_basic;

    @Bind(R.id.rl_connect_contact_create_connect)
    RelativeLayout rl_connect_contact_create_connect;

    @Bind(R.id.rl_connect_contact_create_other)
    RelativeLayout rl_connect_contact_create_other;

    @Bind(R.id.tv_connect_contact_create_basic_consumer_value)
    TextView tv_connect_contact_create_basic_consumer_value;

    @Bind(R.id.ll_connect_create_basic)
    LinearLayout ll_connect_create_basic;

    @Bind(R.id.ll_connect_create_connect)
    LinearLayout ll_connect_create_connect;

    @Bind(R.id.ll_connect_create_other)
    LinearLayout ll_connect_create_other;

    private ArrayList<CustomData> customDataList;
    /**
     * Filled by `CustomFieldRows` through `setFieldViews`; keys are field labels, which for amount
     * fields carry the currency suffix that validation strips.
     */
    HashMap<String, TextView> customFieldViews = new HashMap<>();
    /**
     * Number of custom rows added to the basic, connect and other containers, in that order, as
     * returned by `addFieldViews`; `removeCustomFieldViews` uses it to take exactly those rows out
     * again.
     */
    private int[] viewCounts;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // Inflates the layout into `rootView`; the title bar passes this fragment as its click
        // handler, so back and save taps arrive in `onDebouncedClick` with the title layout ids.
        rootView = ViewUtils.inflate(R.layout.fragment_connect_contact_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_create);
        String rightText = getResources().getString(R.string.connect_contact_create_title_save);
        commonTitle.showLeftIconWithRightText(R.string.connect_contact_create_title, R.drawable.selector_pub_title_back, rightText, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The listener records the label and value widths once, on the first draw pass. The
        // builder below is created in this same method, so it may still get the 120 dp default and
        // zero if no draw has happened yet.
        tv_connect_contact_create_basic_name.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!widthMeasured) {
                    nameLabelWidth = tv_connect_contact_create_basic_name.getWidth();
                    nameValueWidth = et_connect_contact_create_basic_name_value.getWidth();
                    widthMeasured = true;
                }
                return true;
            }
        });
        if (contact == null) {
            contact = new ContactBean();
        }
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable("fragment_params");
            if (getArguments().getSerializable("fragment_params_sec") != null) {
                targetClass = (Class) getArguments().getSerializable("fragment_params_sec");
            }
            fromConsumer = getArguments().getBoolean("fragment_params_consumer");
            // `instanceof` is false for null, so only a `ConsumerBean` argument presets the
            // customer; its name is shown in the darker text color used for filled values.
            if (serializable != null && serializable instanceof ConsumerBean) {
                consumer = (ConsumerBean) serializable;
            }
            if (consumer != null) {
                contact.setCustomerName(consumer.getName());
                contact.setCustomerId(consumer.getId());
                tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());
                tv_connect_contact_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_4e4e4e));
            }
        }
        if (contact == null) {
            contact = new ContactBean();
        }
        // Loads the custom field definitions for the contact module key; the same list is later
        // searched by field name during validation.
        customDataList = LocalDataStore.getInstance().getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[5]);
        CustomFieldRows builder = new CustomFieldRows.Builder(ContactCreateFragment.this.getActivity(), fragment, contact, customDataList,
                ContactCreateFragment.this.ll_connect_create_basic, ContactCreateFragment.this.ll_connect_create_connect, ContactCreateFragment.this.ll_connect_create_other)
                .setFieldViews(customFieldViews)
                .setViewType(AppConfig.ENABLE_FLAGS[0])
                .setValueWidth(nameLabelWidth)
                .setColumnWidth(nameValueWidth)
                .build();
        // Keeps the per-container row counts so the next resume can remove these rows before
        // adding them again.
        viewCounts = builder.addFieldViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // `resumed` is inherited. When it is set, this resume only clears it and leaves the form
        // as it was; otherwise the arguments are read again and the form and custom rows are
        // rebuilt.
        if (!resumed) {
            initListeners();
            saving = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.getSerializable("fragment_params_sec") != null) {
                    targetClass = (Class) bundle.getSerializable("fragment_params_sec");
                }
                Serializable serializable = bundle.getSerializable("fragment_params");
                fromConsumer = bundle.getBoolean("fragment_params_consumer");
                if (serializable != null && serializable instanceof ConsumerBean) {
                    consumer = (ConsumerBean) serializable;
                }
                Serializable topClassArg = bundle.getSerializable("fragment_params_top_class");
                if (topClassArg != null) {
                    topClass = (Class) topClassArg;
                }
            }
            if (contact == null) {
                contact = new ContactBean();
            }
            // A customer from the arguments also sets the owner id. Clearing `consumer` afterwards
            // stops a later resume from applying it again; without one, the customer name is
            // blanked but the customer id keeps whatever it held.
            if (consumer != null) {
                contact.setCustomerName(consumer.getName());
                contact.setCustomerId(consumer.getId());
                contact.setOwnerId(consumer.getOwnerId());
                consumer = null;
            } else {
                contact.setCustomerName("");
            }

            if (contact != null) {
                // Refills every field from `contact`, so values collected in `onStop` before going
                // to a sub-screen reappear when this fragment resumes.
                et_connect_contact_create_basic_name_value.setText(contact.getName());
                tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());
                tv_connect_contact_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_4e4e4e));
                et_connect_contact_create_basic_phone_value.setText(contact.getPhone());
                et_connect_contact_create_basic_job_value.setText(contact.getJobName());
                et_connect_contact_create_basic_wechat_value.setText(contact.getWechat());
                et_connect_contact_create_basic_mail_value.setText(contact.getMail());
                et_connect_contact_create_basic_address_value.setText(contact.getAddress());
                et_connect_contact_create_basic_other_value.setText(contact.getOtherPhone());
                tv_connect_contact_create_remark_value.setText(contact.getRemark());
            } else {
                et_connect_contact_create_basic_name_value.setText(null);
                tv_connect_contact_create_basic_consumer_value.setText(R.string.public_create_input_necessary);
                et_connect_contact_create_basic_phone_value.setText(null);
                et_connect_contact_create_basic_job_value.setText(null);
                et_connect_contact_create_basic_wechat_value.setText(null);
                et_connect_contact_create_basic_mail_value.setText(null);
                et_connect_contact_create_basic_address_value.setText(null);
                et_connect_contact_create_basic_other_value.setText(null);
                tv_connect_contact_create_remark_value.setText(R.string.public_create_input_into);
            }
            // Old custom rows are removed before new ones are built. Without this, each resume
            // would add another copy of every custom row below the previous ones.
            removeCustomFieldViews();
            ArrayList<CustomData> customData = LocalDataStore.getInstance().getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[5]);
            CustomFieldRows builder = new CustomFieldRows.Builder(ContactCreateFragment.this.getActivity(), fragment, contact, customData,
                    ContactCreateFragment.this.ll_connect_create_basic, ContactCreateFragment.this.ll_connect_create_connect, ContactCreateFragment.this.ll_connect_create_other)
                    .setFieldViews(customFieldViews)
                    .setViewType(AppConfig.ENABLE_FLAGS[0])
                    .setValueWidth(nameLabelWidth)
                    .setColumnWidth(nameValueWidth)
                    .build();
            viewCounts = builder.addFieldViews();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When leaving the screen for any reason other than saving, the form is copied into
        // `contact` without toasts, keeping the input for the next resume.
        if (!saving) {
            collectAndValidateInput();
        }
    }

    private void removeCustomFieldViews() {
        // On the first removal no rows have been counted, so the zero counts remove nothing.
        if (viewCounts == null) {
            viewCounts = new int[]{0, 0, 0};
        }
        try {

            if (ll_connect_create_basic == null) {
                ll_connect_create_basic = (LinearLayout) rootView.findViewById(R.id.ll_connect_create_basic);
            }
            if (ll_connect_create_connect == null) {
                ll_connect_create_connect = (LinearLayout) rootView.findViewById(R.id.ll_connect_create_connect);
            }
            if (ll_connect_create_other == null) {
                ll_connect_create_other = (LinearLayout) rootView.findViewById(R.id.ll_connect_create_other);
            }
            // Removal starts at index 0, so the counted custom rows must be the first children of
            // each container. An exception here is swallowed and leaves the counts unreset.
            ll_connect_create_basic.removeViews(0, viewCounts[0]);
            ll_connect_create_connect.removeViews(0, viewCounts[1]);
            ll_connect_create_other.removeViews(0, viewCounts[2]);

            viewCounts[0] = viewCounts[1] = viewCounts[2] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.rl_connect_contact_create_basic_consumer)
    void chooseConsumer(View view) {
        Bundle bundle = new Bundle();
        // Passes this fragment's class under both keys so the selection screen can tell which
        // screen opened it.
        bundle.putSerializable("fragment_params", getClass());
        bundle.putSerializable("fragment_params_class", getClass());
        switchFragment(ConsumerSelectFragment.class, bundle, 1);
    }

    @OnClick(R.id.rl_connect_contact_create_basic_remark)
    void setRemark(View view) {
        String contacttitle = getResources().getString(R.string.contact_remark_title);
        PublicUpdateInputFragment fragment = (PublicUpdateInputFragment)getBaseActivity().
                fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate(contacttitle, "", contacttitle);
        // Pre-fills the input with the current remark so editing starts from it; the input is
        // limited to 200 characters.
        if (!StringUtils.isEmpty(contact.getRemark())) {
            publicUpdate.setText(contact.getRemark());
        }
        publicUpdate.setMaxLength(200);
        bundle.putSerializable("fragment_params", publicUpdate);
        // 当前类的
        bundle.putSerializable("fragment_logo", this.fragment.getClass());
        // The callback only stores the text in `contact`; the remark text view shows it once
        // `onResume` refills the form.
        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String string) {
                if (contact == null) {
                    contact = new ContactBean();
                }
                contact.setRemark(string);
            }
        });
        switchFragment(fragment.getClass(), bundle, 1);
    }

    @Override
    public void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                // The flag is set before validation so a second tap while a request is pending
                // does nothing, and so validation runs in its reporting mode.
                if (!saving) {
                    saving = true;
                    if (collectAndValidateInput()) {
                        submitContact();
                    }
                }
                break;
        }
    }

    private void goBack() {
        // The return target is taken from the fragment cache by `targetClass`; only a
        // `ConsumerDetailFragment` receives the customer, origin flag and top class back.
        JingleBaseFragment target = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(targetClass, 1);
        if (target != null && target instanceof ConsumerDetailFragment) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", consumer);
            bundle.putBoolean("fragment_params_consumer", fromConsumer);
            bundle.putSerializable("fragment_params_top_class", topClass);
            switchFragment(targetClass, bundle, 1);
            // Both branches remove this fragment from the cache after switching away.
            getBaseActivity().fragmentCache.removeCachedFragment(ContactCreateFragment.class);
        } else {
            switchFragment(target.getClass(), null, 1);
            getBaseActivity().fragmentCache.removeCachedFragment(ContactCreateFragment.class);
        }
    }

    /**
     * Copies the form into `contact` and checks the required fields; it returns whether saving may
     * proceed. Each failing check is gated by `saving` and also clears it. So only the first error
     * is shown: with both name and phone empty, only the name error appears. When called from
     * `onStop` with `saving` false, it copies values and reports nothing.
     */
    private boolean collectAndValidateInput() {
        boolean valid = true;
        try {
            String nameValue = et_connect_contact_create_basic_name_value.getText().toString().trim();
            String phoneValue = et_connect_contact_create_basic_phone_value.getText().toString().trim();
            String jobValue = et_connect_contact_create_basic_job_value.getText().toString().trim();
            String wechatValue = et_connect_contact_create_basic_wechat_value.getText().toString().trim();
            String mailValue = et_connect_contact_create_basic_mail_value.getText().toString().trim();
            String addressValue = et_connect_contact_create_basic_address_value.getText().toString().trim();
            String otherValue = et_connect_contact_create_basic_other_value.getText().toString().trim();
            if (contact == null) {
                contact = new ContactBean();
            }
            // The current user's id from preferences is attached only when present.
            String userId = PreferenceUtils.getString("user_id", "");
            if (!StringUtils.isEmpty(userId)) {
                contact.setUserId(userId);
            }
            if (!StringUtils.isEmpty(nameValue)) {
                contact.setName(nameValue);
                // The first character of the normalized name is stored as the contact's sort
                // letter.
                String sortLetters = PinyinUtils.normalize(nameValue).substring(0, 1);
                contact.setFirstLetter(sortLetters);
            } else {
                if (saving) {
                    ToastUtils.showShort(ViewUtils.getContext(), R.string.connect_contact_create_name_empty_error);
                    saving = false;
                    valid = false;
                }
            }
            // The customer is checked on `contact`, not on a view, because it is set only through
            // arguments or customer selection.
            if (StringUtils.isEmpty(contact.getCustomerId())) {
                if (saving) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_consumer_empty_error);
                    saving = false;
                    valid = false;
                }
            }
            if (!StringUtils.isEmpty(phoneValue)) {
                contact.setPhone(phoneValue);
            } else {
                if (saving) {
                    ToastUtils.showShort(ViewUtils.getContext(), R.string.connect_contact_create_phone_empty_error);
                    saving = false;
                    valid = false;
                }
            }
            // Optional fields are set only when non-empty, so clearing a field in the form leaves
            // any earlier value in `contact`.
            if (!StringUtils.isEmpty(jobValue)) {
                contact.setJobName(jobValue);
            }
            if (!StringUtils.isEmpty(wechatValue)) {
                contact.setWechat(wechatValue);
            }
            if (!StringUtils.isEmpty(mailValue)) {
                contact.setMail(mailValue);
            }
            if (!StringUtils.isEmpty(addressValue)) {
                contact.setAddress(addressValue);
            }
            if (!StringUtils.isEmpty(otherValue)) {
                contact.setOtherPhone(otherValue);
            }
            // Starts from the contact's existing custom data so list-valued entries collected
            // elsewhere are kept.
            HashMap customData = contact.getCustomData();
            if (customData == null) {
                customData = new HashMap<>();
            }
            Iterator<String> iterator = customFieldViews.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                CustomData field = null;
                // The loop keeps going after a match, so if two definitions share a name the last
                // one wins.
                for (CustomData itemViewState : customDataList) {
                    if (next.equals(itemViewState.getFieldName())) {
                        field = itemViewState;
                    }
                }
                if (field == null) {
                    // labels of amount fields carry a "(元)" suffix
                    if (!next.endsWith("(元)")) {
                        continue;
                    }
                    // Dropping the last three characters removes the suffix: "Price(元)" becomes
                    // "Price", which is then matched against the definitions.
                    String fieldName = next.substring(0, next.length() - 3);
                    for (CustomData itemViewState : customDataList) {
                        if (fieldName.equals(itemViewState.getFieldName())) {
                            field = itemViewState;
                        }
                    }
                }
                // For the field type at index 2 the value is the list already stored in the custom
                // data; required means that list must be present and non-empty.
                if (AppConfig.FIELD_TYPES[2].equals(field.getFieldType())) {
                    if (LocalDataStore.getInstance().findCustomData(next, AppConfig.PUSH_MESSAGE_TYPES[5]).getRequired()
                            && (customData.get(next) == null || ((ArrayList) customData.get(next)).isEmpty())
                            && saving) {
                        ToastUtils.showShort(AppContext.getContext(), next + "不能为空！");
                        saving = false;
                        valid = false;
                    }
                    // Re-puts the existing entry under the same key, so the map keeps whatever
                    // value the row had already stored.
                    customData.put(next, customData.get(next));
                } else {
                    String value = customFieldViews.get(next).getText().toString().trim();
                    // For the field type at index 6 the view text is used only for the required
                    // check; the stored value stays the existing map entry.
                    if (AppConfig.FIELD_TYPES[6].equals(field.getFieldType())) {
                        if (LocalDataStore.getInstance().findCustomData(next, AppConfig.PUSH_MESSAGE_TYPES[5]).getRequired()
                                && StringUtils.isEmpty(value) && saving) {
                            ToastUtils.showShort(AppContext.getContext(), next + "不能为空！");
                            saving = false;
                            valid = false;
                        }
                        customData.put(next, customData.get(next));
                    } else {
                        // Other fields are stored as their trimmed text, under the label with the
                        // currency suffix removed, so the key matches the field definition.
                        if (next.endsWith("(元)")) {
                            next = next.substring(0, next.length() - 3);
                        }
                        if (LocalDataStore.getInstance().findCustomData(next, AppConfig.PUSH_MESSAGE_TYPES[5]).getRequired()
                                && StringUtils.isEmpty(value) && saving) {
                            ToastUtils.showShort(AppContext.getContext(), next + "不能为空！");
                            saving = false;
                            valid = false;
                        }
                        customData.put(next, value);
                    }
                }
            }
            contact.setCustomData(customData);
        } catch (Exception e) {
            valid = false;
            saving = false;
            e.printStackTrace();
        } finally {
            return valid;
        }
    }

    private void submitContact() {
        ensureLoadingDialog();
        // The request is fire-and-forget here; the loading dialog stays until a `ContactEvent`
        // arrives in `onEventMainThread`.
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class)
                .connectContactCreate(contact);
    }

    /**
     * Delivered on the main thread by EventBus, so the views and toasts can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent contactEvent) {
        // The dialog is dismissed for every `ContactEvent`, even events for other methods.
        dismissLoadingDialog();
        if ("contact_contact_create".equals(contactEvent.getMethod())) {
            if (contactEvent.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), "创建成功");
                goBack();
            } else {
                // A failed create only re-enables saving so the user can try again; the form and
                // `contact` are left unchanged.
                saving = false;
            }
        }
    }
}
