/*
 * Edits an existing customer record: the form is filled from a ConsumerBean passed in the
 * arguments, the level changes through a bottom popup and the remark through a separate input
 * fragment. On save, every input is copied back into that bean, which is then sent to
 * ConsumerBusiness. The argument flag fragment_params_consumer switches between normal and pool
 * customer mode, which decides both the title and the business method name. Custom fields come
 * from refreshContactDBCustomData, which receives the three containers and returns the count array
 * that onResume uses to strip those rows before rebuilding. buildToContact is shared by save,
 * where isCommit turns on empty-field toasts, and onDestroy, where it only copies the inputs; a
 * successful update event swaps in ConsumerDetailFragment holding the saved record.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ConsumerEditFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_connect_contact_create_basic_name)
    TextView tv_connect_contact_create_basic_name;//客户名称


    @Bind(R.id.et_consumer_create_basic_name_value)
    EditText et_consumer_create_basic_name_value;//客户名称输入框


    @Bind(R.id.tv_consumer_create_basic_consumer_value)
    TextView tv_consumer_create_basic_consumer_value;// 客户级别（重点客户，普通客户，非优先客户）


    @Bind(R.id.et_consumer_create_contact_name_value)
    EditText et_consumer_create_contact_name_value;//客户联系人名称


    @Bind(R.id.et_consumer_create_contact_phone_value)
    EditText et_consumer_create_contact_phone_value;//客户联系人电话


    @Bind(R.id.et_consumer_create_basic_industry_value)
    EditText et_consumer_create_basic_industry_value;//所属行业


    @Bind(R.id.et_consumer_create_basic_source_value)
    EditText et_consumer_create_basic_source_value;//客户来源

    @Bind(R.id.et_consumer_create_contact_job_value)
    EditText et_consumer_create_contact_job_value;//客户联系人职务

    @Bind(R.id.et_consumer_create_contact_wechat_value)
    EditText et_consumer_create_contact_wechat_value;//联系人微信

    @Bind(R.id.et_consumer_addr__name_value)
    EditText et_consumer_addr__name_value;//所属城市

    @Bind(R.id.et_consumer_addr_info_name_value)
    EditText et_consumer_addr_info_name_value;//详细地址


    @Bind(R.id.tv_consumer_create_remark_value)
    TextView tv_consumer_create_remark_value;//备注


    /**
     * The three LinearLayouts receive the custom field rows. Their first count[0], count[1] and
     * count[2] children are removed before each rebuild.
     */
    @Bind(R.id.ll_consumer_create_basic)
    LinearLayout ll_consumer_create_basic;

    @Bind(R.id.ll_consumer_create_connect)
    LinearLayout ll_consumer_create_connect;

    @Bind(R.id.ll_consumer_create_other)
    LinearLayout ll_consumer_create_other;


    @Bind(R.id.rl_connect_contact_create_basic)
    RelativeLayout rl_connect_contact_create_basic;

    @Bind(R.id.rl_consumer_create_contact_addr)
    RelativeLayout rl_consumer_create_contact_addr;

    @Bind(R.id.rl_connect_contact_create_other)
    RelativeLayout rl_connect_contact_create_other;
    /**
     * Level labels from R.array.customer_popup_category. Index 0 is left out of the popup, so
     * levels 1 to 3 index straight into this array.
     */
    private String[] categorys;


    /**
     * Customer level: 1, 2 or 3 after a popup choice, otherwise whatever the loaded bean carried.
     * buildToContact writes it back into the bean.
     */
    private int categoryPosition;

    private CommonTitle mTitle;


    /**
     * The record being edited. It is loaded from the arguments, changed by the remark listener and
     * buildToContact, and set to null after a successful update.
     */
    private ConsumerBean consumer;

    /**
     * Lets anonymous listeners name this fragment in popups and fragment transactions.
     */
    private BaseFragment fragment = this;
    /**
     * True when editing a pool customer. It selects the title and the consumer_pool_update method,
     * and it is passed on to the detail screen.
     */
    private boolean tab = false;

    /**
     * Maps a custom field key to the view that shows it; buildToContact walks its keys to gather
     * custom values.
     */
    private HashMap<String, TextView> ets = new HashMap<>();

    /**
     * Counts of custom rows in the basic, contact and other containers, in that order, as returned
     * by refreshContactDBCustomData.
     */
    private int[] count;
    //获取宽度标识
    private boolean hasMeasured;
    //标题宽度，输入框宽度
    private int keyWidth;
    private int valueWidth;
    /**
     * Window coordinates of the name input from the first pre-draw pass; margin takes the x value
     * only when it is nonzero.
     */
    private int[] location;
    private int margin;

    /**
     * False while inputs are only being copied, as in onDestroy, and true once save is tapped, so
     * validation toasts and a false result apply only to a save.
     */
    private boolean isCommit = false;


    /**
     * Custom field definitions for Constants.HEART_MODULE[3], searched by field name in
     * buildToContact.
     */
    private ArrayList<CustomData> customDatas;

    /**
     * Arguments captured in initView; initData checks this before reading the bean and mode flag
     * again.
     */
    private Bundle bundle;

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // The layout is inflated here into rootView, which clearCustomParentView also searches
        // when a container field is null.
        rootView = UIUtils.inflate(R.layout.fragment_consumer_create_input);

        mTitle = (CommonTitle) rootView
                .findViewById(R.id.common_title_connect_contact_create);

        String rightText = getResources().getString(
                R.string.connect_contact_create_title_save);
        bundle = getArguments();
        if (bundle != null) {
            // When arguments exist they must carry fragment_params_consumer, because its
            // Serializable value is unboxed into the primitive tab.
            tab = (Boolean) getArguments().getSerializable("fragment_params_consumer");
        }
        // Both titles share the back icon and save text and register this fragment as listener, so
        // taps on either side of the title arrive in onClick.
        if (tab) {
            mTitle.initTitle(R.string.consumer_pool_edit_title,
                    R.drawable.selector_pub_title_back, rightText, this);
        } else {
            mTitle.initTitle(R.string.consumer_edit_title,
                    R.drawable.selector_pub_title_back, rightText, this);
        }

    }

    /**
     * Hooks the shared MainActivity back key to goBack, so it behaves like the title's left
     * button; onResume registers the hook again on return.
     */
    @Override
    protected void initListener() {
        ((MainActivity) MainActivity.instance)
                .setBackPressListener(new MainActivity.OnBackPressListener() {
                    @Override
                    public void onBackPress() {
                        goBack();
                    }
                });
    }

    /**
     * Rebuilds the whole form. It sets up width measurement, reloads the bean and mode, refills
     * the fixed fields, then rebuilds the custom rows. onResume clears the old custom rows before
     * calling it again, so rows are not duplicated.
     */
    @Override
    protected void initData() {
        //创建位置数组，用于保存首次创建视图的坐标
        location = new int[2];
        //对视图树进行监听
        ViewTreeObserver vto = tv_connect_contact_create_basic_name.getViewTreeObserver();
        // The listener stays registered and runs before every draw, but hasMeasured limits
        // measuring to the first pass. Until that pass runs, keyWidth and valueWidth keep their
        // default of 0.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (!hasMeasured) {
                    keyWidth = tv_connect_contact_create_basic_name.getWidth();
                    valueWidth = et_consumer_create_basic_name_value.getWidth();
                    et_consumer_create_basic_name_value.getLocationInWindow(location);
                    // An x of 0 leaves margin at its previous value.
                    if (location[0] != 0) {
                        margin = location[0];
                    }
                    hasMeasured = true;
                }

                // Returning true lets the current draw go ahead.
                return true;
            }
        });

        categorys = getResources().getStringArray(R.array.customer_popup_category);


        if (bundle != null) {
            // Both values are read from the arguments again on every initData, so a rebuild in
            // onResume starts from the bean stored there.
            consumer = (ConsumerBean) getArguments().getSerializable("fragment_params");
            tab = (Boolean) getArguments().getSerializable("fragment_params_consumer");
        }
        String rightText = getResources().getString(
                R.string.connect_contact_create_title_save);
        if (tab) {
            mTitle.initTitle(R.string.consumer_pool_edit_title,
                    R.drawable.selector_pub_title_back, rightText, this);
        } else {
            mTitle.initTitle(R.string.consumer_edit_title,
                    R.drawable.selector_pub_title_back, rightText, this);
        }
        //赋值consumer
        if (consumer != null) {
            //客户名称
            et_consumer_create_basic_name_value
                    .setText(consumer.getName());
            // Levels 1, 2 and 3 each get a fixed label and color, the same colors the popup
            // callback uses. Any other level leaves the level view unchanged.
            categoryPosition = consumer.getLevel();
            if (categoryPosition == 1) {
                tv_consumer_create_basic_consumer_value.setText("重点客户");
                tv_consumer_create_basic_consumer_value.setTextColor(UIUtils
                        .getColor(R.color.color_e57c72));
            } else if (categoryPosition == 2) {
                tv_consumer_create_basic_consumer_value.setText("普通客户");
                tv_consumer_create_basic_consumer_value.setTextColor(UIUtils
                        .getColor(R.color.color_34b3e8));
            } else if (categoryPosition == 3) {
                tv_consumer_create_basic_consumer_value.setText("非优先客户");
                tv_consumer_create_basic_consumer_value.setTextColor(UIUtils
                        .getColor(R.color.color_43bc84));
            }
            //第一联系人
            et_consumer_create_contact_name_value
                    .setText(consumer.getFirstLinkmanName());
            //第一联系人电话
            et_consumer_create_contact_phone_value
                    .setText(consumer.getFirstLinkmanPhone());

            // Optional fields are written only when nonempty, so an empty value leaves the view's
            // existing text in place.
            String industry = consumer.getIndustryName();
            if (!StringUtil.isEmpty(industry)) {
                et_consumer_create_basic_industry_value
                        .setText(industry);
            }
            String source = consumer.getSource();
            if (!StringUtil.isEmpty(source)) {
                et_consumer_create_basic_source_value
                        .setText(source);
            }

            String postion = consumer.getFirstLinkmanJobName();
            if (!StringUtil.isEmpty(postion)) {
                et_consumer_create_contact_job_value
                        .setText(postion);
            }

            String wechat = consumer.getFirstLinkmanWeChat();
            if (!StringUtil.isEmpty(wechat)) {
                et_consumer_create_contact_wechat_value
                        .setText(wechat);
            }

            String city = consumer.getDistrictName();
            if (!StringUtil.isEmpty(city)) {
                et_consumer_addr__name_value
                        .setText(city);
            }

            String address = consumer.getAddress();
            if (!StringUtil.isEmpty(address)) {
                et_consumer_addr_info_name_value
                        .setText(address);
            }
            //备注信息
            tv_consumer_create_remark_value
                    .setText(consumer.getRemark());

        }
        //自定义字段的设置
        int basicTop = UIUtils.dip2px(220);
        // basicTop, connectTop and otherTop are dip sizes converted to pixels for the screen
        // density. They are passed with the measured widths to the custom field builder.
        int connectTop = UIUtils.dip2px(132);
        int otherTop = UIUtils.dip2px(88);
        // Definitions are fetched from the Realm store on each initData, so a rebuild on resume
        // picks up their current state.
        customDatas = RealmBusiness.getInstance().getModuleCustomData(Constants.HEART_MODULE[3]);
        consumer.getCustomData();
        // The returned counts are exactly what clearCustomParentView later removes from the front
        // of each container. consumer supplies existing custom values, and ets is handed in with
        // the three containers.
        count = PubModuleMethod.getInstance().refreshContactDBCustomData(AppConfig.ENABLE_FLAGS[0], getActivity(), fragment, basicTop, connectTop, otherTop, 30, 0,
                keyWidth, valueWidth, consumer, customDatas, ets, ll_consumer_create_basic, ll_consumer_create_connect, ll_consumer_create_other);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstInit is a BaseFragment flag. The first resume only clears it; later resumes, such
        // as coming back from the remark editor, reset isCommit, strip the old custom rows and
        // rebuild the form and back-key hook.
        if (!isFirstInit) {
            isCommit = false;
            // 清理父容器
            clearCustomParentView();
            // 基本数据设置
            initData();
            // 初始化事件
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copies the current inputs into consumer, with isCommit as it currently stands, before
        // the fragment goes away.
        buildToContact();
    }

    /**
     * Removes the custom rows added by the previous initData. count defaults to zeros, so a call
     * before any rebuild removes nothing. Containers are looked up again in rootView if unbinding
     * has nulled them.
     */
    private void clearCustomParentView() {
        if (count == null) {
            count = new int[]{0, 0, 0};
        }
        try {
            if (ll_consumer_create_basic == null) {
                ll_consumer_create_basic = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_basic);
            }
            if (ll_consumer_create_connect == null) {
                ll_consumer_create_connect = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_connect);
            }
            if (ll_consumer_create_other == null) {
                ll_consumer_create_other = (LinearLayout) rootView.findViewById(R.id.ll_consumer_create_other);
            }
            // Example: count {3, 2, 1} removes the first three children of the basic container,
            // two of connect and one of other. The counts are then zeroed, so a second call
            // removes nothing. If an exception occurs first, it is printed and the counts stay
            // unchanged.
            ll_consumer_create_basic.removeViews(0, count[0]);
            ll_consumer_create_connect.removeViews(0, count[1]);
            ll_consumer_create_other.removeViews(0, count[2]);
            count[0] = count[1] = count[2] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改客户级别
     */
    @OnClick(R.id.rl_consumer_create_basic_consumer_level)
    void updateCustomerType(View view) {
        // The list is copied before index 0 is removed, so categorys stays intact and popup
        // position p maps to level p + 1.
        List<String> customerTypeList = new ArrayList<String>(
                Arrays.asList(categorys));
        customerTypeList.remove(0);
        new BottomPopup(fragment.getActivity(), view,
                customerTypeList, new PullDownPopListener() {

            // Only the two-argument callback is used; the text-only variant does nothing.
            @Override
            public void getTextView(String text) throws ParseException {
            }

            @Override
            public void getTextView(String text, int position)
                    throws ParseException {
                // Example: picking the second entry gives position 1, level 2, label categorys[2]
                // and color_34b3e8. Any level above 2 takes color_43bc84.
                categoryPosition = position + 1;

                tv_consumer_create_basic_consumer_value.setText(categorys[categoryPosition]);
                if (categoryPosition == 1) {
                    tv_consumer_create_basic_consumer_value.setTextColor(UIUtils
                            .getColor(R.color.color_e57c72));
                } else if (categoryPosition == 2) {
                    tv_consumer_create_basic_consumer_value.setTextColor(UIUtils
                            .getColor(R.color.color_34b3e8));
                } else {
                    tv_consumer_create_basic_consumer_value.setTextColor(UIUtils
                            .getColor(R.color.color_43bc84));
                }
            }
        }).setPopupTitle(R.string.customer_detail_primary_type);

    }

    /**
     * 备注信息修改
     */
    @OnClick(R.id.rl_consumer_create_basic_remark)
    void setRemark(View view) {

        String title = getResources().getString(
                R.string.contact_remark_title);
        // Opens the shared text input screen with the current remark, a 200-character limit and
        // this fragment's class as fragment_logo.
        PublicUpdateInputFragment replace = (PublicUpdateInputFragment) FragmentFactory
                .getInstance().getFragment(PublicUpdateInputFragment.class);
        Bundle bundle = new Bundle();
        // new 一个实现序列化接口的实体，存放转发参数
        PublicUpdate publicUpdate = new PublicUpdate<Object>(title, "", title + ",200字以内");
        publicUpdate.setText(consumer.getRemark());
        publicUpdate.setMaxLength(200);
        // 标记最后的logo和当前的fragment
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", fragment.getClass());

        replace.setArguments(bundle);
        // The confirm listener writes the remark straight into consumer, creating a bean if there
        // is none. buildToContact never touches the remark, so this is the only path that changes
        // it.
        replace.setListener(new PublicUpdateInputFragment.PublicUpdateInputConfirmListener() {
            @Override
            public void onConfirm(String value) {
                if (consumer == null) {
                    consumer = new ConsumerBean();
                }
                consumer.setRemark(value);
            }
        });
        // This fragment is removed before the content container is replaced, so the remark editor
        // takes over the whole container.
        FragmentFactory
                .getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                .replace(R.id.content, replace)
                .commit();

    }

    /**
     * Copies every input into consumer. When isCommit is set, each empty required field shows a
     * toast and makes the result false; without isCommit nothing is rejected. Any exception is
     * printed and also makes the result false, and the finally block returns mRec in every case.
     */
    private boolean buildToContact() {
        boolean mRec = true;
        try {
            String name = et_consumer_create_basic_name_value.getText().toString().trim();
            String industry = et_consumer_create_basic_industry_value.getText().toString().trim();
            String source = et_consumer_create_basic_source_value.getText().toString().trim();
            String phone = et_consumer_create_contact_phone_value.getText().toString().trim();
            String first_link_name = et_consumer_create_contact_name_value.getText().toString().trim();
            String job = et_consumer_create_contact_job_value.getText().toString().trim();
            String wechat = et_consumer_create_contact_wechat_value.getText().toString().trim();
            String city = et_consumer_addr__name_value.getText().toString().trim();
            String address = et_consumer_addr_info_name_value.getText().toString().trim();

            if (consumer == null) {
                consumer = new ConsumerBean();
            }
            consumer.setLevel(categoryPosition);
            if (!StringUtil.isEmpty(name)) {
                consumer.setName(name);
                // firstLetter keeps only the first character of what PinYinUtils.cn2FirstSpell
                // returns for the name.
                String firstLetter = PinYinUtils.cn2FirstSpell(name).substring(0, 1);
                consumer.setFirstLetter(firstLetter);
            } else if (isCommit) {
                ToastUtil
                        .makeShortText(UIUtils.getContext(), R.string.connect_contact_create_name_empty_error);
                mRec = false;
            }
            consumer.setSource(source);
            if (!StringUtil.isEmpty(first_link_name)) {
                consumer.setFirstLinkmanName(first_link_name);
            } else if (isCommit) {
                ToastUtil
                        .makeShortText(UIUtils.getContext(), R.string.connect_contact_create_name_empty_error);
                mRec = false;
            }
            if (!StringUtil.isEmpty(phone)) {
                consumer.setFirstLinkmanPhone(phone);
            } else if (isCommit) {
                ToastUtil
                        .makeShortText(UIUtils.getContext(),
                                R.string.connect_contact_create_phone_empty_error);
                mRec = false;
            }

            // These setters run whatever the checks above found, so the bean always ends up with
            // the trimmed inputs, empty ones included. The conditional setters above matter only
            // for their validation toasts.
            consumer.setName(name);

            consumer.setSource(source);
            consumer.setFirstLinkmanName(first_link_name);
            consumer.setFirstLinkmanPhone(phone);
            consumer.setIndustryName(industry);
            consumer.setFirstLinkmanJobName(job);
            consumer.setFirstLinkmanWeChat(wechat);
            consumer.setDistrictName(city);
            consumer.setAddress(address);

            // Custom values are merged into the bean's existing map, so keys that have no view in
            // ets keep their previous values.
            HashMap<String, Object> customData = consumer.getCustomData();
            CustomData mCustom = null;
            Set<String> keys = ets.keySet();
            // For each displayed key, the last definition with an equal field name wins. If none
            // matches, a key ending in (元) is retried without that suffix; any other unmatched key
            // is skipped.
            for (String key : keys) {
                mCustom = null;
                for (CustomData custom : customDatas) {
                    if (key.equals(custom.getFieldName())) {
                        mCustom = custom;
                    }
                }
                if (mCustom == null) {
                    if (key.endsWith("(元)")) {
                        // Example: the key Amount(元) has 9 characters and is cut to its first 6,
                        // Amount.
                        String cacheKey = key.substring(0, key.length() - 3);
                        for (CustomData custom : customDatas) {
                            if (cacheKey.equals(custom.getFieldName())) {
                                mCustom = custom;
                            }
                        }
                    } else {
                        continue;
                    }
                }
                // FIELD_TYPES[2] fields are checked against the list already stored in the bean,
                // not against view text. An absent or empty list fails the required check, and the
                // entry is written back unchanged.
                if (AppConfig.FIELD_TYPES[2].equals(mCustom.getFieldType())) {
                    if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[3]).getRequired()) {
                        if (customData.get(key) == null || ((ArrayList<Object>) customData.get(key)).isEmpty()) {
                            if (isCommit) {
                                ToastUtil.makeShortText(Utils.getContext(), new StringBuilder().append(key).append("不能为空！").toString());
                                mRec = false;
                            }
                        }
                    }
                    customData.put(key, consumer.getCustomData().get(key));
                } else if (AppConfig.FIELD_TYPES[6].equals(mCustom.getFieldType())) {
                    String value = ets.get(key).getText().toString().trim();
                    if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[3]).getRequired()) {
                        if (StringUtil.isEmpty(value)) {
                            if (isCommit) {
                                ToastUtil.makeShortText(Utils.getContext(), new StringBuilder().append(key).append("不能为空！").toString());
                                mRec = false;
                            }
                        }
                    }
                    customData.put(key, consumer.getCustomData().get(key));
                } else {
                    // Other fields store the trimmed view text under the key with (元) removed. So
                    // Amount(元) is saved as Amount, and its required flag is looked up under
                    // Amount too.
                    String value = ets.get(key).getText().toString().trim();
                    if (key.endsWith("(元)")) {
                        key = key.substring(0, key.length() - 3);
                    }
                    if (RealmBusiness.getInstance().getCustomData(key, Constants.HEART_MODULE[3]).getRequired()) {
                        if (StringUtil.isEmpty(value)) {
                            if (isCommit) {
                                ToastUtil.makeShortText(Utils.getContext(), new StringBuilder().append(key).append("不能为空！").toString());
                                mRec = false;
                            }
                        }
                    }
                    customData.put(key, value);
                }
            }
            consumer.setCustomData(customData);
        } catch (Exception e) {
            e.printStackTrace();
            mRec = false;
        } finally {
            return mRec;
        }
    }

    private void goBack() {
        // Returns to ConsumerDetailFragment with the mode flag and the current bean, without
        // calling buildToContact first. Only changes already written into consumer, such as a
        // confirmed remark, are in the bean at that point.
        BaseFragment replace = FragmentFactory
                .getInstance().getFragment(ConsumerDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fragment_params_consumer", tab);
        bundle.putSerializable("fragment_params", consumer);

        replace.setArguments(bundle);

        FragmentFactory
                .getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                .replace(R.id.content, replace)
                .commit();
    }

    @Override
    public void onClick(View v) {

        // Save sets isCommit before buildToContact so empty required fields raise toasts; only a
        // bean that passes every check reaches updateConsumer.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;

            case R.id.title_rightLayout:
                isCommit = true;
                if (buildToContact()) {
                    updateConsumer();
                }
                break;
            default:
                break;
        }

    }

    private void updateConsumer() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
        Object[] params;
        // The first parameter names the business method: consumer_pool_update in pool mode, else
        // consumer_update. The event handlers below match the reply by the same string.
        if (tab) {
            params = new Object[]{"consumer_pool_update", consumer};
        } else {
            params = new Object[]{"consumer_update", consumer};
        }
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * Acts only on a consumer_update reply with code 0. The returned Realm object is copied into a
     * ConsumerBean through reflection and handed to the detail screen with the mode flag. If the
     * event carries no consumer, the success toast still appears but the screen stays.
     */
    public void onEventMainThread(ConsumerEvent event) {
        // 更新顾客返回消息
        if ("consumer_update".equals(event.getMethod())) {
            if (event.getCode() == 0) {

                ToastUtil.makeShortText(Utils.getContext(), "更新客户成功");

                BaseFragment replace = FragmentFactory
                        .getInstance().getFragment(ConsumerDetailFragment.class);
                Bundle bundle = new Bundle();
                if (event.getConsumer() != null) {
                    ConsumerBean bean = (ConsumerBean) ReflectionUtils.realmToBean(event.getConsumer(), ConsumerBean.class);
                    bundle.putBoolean("fragment_params_consumer", tab);
                    bundle.putSerializable("fragment_params", bean);

                    replace.setArguments(bundle);

                    FragmentFactory
                            .getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                            .replace(R.id.content, replace)
                            .commit();
                    // With consumer cleared, the buildToContact call in onDestroy fills a fresh
                    // ConsumerBean instead of the saved one.
                    consumer = null;
                }
            }
        }
    }

    /**
     * Same flow as the consumer_update handler, for pool customers: it is keyed on
     * consumer_pool_update and reads getConsumerPool.
     */
    public void onEventMainThread(ConsumerPoolEvent event) {
        // 更新公海顾客返回消息
        if ("consumer_pool_update".equals(event.getMethod())) {
            if (event.getCode() == 0) {

                ToastUtil.makeShortText(Utils.getContext(), "更新潜在客户成功");

                BaseFragment replace = FragmentFactory
                        .getInstance().getFragment(ConsumerDetailFragment.class);
                Bundle bundle = new Bundle();
                if (event.getConsumerPool() != null) {
                    ConsumerBean bean = (ConsumerBean) ReflectionUtils.realmToBean(event.getConsumerPool(), ConsumerBean.class);
                    bundle.putBoolean("fragment_params_consumer", tab);
                    bundle.putSerializable("fragment_params", bean);

                    replace.setArguments(bundle);

                    FragmentFactory
                            .getTransaction((MainActivity) MainActivity.instance).remove(fragment)
                            .replace(R.id.content, replace)
                            .commit();
                    consumer = null;
                }
            }
        }
    }
}
