/*
 * Shows the phone's contacts as a letter-indexed list and lets the user turn any contact not yet
 * added into a customer, or into a potential customer when the tab argument is true. Each resume
 * requests the contact list, and the fragment fills its list when a ConsumerListEvent with code 1
 * arrives: it sorts the contacts, builds the side index bar, and keeps a full copy for the search
 * box to filter from. Tapping "add" opens a name input screen; confirming it fills the contact's
 * bean and sends a create request. The reply comes back as a ConsumerEvent or ConsumerPoolEvent,
 * which either reloads the list or rolls back the "added" mark. The shared state is consumers (the
 * shown, possibly filtered list), consumersData (the unfiltered copy), localConsumers (phones
 * already added), and the pending consumer, phone and mPosition.
 */
package com.gartemex.jingle.module.fragments.consumer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.thread.ThreadPools;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.SPTool;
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
import com.gartemex.jingle.module.business.imp.ConnectContactBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.entity.event.ConsumerPoolEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;
import com.gartemex.jingle.module.fragments.newlogin.SettingsFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

//客户导入界面
public class ConsumerCreateImportFragment extends BaseFragment implements ViewHolderInterface<ConsumerBean> ,View.OnClickListener{
    @Bind(R.id.lv_consumer_create_contacts)
    ListView lv_consumer_create_contacts;
    @Bind(R.id.et_consumer_create_list_search)
    EditText et_consumer_create_list_search;
    @Bind(R.id.img_invitation_clear)
    ImageView img_invitation_clear;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;

    private ArrayList<ConsumerBean> consumers;
    private BaseListAdapter<ConsumerBean> mAdapter;
    //侧边栏
    private QuickIndexBar mIndexBar;
    private CommonTitle mTitle;
    private TextView mToast;
    /**
     * Holds this fragment for use inside anonymous listeners, where this would refer to the
     * listener instead.
     */
    private BaseFragment fragment = this;

    /**
     * Phone numbers of contacts that are already customers; a row whose phone is in this list
     * shows as added and cannot be tapped.
     */
    private ArrayList<String> localConsumers;
    private ConsumerBean consumer;
    private String phone;
    /**
     * True from confirming a name until the create reply arrives, so that a resume in between can
     * mark the pending phone as added.
     */
    private boolean mIsWaiting = false;
    /**
     * Index into consumers of the contact being added; stays -1 until the first add tap, and the
     * failure handlers only roll back when it is 0 or more.
     */
    private int mPosition = -1;

    private Bundle bundle;
    /**
     * Fragment class shown on back; it is also passed on to the settings screen when the contact
     * list is empty.
     */
    private Class clazz;
    /**
     * Chooses between creating a potential customer (true) and a customer (false); it affects the
     * title, the create method name, and whether an owner id is set.
     */
    private boolean tab = false;

