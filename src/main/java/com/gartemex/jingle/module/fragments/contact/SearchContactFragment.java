/*
 * Searches locally stored contacts as the user types, and filters them by a deal category chosen
 * from a popup. Every text change in the search box becomes a CHANGED_KET message on the handler,
 * which calls searchContact. searchContact queries realmUtils according to selectType, switches
 * between the list and the no-result text, then posts S_REFRESH so the adapter gets the new list
 * and redraws. Filter choices reach the same handler, which updates the label and selectType and
 * then searches again with the current trimmed keyword. The cancel button and the back key both
 * leave for the contact list fragment.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.ContactHolder;
import com.gartemex.jingle.common.ui.views.pop.JinglePop;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSearchPop;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.fragments.BaseFragment;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class SearchContactFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SearchContactFragment";
    private ListView fragment_contact_search_contact_list;
    private TextView fragment_contact_list_search_cancel;
    private TextView fragment_contact_search_contact_noresult;
    private TextView fragment_contact_search_contact_type;
    /**
     * searchContact reads this on every search, so a new filter must be stored here before the
     * search that should use it runs.
     */
    private int selectType = FILTER_ALL;//筛选项，101：全部 102：租房 103：买房 104：出租 105：卖房
    private LinearLayout fragment_contact_search_ll;
    /**
     * Kept so anonymous listeners can refer to this fragment; it is the one removed by both exit
     * paths and the owner passed to each ContactHolder.
     */
    private BaseFragment fragment = this;
    private ContactFragment contactFragment;
    private EditText fragment_contact_search_contact_key;

    private Realm realm;

    //关键词
    private String key;
    /**
     * Replaced as a whole by each search rather than modified in place, and handed to the adapter
     * on each refresh.
     */
    private List<Contact> contacts ;
    private List<Contact> mContacts = new ArrayList<Contact>();
    private JingleAdapter<Contact> adapter;

    /**
     * All list updates go through this handler, which is bound to the looper of the thread that
     * creates the fragment, so searches and adapter changes run one at a time in message order.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // This case reloads every stored contact from realmUtils without applying the
                    // keyword or the filter.
                    contacts = realmUtils.getContacts();
                    //获取数据库中的联系人
                    adapter.setmDatas(contacts);
                    //刷新数据
                    adapter.notifyDataSetChanged();
                    dismissWaitDialog();
                    break;
                case FAILED:
                    ToastUtil.makeShortText(Utils.getContext(), R.string.obtain_failed);
                    dismissWaitDialog();
                    break;
                case CHANGED_KET:
                    // The text arrives untrimmed here, unlike in the filter cases below, so
                    // leading or trailing spaces are sent to the query as part of the key.
                    searchContact(msg.getData().get("value").toString());
                    // searchContact has already replaced contacts; this gives the list to the
                    // adapter at once, and the S_REFRESH it posted sets it again and redraws.
                    adapter.setmDatas(contacts);
                    break;
                case FILTER_ALL:
                    // Each filter case sets the label, then selectType, then searches, because
                    // searchContact picks its query from selectType; searching before the
                    // assignment would use the previous filter.
                    fragment_contact_search_contact_type.setText("全部");
                    selectType = FILTER_ALL;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    adapter.setmDatas(contacts);
                    break;
                case FILTER_RENT:
                    fragment_contact_search_contact_type.setText("租房");
                    selectType = FILTER_RENT;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    adapter.setmDatas(contacts);
                    break;
                case FILTER_BUY:
                    fragment_contact_search_contact_type.setText("买房");
                    selectType = FILTER_BUY;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    adapter.setmDatas(contacts);
                    break;
                case FILTER_LEASE:
                    fragment_contact_search_contact_type.setText("出租");
                    selectType = FILTER_LEASE;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    adapter.setmDatas(contacts);
                    break;
                case FILTER_SELL:
                    fragment_contact_search_contact_type.setText("卖房");
                    selectType = FILTER_SELL;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    adapter.setmDatas(contacts);
                    break;
                case S_REFRESH:
                    adapter.setmDatas(contacts);
                    //刷新数据
                    adapter.notifyDataSetChanged();
                    dismissWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    //刷新联系人列表
    private static final int SUCCESS = 0x110;
    private static final int FAILED = 0x111;
    private static final int S_REFRESH = 0x112;

    private static final int CHANGED_KET = 0x2;

    /**
     * These filter codes are also message what values, so they must stay distinct from SUCCESS,
     * FAILED, S_REFRESH and CHANGED_KET, or the handler would run the wrong case.
     */
    private static final int FILTER_ALL = 0x65;
    private static final int FILTER_RENT = 0x66;
    private static final int FILTER_BUY = 0x67;
    private static final int FILTER_LEASE = 0x68;
    private static final int FILTER_SELL = 0x69;

    /**
     * 重新加载数据和监听
     */
    @Override
    public void onResume() {
        // initData runs first so the empty adapter is in place before the watcher and click
        // listeners can trigger searches that use it.
        initData();
        initListener();
        super.onResume();
    }

    /**
     * 根据关键词搜索联系人信息
     *
     */
    private void searchContact(String key){
        // Only a null key is skipped, with no query and no refresh; any other string goes to the
        // query.
        if (key != null) {
            // A selectType outside the five filter codes leaves contacts unchanged, so the
            // previous result is shown again.
            switch (selectType) {
                case FILTER_ALL:
                    contacts = realmUtils.searchContactsByAll(key);
                    break;
                case FILTER_RENT:
                    // Each category filter passes a fixed type tag along with the key; for
                    // example, with FILTER_BUY selected and key "li", the call is
                    // searchContactsByType("house-purchase", "li").
                    contacts = realmUtils.searchContactsByType("house-rent", key);
                    break;
                case FILTER_BUY:
                    contacts = realmUtils.searchContactsByType("house-purchase", key);
                    break;
                case FILTER_LEASE:
                    contacts = realmUtils.searchContactsByType("house-lease", key);
                    break;
                case FILTER_SELL:
                    contacts = realmUtils.searchContactsByType("house-sale", key);
                    break;
                default:
                    break;
            }

            fragment_contact_search_contact_list.invalidateViews();
            // When the query returns nothing, the list is hidden and the no-result text is shown;
            // otherwise the reverse, so an empty result does not leave a blank list on screen.
            if(contacts.size() == 0 ){
                fragment_contact_search_contact_list.setVisibility(View.GONE);
                fragment_contact_search_contact_noresult.setVisibility(View.VISIBLE);
            } else {
                fragment_contact_search_contact_list.setVisibility(View.VISIBLE);
                fragment_contact_search_contact_noresult.setVisibility(View.GONE);
            }
            // The adapter update is posted rather than done inline, so it runs after the current
            // handler case has finished, including that case's own setmDatas call.
            handler.sendEmptyMessage(S_REFRESH);
        }
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitle() {
        TitleManageUitl activity = new TitleManageUitl(MainActivity.instance,8);
        setRoot(false);
    }

    /**初始化view*/
    @Override
    protected void initView() {
        // Inflated with the application context and no parent; every findViewById below needs this
        // layout to contain those ids.
        rootView = View.inflate(Utils.getContext(),R.layout.fragment_contact_search_contact, null);

        fragment_contact_search_contact_list = (ListView) rootView.findViewById(R.id.fragment_contact_search_contact_list);

        fragment_contact_search_contact_key = (EditText) rootView.findViewById(R.id.fragment_contact_search_contact_key);
        fragment_contact_list_search_cancel = (TextView) rootView.findViewById(R.id.fragment_contact_list_search_cancel);
        fragment_contact_search_contact_noresult = (TextView) rootView.findViewById(R.id.fragment_contact_search_contact_noresult);

        fragment_contact_search_contact_type = (TextView) rootView.findViewById(R.id.fragment_contact_search_contact_type);
        fragment_contact_search_ll = (LinearLayout) rootView.findViewById(R.id.fragment_contact_search_ll);
    }

    /**初始化监听事件*/
    @Override
    protected void initListener() {
        // Every edit posts one CHANGED_KET message, so a search runs once per change to the text.
        fragment_contact_search_contact_key.addTextChangedListener(new SearchContactWatch());
        //打开软键盘
        fragment_contact_search_contact_key.setFocusable(true);
        fragment_contact_search_contact_key.requestFocus();
        fragment_contact_search_contact_key.setFocusableInTouchMode(true);

        // 将editText和软键盘关联起来
        final InputMethodManager inputManager =(InputMethodManager)fragment_contact_search_contact_key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        inputManager.showSoftInput(fragment_contact_search_contact_key, 0);
        fragment_contact_list_search_cancel.setOnClickListener(this);
        fragment_contact_search_ll.setOnClickListener(this);
        initTitleClickListener(this);
        // 返回键处理
        MainActivity activity  = (MainActivity) getActivity();
        // Replaces the activity's single back handler, so while this fragment is shown the back
        // key does the same as the cancel button.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
                LogUtil.i(TAG,"取消");
                //返回联系人列表页面
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactFragment).commit();
            }
        });
    }

    /**初始化数据*/
    @Override
    protected void initData() {
        fragment_contact_search_contact_key.setText(null);

        showWaitDialog();
        //初始化空数据源
        contacts = new ArrayList<Contact>();
        //为适配器赋值一个数据源 定义一个自定义的 adapter
        adapter = new JingleAdapter<Contact>(contacts) {
            @Override
            protected BaseHolder getHolder() {
                return new ContactHolder(fragment);
            }
        };

        fragment_contact_search_contact_list.setAdapter(adapter);
        dismissWaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fragment_contact_search_ll:
                // The popup is handed this fragment's handler, which is how the FILTER_ cases
                // above can be reached from outside.
                JinglePop pop = new ContactSearchPop(R.drawable.paixutanchukuang_left, R.layout.pop_contact_search_item, UIUtils.dip2px(120), handler, view);
                int[] iPosition = new int[2];
                view.getLocationInWindow(iPosition);//获得在整个屏幕中出现的位置
                // x is replaced by 10dp plus the view width, and y moves from the view's top to
                // its bottom; for example, a view at y 200px and 48px tall, with 10dp at 30px and
                // a width of 90px, gives the point (120, 248).
                iPosition[0] = UIUtils.dip2px(10) + view.getWidth();
                iPosition[1] += view.getHeight();
                pop.setLocation(iPosition);
                pop.showPopup(view);
                break;
            case R.id.fragment_contact_list_search_cancel:
                // Shows the fragment registered under index 2 and removes this one, the same as
                // the back key handler.
                contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
                LogUtil.i(TAG,"取消");
                //返回联系人列表页面
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactFragment).commit();
                break;
        }
    }

    class SearchContactWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            LogUtil.i(TAG,"BeforeTextChanged!!!"+charSequence);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            LogUtil.i(TAG,"OnTextChanged!!!"+charSequence);

            // Sends the whole current text, not just the changed span, so each search uses the
            // full box content.
            Message msg = new Message();
            msg.what = CHANGED_KET;
            Bundle data = new Bundle();
            data.putString("value",charSequence.toString());
            msg.setData(data);
            handler.sendMessage(msg);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogUtil.i(TAG,"AfterTextChanged!!!"+editable);

        }
    }
}
