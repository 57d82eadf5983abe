/*
 * Shows a form for creating a customer, either personal or placed in the customer pool, and
 * submits it. Arguments choose the mode, an optional prefilled ConsumerBean, the page to return to
 * and whether the page was opened from an import list; initTitleBar fills the inputs from the bean
 * and builds custom-field rows into three section layouts. validateInput copies the form into the
 * shared bean and reports missing required values only while submitting is true, after which
 * submitCreate hands the bean to the consumer service. The result returns as an event on the main
 * thread; success clears the bean and navigates back.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.call.CustomFieldRows;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The title bar receives this fragment as its click listener in initData and onResume, and title
 * clicks are then told apart by view id in onDebouncedClick.
 */
public class ConsumerCreateInputFragment extends JingleBaseFragment implements View.OnClickListener {


    /**
     * Width of the name input, captured once by the pre-draw listener and passed to the
     * custom-field builder as its column width; it stays 0 until that first measurement.
     */
    private int nameValueWidth;

    /**
     * 自定义字段列表
     */
    private ArrayList<CustomData> customDataList;

    /**
     * 当该值为true表示放入客户池，为false表示创建个人客户
     */
    private boolean isConsumerPool = false;
    /**
     * Page to return to, read from the "fragment_params_class" argument; when the cache has no
     * page for it, navigateBack falls back to a list page chosen by mode.
     */
    private Class backTargetClass;
    /**
     * Holds the result of the last getArguments call; both initData and onResume re-read it.
     */
    private Bundle arguments;

    /* 基本资料*/
    @Bind(R.id.tv_connect_contact_create_basic_name)
    TextView tv_connect_contact_create_basic_name;
    @Bind(R.id.et_consumer_create_basic_name_value)
    EditText et_consumer_create_basic_name_value;

    @Bind(R.id.et_consumer_create_basic_phone_value)
    EditText et_consumer_create_basic_phone_value;

    @Bind(R.id.tv_consumer_create_basic_consumer_value)
    TextView tv_consumer_create_basic_consumer_value;

    @Bind(R.id.et_consumer_create_basic_industry_value)
    EditText et_consumer_create_basic_industry_value;

    @Bind(R.id.et_consumer_create_basic_source_value)
    EditText et_consumer_create_basic_source_value;

    /**
     * 客户类型
     */
    private String[] categoryNames;

    /* 联系方式 */
    @Bind(R.id.et_consumer_create_contact_wechat_value)
    EditText et_consumer_create_contact_wechat_value;

    @Bind(R.id.et_consumer_create_contact_qq_value)
    EditText et_consumer_create_contact_qq_value;

    @Bind(R.id.et_consumer_create_contact_mail_value)
    EditText et_consumer_create_contact_mail_value;


    /*地址*/
    @Bind(R.id.et_consumer_addr__name_value)
    EditText et_consumer_addr__name_value;

    @Bind(R.id.et_consumer_addr_info_name_value)
    EditText et_consumer_addr_info_name_value;

    /* 备注*/
    @Bind(R.id.tv_consumer_create_remark_value)
    TextView tv_consumer_create_remark_value;
    @Bind(R.id.ll_consumer_create_basic)
    LinearLayout ll_consumer_create_basic;
    @Bind(R.id.ll_consumer_create_connect)
    LinearLayout ll_consumer_create_connect;
    @Bind(R.id.ll_consumer_create_other)
    LinearLayout ll_consumer_create_other;

    /**
     * 各分组中已添加的自定义字段视图数量
     */

    private int[] sectionViewCounts;

    /**
     * Makes only the first layout pass record widths; several pre-draw listeners can be registered
     * because initTitleBar runs again on every rebuild.
     */
    private boolean widthsMeasured;
    /**
     * Custom-field value views keyed by field name, filled by CustomFieldRows through
     * setFieldViews and read back by validateInput; keys may carry a "(元)" suffix that
     * validateInput strips.
     */
    HashMap<String, TextView> customFieldViews = new HashMap<String, TextView>();
    /**
     * Starts at 2 and is set to position + 1 by the level popup, so it indexes categoryNames
     * directly; validateInput writes it into the bean.
     */
    private int consumerLevel = 2;
    /**
     * Collects the form: it may come prefilled from arguments, is created empty in initTitleBar
     * otherwise, and is set to null after a successful create.
     */
    private ConsumerBean consumer;