    /**
     * Unfiltered copy of the loaded contacts that the search filter rebuilds consumers from; it
     * must be a separate list because the filter clears consumers.
     */
    private ArrayList<ConsumerBean> consumersData = new ArrayList<>();

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance,8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        this.rootView =  com.gartemex.jingle.common.utils.UIUtils.inflate(R.layout.fragment_consumer_create_impport);
        mTitle = (CommonTitle)rootView.findViewById(R.id.common_title_connect);
        mIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_consumer_import);
        mToast = (TextView) rootView.findViewById(R.id.tv_consumer_import_center);

        this.bundle = getArguments();
        if (bundle != null) {
            // Unboxed straight to boolean, so any caller that passes arguments must include this
            // key.
            this.tab = (boolean) getArguments().getSerializable("fragment_params_consumer");
            if (bundle.getSerializable("fragment_params_class") != null) {
                this.clazz = (Class) bundle.getSerializable("fragment_params_class");
            }
        }
        if (tab) {
            mTitle.initTitle(R.string.consumer_pool_create_title,R.drawable.selector_pub_title_back,this);
        }else {
            mTitle.initTitle(R.string.consumer_create_title,R.drawable.selector_pub_title_back,this);
        }
        // The index bar starts empty, so initIndexView gives it zero height until contacts load.
        String[] letters = new String[0];
        initIndexView(letters);
    }




    @Override
    protected void initListener() {
        img_invitation_clear.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);
        ((MainActivity)MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {

            @Override
            public void onLetterUpdate(String letter) {
                // 显示字母
                showLetter(letter);

                // 根据字母跳转到ListView指定的索引
                for (int i = 0; i < consumers.size(); i++) {
                    String l = consumers.get(i).getFirstLinkmanFirstLetter();
                    if (TextUtils.equals(letter, l)) {
                        lv_consumer_create_contacts.setSelection(i);
                        break;
                    }
                }
            }
        });
        et_consumer_create_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                }else {
                    tv_search_cancel.setVisibility(View.GONE);
                }
            }
        });
        SearchTextWatcher textWatcher = new SearchTextWatcher();
        et_consumer_create_list_search.addTextChangedListener(textWatcher);
        // A view keeps only one focus listener, so this one replaces the listener set just above.
        // When the field loses focus, it hides the cancel button only if the field is empty.
        et_consumer_create_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                }else {
                    if (StringUtil.isEmpty(et_consumer_create_list_search.getText())) {
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Later resumes call this again; the null checks keep the same list objects and adapter
        // instead of creating new ones.
        if (consumers == null) {
            consumers = new ArrayList<>();
        }
        if (mAdapter == null) {
            mAdapter = new BaseListAdapter<ConsumerBean>(Utils.getContext(),
                    R.layout.listitem_consumer_contact, this, consumers);
        }
        lv_consumer_create_contacts.setAdapter(mAdapter);
        if (localConsumers == null) {
            localConsumers = new ArrayList<>();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text fires the search watcher with an empty keyword; every name contains
        // "", so the full list is restored from consumersData.
        et_consumer_create_list_search.setText(null);
        // After the first resume, the arguments are read again, and the title, adapter and
        // listeners are set up again. The first resume only clears the flag.
        if (!this.isFirstInit) {
            this.bundle = getArguments();
            if (bundle != null) {
                this.tab = (boolean) getArguments().getSerializable("fragment_params_consumer");
            }
            if (tab) {
                mTitle.initTitle(R.string.consumer_pool_create_title,R.drawable.selector_pub_title_back,this);
            } else {
                mTitle.initTitle(R.string.consumer_create_title, R.drawable.selector_pub_title_back, this);
            }
            initData();
            initListener();
        }else{
            isFirstInit = false;
        }
        showWaitDialog();
        // Requests the contact list; the wait dialog stays up until the list event handler
        // dismisses it.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
        Object[] params = {"connect_contact_list", Constants.BASIC_OWNER[0]};
        business.setParameters(params);
        business.doBusiness();
        //获取用户本地通讯录联系人
        queryLocalContacts();
        //获取本地数据
        getLocalConsumers();
        // getLocalConsumers has just replaced the list from local storage, which may not yet
        // contain the phone whose create request is still pending. Adding it here keeps that row
        // showing as added.
        if (mIsWaiting) {//创建客户后，返回本界面刷新显示
            localConsumers.add(phone);
        }
    }

    /**
     * 显示当前按下的字母
     * @param letter 按下的字母
     */
    protected void showLetter(String letter) {
        // 显示字母
        mToast.setText(letter);
        mToast.setVisibility(View.VISIBLE);

        // 2秒后隐藏
        Handler mHandler = new Handler();
        // Hides the letter overlay 2000 ms after this press; each press schedules its own hide.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.setVisibility(View.GONE);
            }
        }, 2000);
    }
    private void initIndexView(String[] letters) {
        // 设置高度
        ViewGroup.LayoutParams layoutParams = mIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;
        int height = screenHeight * 2 / 3;
        // Example: a 1920 px screen gives height 1280; with 5 letters the bar is 5 * 1280 / 27 =
        // 237 px. Multiplying before dividing keeps integer precision.
        layoutParams.height = letters.length * height / 27;

        mIndexBar.setLayoutParams(layoutParams);

        mIndexBar.setLETTERS(letters);
    }

    private void getLocalConsumers() {
        // Keeps the existing list when local storage returns null, so contains() checks on rows
        // never see a null list.
        if(RealmBusiness.getInstance().getLocalConsumer() != null){
            localConsumers = RealmBusiness.getInstance().getLocalConsumer();
        }
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ConsumerBean item, int position) {
        TextView tv_item_connect_contact_letter = (TextView) viewHolder.findView(R.id.tv_item_connect_contact_letter);
        TextView tv_item_connect_contact_name = (TextView) viewHolder.findView(R.id.tv_item_connect_contact_name);
        TextView tv_item_connect_contact_desc = (TextView) viewHolder.findView(R.id.tv_item_connect_contact_desc);
        TextView tv_item_consumer_contact_add = (TextView) viewHolder.findView(R.id.tv_item_consumer_contact_add);

        // Shows the letter header on the first row and wherever the letter changes from the
        // previous row, which relies on consumers being sorted by first letter. For example, rows
        // A, A, B show headers on rows 0 and 2.
        if (position == 0 || !item.getFirstLinkmanFirstLetter().equals(consumers.get(position - 1).getFirstLinkmanFirstLetter())) {
            tv_item_connect_contact_letter.setVisibility(View.VISIBLE);
        } else {
            tv_item_connect_contact_letter.setVisibility(View.GONE);
        }

        // "Add" is active only when the phone is not already a customer and the contact's isLocal
        // is not 1; otherwise the row shows "已添加" and cannot be tapped.
        if (!localConsumers.contains(item.getFirstLinkmanPhone()) && 1 != item.getIsLocal()) {
            tv_item_consumer_contact_add.setOnClickListener(this);
            tv_item_consumer_contact_add.setSelected(false);
            tv_item_consumer_contact_add.setClickable(true);
            tv_item_consumer_contact_add.setFocusable(true);
            tv_item_consumer_contact_add.setText("添加");
            tv_item_consumer_contact_add.setTextColor(com.gartemex.jingle.common.utils.UIUtils.getColor(R.color.color_34b3e8));
        } else {
            tv_item_consumer_contact_add.setSelected(true);
            tv_item_consumer_contact_add.setClickable(false);
            tv_item_consumer_contact_add.setFocusable(false);
            tv_item_consumer_contact_add.setText("已添加");
            tv_item_consumer_contact_add.setTextColor(com.gartemex.jingle.common.utils.UIUtils.getColor(R.color.color_999999));
        }
        tv_item_connect_contact_letter.setText(item.getFirstLinkmanFirstLetter());
        tv_item_connect_contact_name.setText(item.getFirstLinkmanName());
        tv_item_connect_contact_desc.setText(item.getFirstLinkmanPhone());

        // Stores the row position under the fragment's id; onClick reads it back with the same key
        // to find the tapped contact.
        tv_item_consumer_contact_add.setTag(this.getId(), position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.tv_search_cancel:
                //清空文本框
                et_consumer_create_list_search.setText(null);
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_consumer_create_list_search.getWindowToken(),0);
                tv_search_cancel.setVisibility(View.GONE);
                et_consumer_create_list_search.clearFocus();
                break;
            case R.id.img_invitation_clear:
                et_consumer_create_list_search.setText(null);
                break;
            case R.id.tv_item_consumer_contact_add:
                // Disabled at once so a second tap cannot open another input screen for the same
                // row.
                view.setClickable(false);
                // The position indexes the list as shown, so after a search it points into the
                // filtered consumers.
                mPosition = (int) view.getTag(this.getId());
                consumer = consumers.get(mPosition);
                String title = getResources().getString(R.string.consumer_create_inpu_name);
                PublicUpdateInputFragment replace = (PublicUpdateInputFragment) FragmentFactory.getInstance().getFragment(PublicUpdateInputFragment.class);
                Bundle bundle = new Bundle();
                PublicUpdate< String > publicUpdate = new PublicUpdate< String>(title, "", title);
                // Limits the entered name to 20 characters.
                publicUpdate.setMaxLength(20);
                bundle.putSerializable("fragment_params", publicUpdate);
                bundle.putSerializable("fragment_logo", fragment.getClass());
                replace.setArguments(bundle);
                replace.setListener(new PublicUpdateInputFragment.PublicUpdateInputConfirmListener() {
                    @Override
                    public void onConfirm(String value) {
                        // The bean is filled in only after the name is confirmed; cancelling the
                        // input leaves the contact unchanged.
                        consumer.setName(value);
                        consumer.setUserId(SPTool.getString("user_id",""));
                        // Only a regular customer gets the current user as owner; a potential
                        // customer keeps whatever owner it had.
                        if(!tab){
                            consumer.setOwnerId(SPTool.getString("user_id",""));
                        }
                        consumer.setLevel(2);
                        // The sort letter is the first character of the name's pinyin spelling.
                        consumer.setFirstLetter(PinYinUtils.cn2FirstSpell(value).substring(0, 1));
                        phone = consumer.getFirstLinkmanPhone();
                        // Marks the request as pending before sending it, so onResume and the
                        // reply handlers see a consistent state.
                        mIsWaiting = true;
                        mAdapter.notifyDataSetChanged();
                        createConsumer();
                    }
                });

                // Removes this fragment while the name is entered; when it resumes, the mIsWaiting
                // branch in onResume keeps the row marked as added.
                FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户通讯录聊天联系人
     */
    private void queryLocalContacts() {
        // Reads the device contacts on a pool thread so the UI thread is not blocked.
        ThreadPools.getInstance().addTask(new ThreadPools.CallBusiness() {
            @Override
            public void call() {
                PubModuleMethod.getInstance().getLocalContacts(Utils.getContext());
            }
        },false);
    }

    private void goBack() {
        // Goes back to the fragment class from the arguments.
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(clazz)).commit();
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        if(baseEvent instanceof ConsumerListEvent){
            ConsumerListEvent event = (ConsumerListEvent)baseEvent;
            switch (event.getCode()){
                case 1://成功
                    // A list with at least one contact is shown. An empty or null list sends the
                    // user to the settings screen instead, passing clazz on so that screen knows
                    // where to go back to.
                    if (event.getConsumerBeans() != null && event.getConsumerBeans().size() > 0) {
                        consumers = (ArrayList<ConsumerBean>)event.getConsumerBeans();
                        ArrayList<String> letters = new ArrayList<String>();
                        // Sorts by the lowercased first letter with Chinese collation. Example:
                        // letters b, A, a become a, a, b, with A before a because the sort is
                        // stable.
                        Collections.sort(consumers, new Comparator<ConsumerBean>() {
                            @Override
                            public int compare(ConsumerBean o1, ConsumerBean o2) {
                                String s1 = o1.getFirstLinkmanFirstLetter().toLowerCase();
                                String s2 = o2.getFirstLinkmanFirstLetter().toLowerCase();
                                return Collator.getInstance(Locale.CHINA).compare(s1, s2);
                            }
                        });
                        // Collects each uppercase first letter once, in sorted order. With the
                        // example above, this gives the index [A, B].
                        for (ConsumerBean consumer : consumers) {
                            String letter = consumer.getFirstLinkmanFirstLetter().toUpperCase();
                            if (!letters.contains(letter)) {
                                letters.add(letter);
                            }
                        }
                        initIndexView(letters.toArray(new String[letters.size()]));
                        // Refreshes the unfiltered copy before the adapter shows the new list, so
                        // later searches filter the new data.
                        consumersData.clear();
                        consumersData.addAll(consumers);
                        mAdapter.setItems(consumers);
                    } else {
                        BaseFragment fragment = FragmentFactory.getInstance().getFragment(SettingsFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fragment_params_class",clazz);
                        fragment.setArguments(bundle);
                        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(this).replace(R.id.content,fragment).commit();
                    }
                    dismissWaitDialog();
                    break;
                // Any other code only closes the dialog, and the previous list stays on screen.
                default:
                    dismissWaitDialog();
                    break;
            }
        }
    }
    //客户创建回调
    public void onEventMainThread(ConsumerEvent event) {
        // Handles only replies to the customer create request.
        if ("consumer_create".equals(event.getMethod())) {
            mIsWaiting = false;
            // Code 0 reloads the contact list so the new customer's state comes from the server.
            // Code -1 clears the local flag and removes the phone so the add button works again.
            // Any other code only redraws the list.
            if (event.getCode() == 0) {
                ToastUtil.makeShortText(Utils.getContext(), "客户创建成功");
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
                Object[] params = {"connect_contact_list", Constants.BASIC_OWNER[0]};
                business.setParameters(params);
                business.doBusiness();
            } else if (event.getCode() == -1) //从本地删除，更新adapter
            {
                if (mPosition >= 0) {
                    consumers.get(mPosition).setIsLocal(0);
                    localConsumers.remove(phone);
                }
            }
            // Redraws in every case, so the row reflects the pending or rolled-back state.
            mAdapter.setItems(consumers);
        }
    }

    //潜在客户创建回调
    public void onEventMainThread(ConsumerPoolEvent event) {
        // Same flow as the customer reply, for the potential-customer create request.
        if ("consumer_pool_create".equals(event.getMethod())) {
            mIsWaiting = false;
            if (event.getCode() == 0) {
                ToastUtil.makeShortText(Utils.getContext(), "潜在客户创建成功");
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConnectContactBusiness.class);
                Object[] params = {"connect_contact_list", Constants.BASIC_OWNER[0]};
                business.setParameters(params);
                business.doBusiness();
            } else if (event.getCode() == -1) //从本地删除，更新adapter
            {
                if (mPosition >= 0) {
                    consumers.get(mPosition).setIsLocal(0);
                    localConsumers.remove(phone);
                }
            }
            mAdapter.setItems(consumers);
        }
    }

    //创建客户
    private void createConsumer() {
        // The method name chosen here must match the one the reply handlers check:
        // "consumer_pool_create" when tab is true, "consumer_create" otherwise.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ConsumerBusiness.class);
        Object[] params = null;
        if (tab) {
            params = new Object[]{"consumer_pool_create", consumer};
        }else {
            params = new Object[]{"consumer_create", consumer};
        }
        business.setParameters(params);
        business.doBusiness();
    }

    private void getDataListByKeyword(String keyword) {
        // Clears the shown list and refills it from consumersData, keeping the contacts whose name
        // or phone contains the keyword (case-sensitive). Example: "138" keeps every contact whose
        // phone contains 138.
        consumers.clear();
        for (ConsumerBean bean : consumersData) {
            //如果包含关键字，则添加到展示列表
            if (bean.getFirstLinkmanName().contains(keyword) || bean.getFirstLinkmanPhone().contains(keyword)) {
                consumers.add(bean);
            }
        }
        mAdapter.setItems(consumers);
    }

    /**
     * Filters on every text change, and shows the clear icon only while the field holds text.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Runs for each keystroke, so the list always matches the whole current text.
            String keyword = charSequence.toString();
            getDataListByKeyword(keyword);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtil.isEmpty(editable.toString())) {
                img_invitation_clear.setVisibility(View.GONE);
            } else {
                img_invitation_clear.setVisibility(View.VISIBLE);
            }
        }
    }
}
