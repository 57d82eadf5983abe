/*
 * Edits an existing CRM contact. It fills a form from the ContactBean passed as "fragment_params",
 * adds this module's custom-field rows through CustomFieldRows, and on save copies the inputs back
 * into the bean and hands it to ContactBusiness.connectContactEdit. onResume rebuilds the form
 * unless the inherited resumed flag is set, first removing the custom rows added last time by
 * using the per-section counts in itemCounts. validateInput does both the copy and the required
 * checks; checkRequired decides whether empty required fields raise toasts and fail. Picking a
 * customer or editing the remark switches to another fragment, and a successful ContactEvent opens
 * ContactDetailFragment.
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
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.cache.LocalDataStore;
import com.gartemex.jingle.module.business.ContactBusiness;
import com.gartemex.jingle.module.business.imp.LinkmanBusiness;
import com.gartemex.jingle.module.call.CustomFieldRows;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.entity.bean.CustomData;
import com.gartemex.jingle.module.entity.event.ContactEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerSelectFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactEditFragment extends JingleBaseFragment implements View.OnClickListener {
    /**
     * This reference is typed as the base class. It is the object passed to CustomFieldRows, and
     * its getClass() is what goes into the navigation arguments.
     */
    private JingleBaseFragment self = this;

    @Bind(R.id.tv_connect_contact_create_basic_name)
    TextView tv_connect_contact_create_basic_name;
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
    @Bind(R.id.rl_connect_contact_create_basic)
    RelativeLayout rl_connect_contact_create_basic;
    @Bind(R.id.rl_connect_contact_create_connect)
    RelativeLayout rl_connect_contact_create_connect;
    @Bind(R.id.rl_connect_contact_create_other)
    RelativeLayout rl_connect_contact_create_other;
    @Bind(R.id.tv_connect_contact_create_remark_value)
    TextView tv_connect_contact_create_remark_value;
    @Bind(R.id.tv_connect_contact_create_basic_consumer_value)
    TextView tv_connect_contact_create_basic_consumer_value;


    @Bind(R.id.ll_connect_create_basic)
    LinearLayout ll_connect_create_basic;
    @Bind(R.id.ll_connect_create_connect)
    LinearLayout ll_connect_create_connect;
    @Bind(R.id.ll_connect_create_other)
    LinearLayout ll_connect_create_other;          //为了实现自定义字段的写入和初始化
    /**
     * Index 0, 1 and 2 hold the counts for the basic, connect and other sections, as returned by
     * addFieldViews. clearDynamicViews removes that many children from the start of each section
     * and then zeroes the counts.
     */
    private int[] itemCounts;                               //元素计数器，int[]数组，用以计算每个部分相关的自定义字段数目
    /**
     * This is the module's custom field definitions, reloaded on each rebuild. validateInput
     * matches customFieldViews keys against their getFieldName values.
     */
    private ArrayList<CustomData> customDataList;


    /**
     * The contact being edited. It comes from the arguments, may be created empty by setRemark or
     * validateInput, and receives the edited values before it is saved or sent to the detail page.
     */
    private ContactBean contact;

    /**
     * Set when the arguments carry a ConsumerBean instead of a contact. Its name and id are copied
     * into contact on each rebuild, until a successful save clears it.
     */
    private ConsumerBean consumer;
    /**
     * Set on the first pre-draw pass, so later frames cannot overwrite the measured widths.
     */
    private boolean widthMeasured;//是否已测量控件宽度
    private int nameValueWidth;//姓名输入框宽度

    /**
     * Reset to false on every rebuild in onResume and set to true only by the save button. As a
     * result, after a failed save the next onStop pass also shows the toasts.
     */
    private boolean checkRequired = false;                   //标记是否进行必填检测，如果为false,则在onStop中不进行强制检测
    /**
     * Keys are field names, some ending in "(元)". The same map instance goes to CustomFieldRows
     * through setFieldViews, and this class only reads it.
     */
    private HashMap<String, TextView> customFieldViews = new HashMap<String, TextView>();      //用以存储自定义字段视图的内存
    /**
     * Starts as 120dp converted to pixels and is used until onPreDraw replaces it with the
     * measured width of the name label.
     */
    private int labelWidth = ViewUtils.dpToPx(120);

    @Override
    public void initViews() {
        // The layout brings its own CommonTitle, so the base class title bar is hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // rootView is assigned here. onFinish and clearDynamicViews search it whenever fields need
        // a fresh lookup.
        rootView = ViewUtils.inflate(R.layout.fragment_connect_contact_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect_contact_create);
        String titleMiddleText=getResources().getString(R.string.connect_contact_create_title_save);
        // Passing this as the listener routes both title buttons to onClick, which tells them
        // apart by R.id.title_leftLayout and R.id.title_rightLayout.
        commonTitle.showLeftIconWithRightText(R.string.connect_contact_edit_title, R.drawable.selector_pub_title_back, titleMiddleText, this);
        onFinish();
    }

    @Override
    public void initListeners() {
        //在次页面重写框架中后退按钮的监听
        ((MainActivity) (getBaseActivity())).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Back opens the detail page with the current contact, the same as the title's
                // left button. onResume calls initListeners again on each rebuild.
                openDetail();
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The pre-draw listener is never removed, so it runs before every frame. widthMeasured
        // limits the width reads to the first pass, when both views have been laid out.
        ViewTreeObserver vto = tv_connect_contact_create_basic_name.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!widthMeasured) {
                    // labelWidth goes to the builder's setValueWidth and nameValueWidth to
                    // setColumnWidth. Any build that runs before this first pass uses 120dp and 0
                    // instead.
                    labelWidth = tv_connect_contact_create_basic_name.getWidth();
                    nameValueWidth = et_connect_contact_create_basic_name_value.getWidth();
                    widthMeasured = true;
                }
                // Returning true lets the frame draw.
                return true;
            }
        });

        // fragment_params holds either the ContactBean to edit or a ConsumerBean. Any other type,
        // or no arguments at all, leaves both fields as they were.
        Serializable arg = null;
        if (getArguments() != null) {
            arg = getArguments().getSerializable("fragment_params");
            if (arg != null && arg instanceof ConsumerBean) {
                consumer = (ConsumerBean) arg;
            } else if (arg != null && arg instanceof ContactBean) {
                contact = (ContactBean) arg;
            }
        }

        // Copying the customer's name and id needs contact to be non-null already. That holds only
        // if an earlier pass loaded a ContactBean.
        if (consumer != null) {
            contact.setCustomerName(consumer.getName());
            contact.setCustomerId(consumer.getId());
        }

        if (contact != null) {
            et_connect_contact_create_basic_name_value.setText(contact.getName());                    //联系人姓名
            tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());        //联系人所属客户
            et_connect_contact_create_basic_phone_value.setText(contact.getPhone());                  //联系电话
            et_connect_contact_create_basic_job_value.setText(contact.getJobName());                  //联系人职位
            et_connect_contact_create_basic_wechat_value.setText(contact.getWechat());
            et_connect_contact_create_basic_mail_value.setText(contact.getMail());
            et_connect_contact_create_basic_address_value.setText(contact.getAddress());
            et_connect_contact_create_basic_other_value.setText(contact.getOtherPhone());

            tv_connect_contact_create_remark_value.setText(contact.getRemark());
        } else {
            // With no contact, the customer and remark labels show prompt strings instead of blank
            // text.
            et_connect_contact_create_basic_name_value.setText(null);                    //联系人姓名
            tv_connect_contact_create_basic_consumer_value.setText(R.string.public_create_input_necessary);        //联系人所属客户
            et_connect_contact_create_basic_phone_value.setText(null);                  //联系电话
            et_connect_contact_create_basic_job_value.setText(null);                  //联系人职位
            et_connect_contact_create_basic_wechat_value.setText(null);
            et_connect_contact_create_basic_mail_value.setText(null);
            et_connect_contact_create_basic_address_value.setText(null);
            et_connect_contact_create_basic_other_value.setText(null);

            tv_connect_contact_create_remark_value.setText(R.string.public_create_input_into);
        }

        //这一部分是为了实现自定义字段的录入功能
        //获取当前模块的用户自定义字段
        customDataList = LocalDataStore.getInstance().getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[5]);

        //将用户自定义字段添加到布局中
        itemCounts = new CustomFieldRows.Builder(getActivity(), self, contact, customDataList, ll_connect_create_basic, ll_connect_create_connect, ll_connect_create_other).setFieldViews(customFieldViews).setViewType(AppConfig.ENABLE_FLAGS[0]).setValueWidth(labelWidth).setColumnWidth(nameValueWidth).build().addFieldViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed comes from the base class. When it is true, this resume skips the whole rebuild
        // and just clears the flag, so the following resume rebuilds.
        if (!resumed) {
            // Turning checkRequired off makes the onStop validation silent until the save button
            // is pressed again.
            checkRequired = false;
            // This must run before the builder adds new rows, because it relies on the counts from
            // the previous build.
            clearDynamicViews();
            initListeners();
            Serializable arg = null;
            if (getArguments() != null) {
                arg = getArguments().getSerializable("fragment_params");
                if (arg != null && arg instanceof ConsumerBean) {
                    consumer = (ConsumerBean) arg;
                } else if (arg != null && arg instanceof ContactBean) {
                    contact = (ContactBean) arg;
                }
            }

            if (consumer != null) {
                contact.setCustomerName(consumer.getName());
                contact.setCustomerId(consumer.getId());
            }

            // This repeats initTitleBar's form fill, so a returning page shows the contact's
            // current values, including those validateInput copied into it during onStop.
            if (contact != null) {
                et_connect_contact_create_basic_name_value.setText(contact.getName());                    //联系人姓名
                tv_connect_contact_create_basic_consumer_value.setText(contact.getCustomerName());        //联系人所属客户
                et_connect_contact_create_basic_phone_value.setText(contact.getPhone());                  //联系电话
                et_connect_contact_create_basic_job_value.setText(contact.getJobName());                  //联系人职位
                et_connect_contact_create_basic_wechat_value.setText(contact.getWechat());
                et_connect_contact_create_basic_mail_value.setText(contact.getMail());
                et_connect_contact_create_basic_address_value.setText(contact.getAddress());
                et_connect_contact_create_basic_other_value.setText(contact.getOtherPhone());

                tv_connect_contact_create_remark_value.setText(contact.getRemark());
            } else {
                et_connect_contact_create_basic_name_value.setText(null);                    //联系人姓名
                tv_connect_contact_create_basic_consumer_value.setText(R.string.public_create_input_necessary);        //联系人所属客户
                et_connect_contact_create_basic_phone_value.setText(null);                  //联系电话
                et_connect_contact_create_basic_job_value.setText(null);                  //联系人职位
                et_connect_contact_create_basic_wechat_value.setText(null);
                et_connect_contact_create_basic_mail_value.setText(null);
                et_connect_contact_create_basic_address_value.setText(null);
                et_connect_contact_create_basic_other_value.setText(null);

                tv_connect_contact_create_remark_value.setText(R.string.public_create_input_into);
            }

            //这一部分是为了实现自定义字段的录入功能
            //获取当前模块的用户自定义字段
            customDataList = LocalDataStore.getInstance().getCustomDataByModule(AppConfig.PUSH_MESSAGE_TYPES[5]);
            //将用户自定义字段添加到布局中
            itemCounts = new CustomFieldRows.Builder(getActivity(), self, contact, customDataList, ll_connect_create_basic, ll_connect_create_connect, ll_connect_create_other).setFieldViews(customFieldViews).setViewType(AppConfig.ENABLE_FLAGS[0]).setValueWidth(labelWidth).setColumnWidth(nameValueWidth).build().addFieldViews();
        } else {
            resumed = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Copies the current inputs into contact so they survive while another page is shown.
        // Toasts appear only if a save attempt has set checkRequired since the last rebuild.
        validateInput();
    }

    private void onFinish() {
        rl_connect_contact_create_basic = (RelativeLayout) rootView.findViewById(R.id.rl_connect_contact_create_basic);
        rl_connect_contact_create_connect = (RelativeLayout) rootView.findViewById(R.id.rl_connect_contact_create_connect);
        rl_connect_contact_create_other = (RelativeLayout) rootView.findViewById(R.id.rl_connect_contact_create_other);
    }

    //每次fragment在onResume()时清空之前以添加的所有view,以免重影，保证界面正确
    private void clearDynamicViews() {
        // On the first call nothing has been built yet, and zero counts make each removeViews call
        // remove nothing.
        if (itemCounts == null) {
            itemCounts = new int[]{0, 0, 0};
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
            // This assumes the rows added last time are the first children of each section. For
            // counts {2, 1, 0}, the basic section loses two children, connect loses one and other
            // loses none.
            ll_connect_create_basic.removeViews(0, itemCounts[0]);
            ll_connect_create_connect.removeViews(0, itemCounts[1]);
            ll_connect_create_other.removeViews(0, itemCounts[2]);
            // Counts are zeroed only after all three removals succeed. If one throws, the catch
            // logs it and the old counts stay.
            itemCounts[0] = itemCounts[1] = itemCounts[2] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                openDetail();
                break;
            case R.id.title_rightLayout: {                 //编辑完成，更新联系人
                // Save runs only when validation passes; each failing field has already shown its
                // own toast.
                checkRequired = true;
                if (validateInput()) {
                    saveContact();
                }
            }
            break;
            default:
                break;
        }
    }

    //选择所属客户
    @OnClick(R.id.rl_connect_contact_create_basic_consumer)
    void chooseConsumer(View view) {
        // Both keys hold this fragment's class rather than contact data. onResume later reacts
        // only to a ConsumerBean or ContactBean found under fragment_params.
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", self.getClass());
        args.putSerializable("fragment_params_class", self.getClass());
        switchFragment(ConsumerSelectFragment.class, args, 1);
    }


    @OnClick(R.id.rl_connect_contact_create_basic_remark)
    void setRemark(View view) {
        String title = getResources().getString(R.string.contact_remark_title);
        // The input fragment is taken from the activity's fragment cache so the callback can be
        // set before switchFragment shows a page of that class.
        PublicUpdateInputFragment inputFragment = (PublicUpdateInputFragment) getBaseActivity().fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
        Bundle args = new Bundle();
        PublicUpdate<String> visitRemark = new PublicUpdate<>(title, "", title);
        // The current remark, or "" when there is no contact yet, is the starting text, and input
        // is capped at 200 characters.
        visitRemark.setText(contact != null ? contact.getRemark() : "");
        visitRemark.setMaxLength(200);
        args.putSerializable("fragment_params", visitRemark);
        args.putSerializable("fragment_logo", self.getClass());
        inputFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String text) {
                // Confirming a remark before any contact exists creates an empty ContactBean, so
                // the remark has somewhere to be stored.
                if (contact == null) {
                    contact = new ContactBean();
                }
                contact.setRemark(text);
                tv_connect_contact_create_remark_value.setText(text);
            }
        });
        switchFragment(inputFragment.getClass(), args, 1);
    }


    //跳转到联系人详情页面
    private void openDetail() {
        // contact goes to ContactDetailFragment as is, including when it is still null.
        Bundle args = new Bundle();
        args.putSerializable("fragment_params", contact);
        startPageWithTransition(ContactDetailFragment.class, args, 1, 2);
    }



    //最终结果验证，并把输入内容写入联系人对象
    private boolean validateInput() {
        // Starts true and turns false only for a failed required check while checkRequired is set,
        // or for an exception. A silent pass therefore returns true unless something throws.
        boolean isAllGood = true;
        try {
            //1.获取输入框文本
            String name = et_connect_contact_create_basic_name_value.getText().toString().trim();
            String consumer = tv_connect_contact_create_basic_consumer_value.getText().toString().trim();
            String phone = et_connect_contact_create_basic_phone_value.getText().toString().trim();
            String job = et_connect_contact_create_basic_job_value.getText().toString().trim();
            String wechat = et_connect_contact_create_basic_wechat_value.getText().toString().trim();
            String mail = et_connect_contact_create_basic_mail_value.getText().toString().trim();
            String address = et_connect_contact_create_basic_address_value.getText().toString().trim();
            String otherPhone = et_connect_contact_create_basic_other_value.getText().toString().trim();

            // A missing contact is created so the inputs have a target even on the silent onStop
            // pass.
            if (contact == null) {
                contact = new ContactBean();
            }
            //名字
            if (!StringUtils.isEmpty(name)) {
                contact.setName(name);
                // The first character of the normalized name is stored as the contact's first
                // letter.
                String firstLetter = PinyinUtils.normalize(name).substring(0, 1);
                contact.setFirstLetter(firstLetter);
            } else {
                // An empty name, customer or phone leaves the contact's previous value in place;
                // only the required check reacts to it.
                if (checkRequired) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_name_empty_error);
                    isAllGood = false;
                }
            }
            //所属客户
            if (!StringUtils.isEmpty(consumer)) {
                contact.setCustomerName(consumer);
            } else {
                if (checkRequired) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_consumer_empty_error);
                    isAllGood = false;
                }
            }
            //电话
            if (!StringUtils.isEmpty(phone)) {
                // Phone is stored only when non-empty. The optional fields after it are written
                // even when blank, so clearing one in the form clears it on the contact.
                contact.setPhone(phone);
            } else {
                if (checkRequired) {
                    ToastUtils.showShort(AppContext.getContext(), R.string.connect_contact_create_phone_empty_error);
                    isAllGood = false;
                }
            }
            //职位
            contact.setJobName(job);
            //微信
            contact.setWechat(wechat);
            //邮箱
            contact.setMail(mail);
            //地址
            contact.setAddress(address);
            //其他电话
            contact.setOtherPhone(otherPhone);

            //自定义字段
            HashMap map = contact.getCustomData();
            // A contact without custom data gets a new map, which setCustomData stores at the end.
            if (map == null) {
                map = new HashMap<>();
            }
            // Each key is the name a custom field view was registered under. The value comes from
            // that view, or for single-choice fields from the existing map.
            Iterator iter = customFieldViews.keySet().iterator();
            while (iter.hasNext()) {
                CustomData data = null;
                String key = (String) iter.next();
                // There is no break, so when several definitions share a name the last one wins.
                for (CustomData e : customDataList) {
                    if (key.equals(e.getFieldName())) {
                        data = e;
                    }
                }
                if (data == null) {
                    // A key with no matching definition is skipped unless it ends in "(元)". In
                    // that case the three-character suffix is removed and the lookup is tried
                    // again, so "Budget(元)" matches a definition named "Budget".
                    if (!key.endsWith("(元)")) {
                        continue;
                    }
                    String tempKey = key.substring(0, key.length() - 3);
                    for (CustomData e : customDataList) {
                        if (tempKey.equals(e.getFieldName())) {
                            data = e;
                        }
                    }
                }
                //自定义字段为单选时
                if (AppConfig.FIELD_TYPES[2].equals((data.getFieldType()))) {
                    //若当前字段为必填字段
                    if (LocalDataStore.getInstance().findCustomData(key, AppConfig.PUSH_MESSAGE_TYPES[5]).getRequired()) {
                        // For single-choice fields the value is expected to be an ArrayList
                        // already in the map, not text from the view. A null entry or an empty
                        // list counts as missing.
                        if (map.get(key) == null || ((ArrayList) map.get(key)).isEmpty()) {      //且为空

                            if (checkRequired) {
                                ToastUtils.showShort(AppContext.getContext(), key + "不能为空！");
                                isAllGood = false;
                            }
                        }
                    }
                    // Re-putting the existing value leaves the entry unchanged, or adds the key
                    // with null when it was absent.
                    map.put(key, map.get(key));
                } else if (AppConfig.FIELD_TYPES[6].equals(data.getFieldType())) {                   //自定义字段为多行文本时
                    // Here the view text is used only for the required check, and the map entry
                    // keeps its previous value.
                    String val = customFieldViews.get(key).getText().toString().trim();
                    //若当前字段为必填字段
                    if (LocalDataStore.getInstance().findCustomData(key, AppConfig.PUSH_MESSAGE_TYPES[5]).getRequired()) {
                        if (StringUtils.isEmpty(val)) {
                            if (checkRequired) {
                                ToastUtils.showShort(AppContext.getContext(), key + "不能为空！");
                                isAllGood = false;
                            }
                        }
                    }
                    map.put(key, map.get(key));
                } else {                                                                                        //自定义字段不同时为单选或多行文本框时
                    String val = customFieldViews.get(key).getText().toString().trim();
                    // Both the stored key and the required lookup drop a "(元)" suffix. For
                    // example, key "Budget(元)" with text " 300 " is stored as "Budget" with value
                    // "300".
                    String tempkey = key;
                    if (key.endsWith("(元)")) {
                        tempkey = key.substring(0, key.length() - 3);
                    }
                    //若当前字段为必填字段
                    if (LocalDataStore.getInstance().findCustomData(tempkey, AppConfig.PUSH_MESSAGE_TYPES[5]).getRequired()) {
                        if (StringUtils.isEmpty(val)) {        //且为空
                            if (checkRequired) {
                                ToastUtils.showShort(AppContext.getContext(), tempkey + "不能为空！");
                                isAllGood = false;
                            }
                        }
                    }
                    map.put(tempkey, val);
                }
            }
            // Written back even on a silent pass, so the custom values travel with contact to the
            // detail page or the save call.
            contact.setCustomData(map);
        } catch (Exception e) {
            e.printStackTrace();
            isAllGood = false;
        } finally {
            // Returning from finally makes the catch's false the result and suppresses any
            // exception, so callers only ever see a boolean.
            return isAllGood;
        }
    }


    private void saveContact() {
        // ServiceLocator builds a ContactBusiness backed by LinkmanBusiness. The call returns
        // nothing here, and this screen moves on only in onEventMainThread.
        ServiceLocator.getInstance().createService(LinkmanBusiness.class, ContactBusiness.class).connectContactEdit(contact);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the toast and page switch can
     * touch the UI directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent event) {
        // Only events for the "contact_contact_edit" method are handled. Code 0 means success; any
        // other code is ignored without a message.
        if ("contact_contact_edit".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                ToastUtils.showShort(AppContext.getContext(), "更新成功");
                Bundle args = new Bundle();
                // Without a returned bean the toast still shows, but the user stays on this page.
                if (event.getContactBean() != null) {
                    args.putSerializable("fragment_params", event.getContactBean());
                    startPageWithTransition(ContactDetailFragment.class, args, 1, 2);
                    // Removing this fragment from the cache makes the next edit start from a new
                    // instance. Clearing consumer stops a stale customer from being copied into a
                    // later contact.
                    getBaseActivity().fragmentCache.removeCachedFragment(ContactEditFragment.class);
                    consumer = null;

                }
            }
        }
    }
}