    @Override
    public void initViews() {
        // The layout's own CommonTitle, set up in initData, takes the place of the base title bar.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // rootView and commonTitle are assigned here, so every method that touches the title or
        // looks up section layouts depends on initData having run first.
        rootView = ViewUtils.inflate(R.layout.fragment_consumer_create_input);
        commonTitle = (CommonTitle) (rootView.findViewById(R.id.common_title_connect_contact_create));
        String saveText = getResources().getString(R.string.connect_contact_create_title_save);

        arguments = getArguments();
        if (arguments != null) {
            // Here the pool flag is unboxed from a Serializable; onResume reads the same key with
            // getBoolean and a false default.
            isConsumerPool = (Boolean) arguments.getSerializable("fragment_params_consumer");
            if (arguments.getSerializable("fragment_params_sec") != null) {
                this.consumer = (ConsumerBean) arguments.getSerializable("fragment_params_sec");
            }
            if (arguments.getSerializable("fragment_params_class") != null) {
                backTargetClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            // Import mode disables phone editing, sends navigateBack to the import page and adds
            // created phones to that page's selection.
            fromImport = arguments.getBoolean("fragment_logo", false);
        }
        // The personal-customer title is shown first; onResume replaces it with the pool title
        // when isConsumerPool is true.
        commonTitle.showLeftIconWithRightText(R.string.consumer_create_title,
                R.drawable.selector_pub_title_back,
                saveText, this);
    }
    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                ConsumerCreateInputFragment.this.navigateBack();
            }
        });
    }

    /**
     * Default label width of 120 dp, used until the pre-draw listener replaces it with the
     * measured width of the name label.
     */
    private int labelWidth = ViewUtils.dpToPx(120);
    @Override
    public void initTitleBar() {

        // Widths are known only after layout, so they are captured in a pre-draw callback; the
        // builder call at the end of this method runs before that callback on the first pass and
        // so receives the 120 dp default and a 0 column width.
        tv_connect_contact_create_basic_name.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        if (!widthsMeasured) {
                            labelWidth = tv_connect_contact_create_basic_name.getWidth();
                            nameValueWidth = et_consumer_create_basic_name_value.getWidth();
                            widthsMeasured = true;
                        }
                        // Returning true lets the pending draw go ahead; the listener stays
                        // registered but does nothing after the first capture.
                        return true;
                    }
                });


        // Index 0 of this array is left out of the level popup, so levels 1 and up map straight to
        // array positions.
        categoryNames = getResources().getStringArray(R.array.customer_popup_category);
        // With no prefilled bean every input is cleared and the remark shows its placeholder;
        // otherwise each input shows the matching bean value.
        if (consumer == null) {
            consumer = new ConsumerBean();
            //姓名
            et_consumer_create_basic_name_value.setText(null);
            //行业
            et_consumer_create_basic_industry_value.setText(null);
            //来源
            et_consumer_create_basic_source_value.setText(null);
            //手机
            et_consumer_create_basic_phone_value.setText(null);
            //扣扣
            et_consumer_create_contact_qq_value.setText(null);
            //邮箱
            et_consumer_create_contact_mail_value.setText(null);
            //微信
            et_consumer_create_contact_wechat_value.setText(null);

            //地址
            et_consumer_addr__name_value.setText(null);
            //详细地址
            et_consumer_addr_info_name_value.setText(null);
            //说明
            tv_consumer_create_remark_value.setText(R.string.public_create_input_into);
        } else {
            //姓名
            et_consumer_create_basic_name_value.setText(consumer.getName());
            //行业
            et_consumer_create_basic_industry_value.setText(consumer.getIndustryName());
            //来源
            et_consumer_create_basic_source_value.setText(consumer.getSource());
            //手机
            et_consumer_create_basic_phone_value.setText(consumer.getPhone());
            //扣扣
            et_consumer_create_contact_qq_value.setText(consumer.getQqNumber());
            //邮箱
            et_consumer_create_contact_mail_value.setText(consumer.getMail());
            //微信
            et_consumer_create_contact_wechat_value.setText(consumer.getWechat());

            //地址
            et_consumer_addr__name_value.setText(consumer.getDistrictName());
            //详细地址
            et_consumer_addr_info_name_value.setText(consumer.getAddress());
            //说明
            tv_consumer_create_remark_value.setText(consumer.getRemark());
        }

        // 从导入进入时手机号不可修改
        et_consumer_create_basic_phone_value.setEnabled(!fromImport);

        // Loads this module's custom-field definitions from the local store; validateInput matches
        // the displayed field names against this list.
        customDataList = LocalDataStore.getInstance().getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[3]);


        // The builder and validateInput read and write the bean's custom-data map, so it must
        // exist before rows are built.
        if (consumer.getCustomData() == null) {
            consumer.setCustomData(new HashMap<>());
        }
        // Builds the custom-field rows and returns, per section, how many views were added;
        // removeCustomFieldViews later removes exactly that many from the start of each section.
        sectionViewCounts = new CustomFieldRows.Builder(getActivity(), this, consumer, customDataList, ll_consumer_create_basic, ll_consumer_create_connect, ll_consumer_create_other)
                .setFieldViews(customFieldViews)
                .setViewType(AppConfig.ENABLE_FLAGS[0])
                .setValueWidth(labelWidth)
                .setColumnWidth(nameValueWidth)
                .build().addFieldViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a fresh showing the arguments are re-read and the form is rebuilt; when resumed is
        // already true it is only cleared, so the next resume rebuilds.
        if (!resumed) {
            String saveText = getResources().getString(R.string.connect_contact_create_title_save);
            arguments = getArguments();
            // Clearing submitting makes onStop and the next save click start from the
            // non-submitting state.
            submitting = false;
            if (arguments != null) {
                isConsumerPool = (Boolean) arguments.getBoolean("fragment_params_consumer", false);
                if (arguments.getSerializable("fragment_params_sec") != null) {
                    this.consumer = (ConsumerBean) arguments.getSerializable("fragment_params_sec");
                }
                if (arguments.getSerializable("fragment_params_class") != null) {
                    this.backTargetClass = (Class) arguments.getSerializable("fragment_params_class");
                }
            }
            if (isConsumerPool) {
                commonTitle.showLeftIconWithRightText(R.string.consumer_pool_create_title,
                        R.drawable.selector_pub_title_back,
                        saveText, this);
            } else {
                commonTitle.showLeftIconWithRightText(R.string.consumer_create_title,
                        R.drawable.selector_pub_title_back,
                        saveText, this);
            }
            // Old rows must go before initTitleBar adds new ones, because sectionViewCounts still
            // holds the counts of the last build and is overwritten by the new one.
            removeCustomFieldViews();
            initTitleBar();
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onDebouncedClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                navigateBack();
                break;
            // 新建
            case R.id.title_rightLayout:
                // A click while submitting is true only clears it; a click while it is false sets
                // it and validates, so validateInput reports errors for this click. A failed
                // validation resets it to false, while a successful one leaves it true until the
                // next click or resume.
                if (submitting) {
                    submitting = false;
                } else {
                    submitting = true;
                    if (validateInput()) {
                        submitCreate();
                    }
                }
                break;
        }
    }

    private boolean fromImport = false;
    /**
     * While true, validateInput shows messages for missing required values; while false it copies
     * the form silently.
     */
    private boolean submitting = false;

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen without saving copies the form into the bean without messages, so the
        // entered values are kept in the bean.
        if (!submitting) {
            validateInput();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 移除各分组中已添加的自定义字段视图
     */
    private void removeCustomFieldViews() {
        // Before the first build there are no counts, and zero counts make the removals below do
        // nothing.
        if (sectionViewCounts == null) {
            sectionViewCounts = new int[]{0, 0, 0};
        }
        try {
            // After unbind the bound fields are null, so the section layouts are looked up again
            // from rootView.
            if (ll_consumer_create_basic == null) {
                ll_consumer_create_basic = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_basic);
            }
            if (ll_consumer_create_connect == null) {
                ll_consumer_create_connect = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_connect);
            }
            if (ll_consumer_create_other == null) {
                ll_consumer_create_other = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_other);
            }

            // The custom rows must sit at the start of each section: counts {2, 1, 0} remove the
            // first two children of the basic section and the first child of the connect section.
            ll_consumer_create_basic.removeViews(0, sectionViewCounts[0]);
            ll_consumer_create_connect.removeViews(0, sectionViewCounts[1]);
            ll_consumer_create_other.removeViews(0, sectionViewCounts[2]);

            // Counts are reset only after all three removals succeed; on an exception the old
            // counts stay for the next call.
            sectionViewCounts[0] = sectionViewCounts[1] = sectionViewCounts[2] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Opens the shared text-input page to edit the remark, prefilled with the current remark and
     * limited to 200 characters; the result comes back through the callback.
     */
    @OnClick(R.id.rl_consumer_create_basic_remark)
    void setRemark(View view) {
        String remarkText = getResources().getString(R.string.contact_remark_title);
        Bundle params = new Bundle();
        // The third argument is a hint made from the remark title, a comma, 200 and "字以内".
        PublicUpdate<String> request = new PublicUpdate<String>(
                remarkText, "", remarkText + "," + 200 + "字以内");
        request.setText(consumer.getRemark());
        request.setMaxLength(200);
        params.putSerializable("fragment_params", request);
        params.putSerializable("fragment_logo", this.getClass());
        PublicUpdateInputFragment fragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);

        fragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {

            @Override
            public void onInputConfirmed(String text) {
                // The bean can be null here after a successful create, so one is created before
                // storing the remark.
                if (consumer == null) {
                    consumer = new ConsumerBean();
                }
                consumer.setRemark(text);

                // An empty result still updates the bean but leaves the label with its previous
                // text or placeholder.
                if (!StringUtils.isEmpty(text)) {
                    tv_consumer_create_remark_value.setText(text);
                }
            }
        });
        switchFragment(fragment.getClass(), params, 1);
    }

    /**
     * Shows a bottom popup of customer levels and stores the chosen one in consumerLevel and on
     * the label.
     */
    @OnClick(R.id.rl_consumer_create_basic_consumer_level)
    void updateCustomerType(View view) {
        // The first category is dropped from the copy, so popup position p corresponds to
        // categoryNames[p + 1].
        List<String> list = new ArrayList<String>(Arrays.asList(categoryNames));
        list.remove(0);
        new BottomListPopup(getActivity(), view, list, new SelectCallback() {
            @Override
            public void onSelect(String option) throws ParseException {
            }

            @Override
            public void onSelectAt(String option, int position) throws ParseException {
                // Example: the first popup entry gives position 0, level 1, label categoryNames[1]
                // and the first colour; levels 3 and up share the last colour.
                consumerLevel = position + 1;
                tv_consumer_create_basic_consumer_value.setText(categoryNames[consumerLevel]);
                if (consumerLevel == 1) {
                    tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_e57c72));
                } else if (consumerLevel == 2) {
                    tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
                } else {
                    tv_consumer_create_basic_consumer_value.setTextColor(ViewUtils.getColor(R.color.color_43bc84));
                }
            }
        }).setTitle(R.string.customer_detail_primary_type);

    }

    /**
     * 提交新建的客户信息
     */
    private void submitCreate() {
        // Both modes record the current user from preferences, and only personal mode also sets
        // the owner; the outcome arrives later as an event.
        consumer.setUserId(PreferenceUtils.getString("user_id", ""));
        if (isConsumerPool) {
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).createPoolConsumer(consumer);
        } else {
            consumer.setOwnerId(PreferenceUtils.getString("user_id", ""));
            ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).createConsumer(consumer);
        }
    }

    /**
     * 返回上一界面
     */
    private void navigateBack() {
        // The page named by backTargetClass is preferred, and the mode's list page is used when
        // the cache returns null.
        JingleBaseFragment target = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(backTargetClass, 1);
        if (target == null) {
            if (isConsumerPool) {
                target = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ConsumerPoolFragment.class, 1);
            } else {
                // In personal mode the owner is set on a remaining bean before leaving.
                if (consumer != null) {
                    consumer.setOwnerId(PreferenceUtils.getString("user_id", ""));
                }
                target = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ConsumerFragment.class, 1);
            }
        }
        // Import mode always returns to the import page, whatever target was found.
        if (fromImport) {
            startPageWithTransition(ConsumerCreateImportFragment.class, null, 1, 2);
        } else {
            startPageWithTransition(target.getClass(), null, 1, 2);
        }
        // Removes this fragment's class from the fragment cache once the transition has started.
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerCreateInputFragment.class);
    }

    /**
     * 校验输入并写入客户信息
     */
    private boolean validateInput() {
        // Stays true unless a required value is missing while submitting; empty optional inputs
        // are simply not copied, so older bean values remain.
        boolean valid = true;
        try {
            String name = et_consumer_create_basic_name_value.getText().toString().trim();

            String industry = et_consumer_create_basic_industry_value.getText().toString().trim();
            String source = et_consumer_create_basic_source_value.getText().toString().trim();
            String phone = et_consumer_create_basic_phone_value.getText().toString().trim();


            String qqNum = et_consumer_create_contact_qq_value.getText().toString().trim();
            String email = et_consumer_create_contact_mail_value.getText().toString().trim();
            String wechat = et_consumer_create_contact_wechat_value.getText().toString().trim();


            String district = et_consumer_addr__name_value.getText().toString().trim();
            String address = et_consumer_addr_info_name_value.getText().toString().trim();

            if (consumer == null) {
                consumer = new ConsumerBean();
            }
            // The level is always written and is 2 when no level was picked.
            consumer.setLevel(consumerLevel);
            if (!StringUtils.isEmpty(name)) {
                consumer.setName(name);
                // The first character of the normalized name is stored as the bean's first letter.
                String firstLetter = PinyinUtils.normalize(name).substring(0, 1);
                consumer.setFirstLetter(firstLetter);
            } else if (submitting) {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.consumer_name_empty);
                submitting = false;
                valid = false;
            }
            if (!StringUtils.isEmpty(industry)) {
                consumer.setIndustryName(industry);
            }
            if (!StringUtils.isEmpty(source)) {
                consumer.setSource(source);
            }

            if (!StringUtils.isEmpty(phone)) {
                consumer.setPhone(phone);
            } else if (submitting) {
                ToastUtils.showShort(ViewUtils.getContext(), R.string.consumer_phone_empty);
                submitting = false;
                valid = false;
            }
            if (!StringUtils.isEmpty(qqNum)) {
                consumer.setQqNumber(qqNum);
            }
            if (!StringUtils.isEmpty(email)) {
                consumer.setMail(email);
            }
            if (!StringUtils.isEmpty(wechat)) {
                consumer.setWechat(wechat);
            }
            if (!StringUtils.isEmpty(district)) {
                consumer.setDistrictName(district);
            }
            if (!StringUtils.isEmpty(address)) {
                consumer.setAddress(address);
            }
            // Values collected below go into this map, which replaces the bean's map at the end.
            HashMap customData = consumer.getCustomData();
            if (customData == null) {
                customData = new HashMap<>();
            }
            // Each displayed custom field is matched to its definition by exact name, and the loop
            // keeps the last matching definition.
            Iterator<String> iterator = customFieldViews.keySet().iterator();
            while (iterator.hasNext()) {
                String fieldName = iterator.next();
                CustomData customDataItem = null;
                for (CustomData field : customDataList) {
                    if (fieldName.equals(field.getFieldName())) {
                        customDataItem = field;
                    }
                }
                // A name ending in "(元)" is retried without the suffix: "Price(元)" has length 8,
                // minus 3 gives "Price". Other unmatched names are skipped.
                if (customDataItem == null) {
                    if (fieldName.endsWith("(元)")) {
                        String newFieldName = fieldName.substring(0, fieldName.length() - 3);
                        CustomData field = null;
                        for (CustomData f : customDataList) {
                            if (newFieldName.equals(f.getFieldName())) {
                                field = f;
                            }
                        }
                        customDataItem = field;
                    } else {
                        continue;
                    }
                }
                // For this type the value is already a list in the bean's custom data, so the
                // required check looks for a null or empty list and the stored value is copied
                // unchanged.
                if (AppConfig.FIELD_TYPES[2].equals(customDataItem.getFieldType())) {
                    if (LocalDataStore.getInstance().findCustomData(fieldName, AppConfig.PUSH_MESSAGE_TYPES[3]).getRequired()
                            && (customData.get(fieldName) == null || ((ArrayList) customData.get(fieldName)).isEmpty())
                            && submitting) {
                        ToastUtils.showShort(AppContext.getContext(), fieldName + "不能为空！");
                        submitting = false;
                        valid = false;
                    }
                    customData.put(fieldName, consumer.getCustomData().get(fieldName));
                } else if (AppConfig.FIELD_TYPES[6].equals(customDataItem.getFieldType())) {
                    // For this type the view text serves only the required check; the stored value
                    // is taken from the bean's custom data as it is.
                    String multiText = customFieldViews.get(fieldName).getText().toString().trim();
                    if (LocalDataStore.getInstance().findCustomData(fieldName, AppConfig.PUSH_MESSAGE_TYPES[3]).getRequired()
                            && StringUtils.isEmpty(multiText) && submitting) {
                        ToastUtils.showShort(AppContext.getContext(), fieldName + "不能为空！");
                        submitting = false;
                        valid = false;
                    }
                    customData.put(fieldName, consumer.getCustomData().get(fieldName));
                } else {
                    // All other types store the trimmed view text.
                    String fieldText = customFieldViews.get(fieldName).getText().toString().trim();
                    // For "(元)" fields the key loses the suffix and commas are removed from the
                    // text: "1,200" becomes "1200".
                    if (fieldName.endsWith("(元)")) {
                        fieldName = fieldName.substring(0, fieldName.length() - 3);
                        fieldText = fieldText.replace(",", "");
                    }
                    if (AppConfig.FIELD_TYPES[5].equals(customDataItem.getFieldType()) && !StringUtils.isEmpty(fieldText)) {
                        fieldText = fieldText.replace(",", "");
                    }
                    // The required lookup here uses the stripped name, while the branches above
                    // use the name as displayed.
                    if (LocalDataStore.getInstance().findCustomData(fieldName, AppConfig.PUSH_MESSAGE_TYPES[3]).getRequired()
                            && StringUtils.isEmpty(fieldText) && submitting) {
                        ToastUtils.showShort(AppContext.getContext(), fieldName + "不能为空！");
                        submitting = false;
                        valid = false;
                    }
                    customData.put(fieldName, fieldText);
                }
            }
            consumer.setCustomData(customData);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return valid;


    }


    /**
     * 本地通知：个人客户创建信息返回
     *
     * @param event 客户事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerEvent event) {
        // Handles the result of a personal-customer create; events with any other method name are
        // ignored.
        String method = event.getMethod(),
                eventName = "consumer_create";
        if (eventName.equals(method)) {
            // The phone is read before the bean is cleared so the import selection can still be
            // updated afterwards.
            String phone = consumer.getPhone();
            // Code 0 is success: the bean is cleared, in import mode the phone is added once to
            // the import page's selected list, the page goes back and the contact list is
            // reloaded.
            if (event.getCode() == 0) {
                consumer = null;
                ToastUtils.showShort(AppContext.getContext(), "客户创建成功");
                if (fromImport) {
                    if (!ConsumerCreateImportFragment.selectedPhones.contains(phone)) {
                        ConsumerCreateImportFragment.selectedPhones.add(phone);
                    }
                }
                navigateBack();
                ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).connectContactList(AppConfig.PRIORITY_LEVELS[0]);
            } else if (event.getCode() == 43025) {
                ToastUtils.showShort(AppContext.getContext(), event.getDescription());
                if (fromImport) {
                    if (!ConsumerCreateImportFragment.selectedPhones.contains(phone)) {
                        ConsumerCreateImportFragment.selectedPhones.add(phone);
                    }
                }
            }
        }
    }

    /**
     * Same handling as the personal-customer result, for pool creates named
     * "consumer_pool_create".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerPoolEvent event) {
        String method = event.getMethod(),
                eventName = "consumer_pool_create";
        if (eventName.equals(method)) {
            String phone = consumer.getPhone();
            if (event.getCode() == 0) {
                consumer = null;
                ToastUtils.showShort(AppContext.getContext(), "客户创建成功");
                if (fromImport) {
                    if (!ConsumerCreateImportFragment.selectedPhones.contains(phone)) {
                        ConsumerCreateImportFragment.selectedPhones.add(phone);
                    }
                }
                navigateBack();
                ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).connectContactList(AppConfig.PRIORITY_LEVELS[0]);
            } else if (event.getCode() == 43025) {
                ToastUtils.showShort(AppContext.getContext(), event.getDescription());
                if (fromImport) {
                    if (!ConsumerCreateImportFragment.selectedPhones.contains(phone)) {
                        ConsumerCreateImportFragment.selectedPhones.add(phone);
                    }
                }
            }
        }
    }

}
