/*
 * Shows the phone's contacts as a list sorted by first letter, so the user can pick one to create
 * a customer or a pool customer. initData inflates the layout with an empty letter index.
 * initTitleBar reads the pool flag and caller class, attaches the adapter and starts loading
 * contacts on a background task. A ConsumerListEvent, received on the main thread, sorts the
 * contacts, builds the index letters and fills both the shown list and the full list. Typing in
 * the search box filters the full list into the shown one, tapping add opens the input page with
 * that contact, and going back returns to the caller and clears the static selectedPhones list.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.TaskQueue;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.event.ConsumerListEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.login.SettingsFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsumerCreateImportFragment extends JingleBaseFragment implements View.OnClickListener, ListItemBinder<ConsumerBean> {

    //要进行手机通讯录数据填充的控件
    @Bind(R.id.lv_consumer_create_contacts)
    ListView lv_consumer_create_contacts;
    //搜索框中的各个控件
    @Bind(R.id.et_consumer_create_list_search)
    EditText et_consumer_create_list_search;
    @Bind(R.id.img_invitation_clear)
    ImageView img_invitation_clear;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @Bind(R.id.rl_data_list_user)
    RelativeLayout rl_data_list_user;
    //当没有数据时候显示的布局
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    /**
     * Large centre letter that is shown for two seconds after the index bar reports a letter.
     */
    private TextView letterHint;
    private QuickIndexBar indexBar;
    /**
     * Created once in initTitleBar and reused on later calls.
     */
    private BaseListAdapter<ConsumerBean> adapter;
    /**
     * The list shown in the adapter. It is replaced by the event's list, then cleared and refilled
     * on every filter pass.
     */
    private ArrayList<ConsumerBean> consumers;//显示在手机通讯录中的数据联系人
    /**
     * Full copy of the loaded contacts. Filtering always starts from this copy, because consumers
     * gets cleared.
     */
    private ArrayList<ConsumerBean> allConsumers = new ArrayList<>();//手机通讯录中的全部联系人
    private ConsumerBean selectedConsumer;
    private Class callerClass;
    private Bundle arguments;
    /**
     * Static, so it is shared by every instance. Phones listed here are drawn as already added,
     * and the list is cleared only in goBack.
     */
    public static ArrayList<String> selectedPhones = new ArrayList<>();
    /**
     * True when creating a pool customer. It changes the title, skips setting the owner id and
     * picks the fallback page in goBack.
     */
    private boolean isPool = false;//是否进入公海列表

    @Override
    public void initViews() {
        // The fragment draws its own CommonTitle from the layout, so the base title bar is hidden.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_consumer_create_impport);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_connect);
        //初始化字母索引栏
        indexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_consumer_import);
        // The centre hint view is looked up here, before any listener uses it.
        letterHint = (TextView) rootView.findViewById(R.id.tv_consumer_import_center);
        // Starts with no letters, so the index bar height is 0 until contacts arrive.
        setLetters(new String[0]);
    }

    @Override
    public void initListeners() {
        //清除与取消搜索
        img_invitation_clear.setOnClickListener(this);
        // Both the clear icon and the cancel text are handled in onClick.
        tv_search_cancel.setOnClickListener(this);
        //返回键
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The hardware back key uses the same path as the title's back button.
                goBack();
            }
        });
        indexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetterHint(letter);
                // Jumps to the first contact in the shown list whose first letter matches. After
                // sorting, that row is the start of the letter's group.
                for (int i = 0; i < consumers.size(); i++) {
                    if (TextUtils.equals(letter, consumers.get(i).getFirstLetter())) {
                        lv_consumer_create_contacts.setSelection(i);
                        break;
                    }
                }
            }
        });

        et_consumer_create_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the cancel button while the search box has focus.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    tv_search_cancel.setVisibility(View.GONE);
                }
            }
        });

        // Every edit filters the list and toggles the clear icon.
        SearchTextWatcher watcher = new SearchTextWatcher();
        et_consumer_create_list_search.addTextChangedListener(watcher);

        // Replaces the focus listener set above, so the cancel button hides on focus loss only
        // when the box is empty.
        et_consumer_create_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(et_consumer_create_list_search.getText())){
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The pool flag is unboxed from the arguments, so a Bundle must carry a Boolean under
        // fragment_params_consumer; a missing value throws NullPointerException here.
        arguments = getArguments();
        if (arguments != null) {
            isPool = (boolean) getArguments().getSerializable("fragment_params_consumer");
            if (arguments.getSerializable("fragment_params_class") != null) {
                this.callerClass = (Class) arguments.getSerializable("fragment_params_class");
            }
        }
        // This generic title is replaced in onResume by the pool or non-pool create title.
        commonTitle.showCenterTextWithLeftIcon(R.string.phone_contacts, R.drawable.selector_pub_title_back, this);
        // The list and adapter are created only on the first call, so later calls keep the loaded
        // contacts.
        if (consumers == null) {
            consumers = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_consumer_contact, this, consumers);
        }
        lv_consumer_create_contacts.setAdapter(adapter);//数据填充
        // The loading dialog opened here is dismissed at the end of onEventMainThread.
        ensureLoadingDialog();
        // Starts loading the contacts on a background task.
        onFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        arguments = getArguments();
        // resumed comes from the base class. When it is set, this resume only resets it and skips
        // the title and listener setup.
        if (!resumed) {
            if (arguments != null) {
                isPool = (boolean) arguments.getSerializable("fragment_params_consumer");
                if (arguments.getSerializable("fragment_params_class") != null) {
                    this.callerClass = (Class) arguments.getSerializable("fragment_params_class");
                }
            }
            if (isPool) {
                commonTitle.showCenterTextWithLeftIcon(R.string.consumer_pool_create_title, R.drawable.selector_pub_title_back, this);
            } else {
                commonTitle.showCenterTextWithLeftIcon(R.string.consumer_create_title, R.drawable.selector_pub_title_back, this);
            }
            // Listeners are attached on every resume that is not skipped.
            initListeners();
        } else {
            resumed = false;
        }
    }

    /**
     * 显示触摸的字母提示
     */
    protected void showLetterHint(String letter) {
        letterHint.setText(letter);
        letterHint.setVisibility(View.VISIBLE);

        // Hides the hint 2000 ms later. Each touch posts its own delayed hide.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                letterHint.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void setLetters(String[] LETTERS) {
        // Sizes the index bar in proportion to the number of letters, then hands it the letters.
        ViewGroup.LayoutParams param = indexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        // Integer math runs left to right. For example, a 1920 pixel screen with 26 letters gives
        // 1920*2/3 = 1280, then 1280*26 = 33280, then 33280/27 = 1232 pixels.
        param.height = height * 2 / 3 * LETTERS.length / 27;//按字母数量按比例设置QuickIndexBar的高度

        indexBar.setLayoutParams(param);
        indexBar.setLETTERS(LETTERS);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, ConsumerBean consumer, int position) {
        TextView tvItemConnectContactLetter = (TextView) holder.findView(R.id.tv_item_connect_contact_letter);
        TextView tvItemConnectContactName = (TextView) holder.findView(R.id.tv_item_connect_contact_name);
        TextView tvItemConnectContactDesc = (TextView) holder.findView(R.id.tv_item_connect_contact_desc);
        TextView tv_item_consumer_contact_add = (TextView) holder.findView(R.id.tv_item_consumer_contact_add);
        // The letter header shows only on the first row of each group, and row 0 always shows it.
        // This depends on consumers being sorted by first letter.
        if (position != 0 && consumer.getFirstLetter().equals(consumers.get(position - 1).getFirstLetter())) {
            tvItemConnectContactLetter.setVisibility(View.GONE);
        } else {
            tvItemConnectContactLetter.setVisibility(View.VISIBLE);
        }
        //刷新UI
        if (selectedPhones.contains(consumer.getPhone()) || consumer.getIsLocal() == 1) {
            // A contact whose phone is in selectedPhones, or whose local flag is 1, shows as added
            // and cannot be tapped.
            tv_item_consumer_contact_add.setEnabled(false);
            tv_item_consumer_contact_add.setFocusable(false);
            tv_item_consumer_contact_add.setText("已添加");
        } else {
            tv_item_consumer_contact_add.setOnClickListener(this);
            tv_item_consumer_contact_add.setEnabled(true);
            tv_item_consumer_contact_add.setFocusable(true);
            tv_item_consumer_contact_add.setText("添加");
        }
        // 设置item
        tvItemConnectContactLetter.setText(consumer.getFirstLetter());
        tvItemConnectContactName.setText(consumer.getName());
        tvItemConnectContactDesc.setText(consumer.getPhone());
        // The row position is stored as a tag keyed by this fragment's id, and onClick reads it
        // back with the same key.
        tv_item_consumer_contact_add.setTag(getId(), position);
    }

    /**
     * Row index of the last add tap, or -1 before any tap.
     */
    private int clickedPosition = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout://左上角返回
                goBack();
                break;
            case R.id.tv_search_cancel:
                et_consumer_create_list_search.setText(null);
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(et_consumer_create_list_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);
                et_consumer_create_list_search.clearFocus();
                break;
            case R.id.img_invitation_clear:
                et_consumer_create_list_search.setText(null);
                break;
            case R.id.tv_item_consumer_contact_add://添加已选中的客户（通讯录）
                // The tapped button stops taking clicks, so a second tap does nothing while the
                // input page opens.
                v.setClickable(false);
                clickedPosition = (int) v.getTag(getId());
                // The tag indexes consumers, the shown list, so the list must not be refiltered
                // between bind and click.
                selectedConsumer = consumers.get(clickedPosition);
                selectedConsumer.setUserId(PreferenceUtils.getString("user_id", ""));
                // Only non-pool customers get the current user as their owner.
                if (!isPool) {
                    selectedConsumer.setOwnerId(PreferenceUtils.getString("user_id", ""));
                }
                Bundle bundle = new Bundle();
                // The caller is passed as ConsumerFragment even in pool mode, and the pool flag
                // travels as its own boolean.
                bundle.putSerializable("fragment_params_class", ConsumerFragment.class);
                bundle.putBoolean("fragment_params_consumer", isPool);
                bundle.putSerializable("fragment_params_sec", selectedConsumer);
                bundle.putBoolean("fragment_logo", true);
                startPageWithTransition(ConsumerCreateInputFragment.class, bundle, 1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 在后台任务中导入手机通讯录数据
     */
    private void onFinish() {
        // Runs the contact load off the main thread. check itself returns true and carries no
        // contacts back.
        TaskQueue.getInstance().runAsync(new TaskQueue.TaskCallback() {
            @Override
            public boolean check() {
                //导入通讯录数据
                SalesClueManager.getInstance().loadConsumerContacts(getActivity());
                // The contacts are not returned from this method.
                return true;
            }
        });
    }

    /**
     * 返回上一个界面时，分2个不同的申请界面处理
     */
    private void goBack(){
        // Clears the shared selection so that a later import starts with no phones marked as
        // added.
        selectedPhones.clear();
        // Prefers the cached caller fragment. If there is none, it falls back to
        // ConsumerPoolFragment or ConsumerFragment according to the pool flag.
        JingleBaseFragment fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(callerClass, 1);
        if (fragment == null) {
            if (isPool) {
                fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ConsumerPoolFragment.class, 1);
            } else {
                fragment = (JingleBaseFragment) getBaseActivity().fragmentCache.getFragment(ConsumerFragment.class ,1);
            }
        }
        // Only the page class is passed, with no arguments, and this page is then dropped from the
        // cache.
        startPageWithTransition(fragment.getClass(), null, 1, 2);
        //移除当前页面
        getBaseActivity().fragmentCache.removeCachedFragment(ConsumerCreateImportFragment.class);
    }

    /**
     * 处理通讯录查询结果
     *
     * @param event 查询的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConsumerListEvent event) {
        // A null or empty list is handled in the else branch, which opens the settings page with
        // the caller class and drops this page from the cache.
        if (event.getConsumerBeans() != null && event.getConsumerBeans().size() > 0) {
            // The event's list becomes the shown list and must be an ArrayList.
            this.consumers = ((ArrayList<ConsumerBean>) event.getConsumerBeans());
            ArrayList<String> letters = new ArrayList<>();
            //对得到的数据进行排序
            Collections.sort(consumers, new Comparator() {
                // Collections.sort is stable, so contacts with the same first letter keep their
                // event order.
                public int compare(Object o1, Object o2) {
                    return compareByFirstLetter((ConsumerBean) o1, (ConsumerBean) o2);
                }

                public int compareByFirstLetter(ConsumerBean f, ConsumerBean s) {
                    String firstLetter = f.getFirstLetter().toLowerCase();
                    String secondLetter = s.getFirstLetter().toLowerCase();
                    // Letters are lowercased and then compared with a Chinese-locale Collator.
                    return Collator.getInstance(Locale.CHINA).compare(firstLetter, secondLetter);
                }
            });
            // Collects unique uppercase letters in sorted order. For example, first letters a, A,
            // b give the index A, B.
            for (ConsumerBean a : consumers) {
                String letter = a.getFirstLetter().toUpperCase();
                if (!letters.contains(letter)) {
                    letters.add(letter);
                }
            }
            setLetters(letters.toArray(new String[letters.size()]));

            // Keeps the full copy before any filter clears the shown list.
            allConsumers.clear();
            allConsumers.addAll(consumers);
            adapter.setItems(consumers);

            if (consumers != null && consumers.size() > 0) {
                rl_data_list_user.setVisibility(View.VISIBLE);
                rl_public_no_data.setVisibility(View.GONE);
            } else {
                rl_data_list_user.setVisibility(View.GONE);
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
        } else {//没有权限
            // The settings page receives the caller class, so it can be passed on.
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params_class", callerClass);
            switchFragment(SettingsFragment.class, bundle, 1);
            getBaseActivity().fragmentCache.removeCachedFragment(ConsumerCreateImportFragment.class);
        }
        // Runs on both paths, so the loading dialog always closes.
        dismissLoadingDialog();
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterConsumers(String filterStr) {
        // Rebuilds the shown list from the full copy. A contact matches when the text is a
        // case-sensitive substring of its name or phone. For example, "Li" matches "Li Na" but not
        // "li na", and an empty string matches everyone.
        consumers.clear();
        for (ConsumerBean date : allConsumers) {
            if (date.getName().contains(filterStr) || date.getPhone().contains(filterStr)) {
                consumers.add(date);
            }
        }
        adapter.setItems(consumers);

        // Shows the empty-data layout when no contact matches.
        if (consumers != null && consumers.size() > 0) {
            rl_data_list_user.setVisibility(View.VISIBLE);
            rl_public_no_data.setVisibility(View.GONE);
        } else {
            rl_data_list_user.setVisibility(View.GONE);
            rl_public_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 搜索文本变化监听器
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Skips callbacks where start, before and count are all zero. Every real edit
            // refilters, including clearing the box.
            if (start != 0 || before != 0 || count != 0) {
                String filterStr = s.toString();
                filterConsumers(filterStr);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon is shown only while the box has text.
            if (StringUtils.isEmpty(s.toString())) {
                img_invitation_clear.setVisibility(View.GONE);
            } else {
                img_invitation_clear.setVisibility(View.VISIBLE);
            }
        }
    }

}
