/*
 * Lets the user search locally stored contacts by keyword within one of five categories and mark
 * one in a list. Each keystroke in the key field posts a CHANGED_KET message to the handler, which
 * reruns the search and builds a fresh adapter. Category messages 101–105 set selectType, rerun
 * the search with the current text and swap the data in the existing adapter. searchContact writes
 * its result into the shared contacts field, switches between the list and the no-result text,
 * then posts 272 to close the wait dialog. The cancel text, the title-bar back image, the
 * title-bar confirm text and the hardware back button all lead to back().
 */
package com.gartemex.jingle.module.fragments.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.task.ListViewAdapter;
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

import java.util.List;

public class ChoiceContactSeachFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "SearchContactFragment";
    /**
     * Message code for a text change; it must not clash with the category codes 101–105 or the
     * dialog codes 272 and 273 used in the same handler.
     */
    private static final int CHANGED_KET = 2;
    private ListView fragment_contact_search_contact_list;
    private EditText fragment_contact_search_contact_key;
    private TextView fragment_contact_list_search_cancel;
    private TextView fragment_contact_search_contact_noresult;
    private TextView fragment_contact_search_contact_type;
    /**
     * Latest search result. searchContact replaces it, and the handler reads it right after to
     * fill the adapter.
     */
    private List<Contact> contacts;
    private ListViewAdapter mListViewAdapter;
    /**
     * FragmentFactory code of the screen back() returns to, read from the "fragment_logo" argument
     * in initData.
     */
    private int fragmentLog;
    /**
     * Current category code. The default 101 searches every type, and searchContact reads this
     * value on each search.
     */
    private int selectType = 101;
    /**
     * The instance that back() removes from the transaction.
     */
    private BaseFragment fragment = this;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so
     * searches and view updates run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case CHANGED_KET:
                    // The search has to run first so contacts holds the new result before the
                    // adapter is built from it.
                    searchContact(msg.getData().get("value").toString());
                    // A new adapter is made per keystroke. The check listener belongs to the
                    // adapter object, so it has to be set again on each new one.
                    mListViewAdapter = new ListViewAdapter(getActivity(), contacts);
                    fragment_contact_search_contact_list.setAdapter(mListViewAdapter);
                    fragment_contact_search_contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Selection is tracked by row position inside the adapter;
                            // notifyDataSetChanged redraws the rows so the mark moves.
                            mListViewAdapter.setSelectID(position);
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    });
                    mListViewAdapter.setOncheckChanged(new ListViewAdapter.OnMyCheckChangedListener() {
                        @Override
                        public void setSelectID(int positon) {
                            mListViewAdapter.setSelectID(positon);
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                // Each category case sets the label and selectType before searching, because
                // searchContact picks its query from selectType. It then reuses the adapter
                // created in initData instead of building a new one.
                case 101:
                    fragment_contact_search_contact_type.setText("全部");
                    selectType = 101;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    mListViewAdapter.setmDatas(contacts);
                    break;
                case 102:
                    fragment_contact_search_contact_type.setText("租房");
                    selectType = 102;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    mListViewAdapter.setmDatas(contacts);
                    break;
                case 103:
                    fragment_contact_search_contact_type.setText("买房");
                    selectType = 103;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    mListViewAdapter.setmDatas(contacts);
                    break;
                case 104:
                    fragment_contact_search_contact_type.setText("出租");
                    selectType = 104;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    mListViewAdapter.setmDatas(contacts);
                    break;
                case 105:
                    fragment_contact_search_contact_type.setText("卖房");
                    selectType = 105;
                    searchContact(fragment_contact_search_contact_key.getText().toString().trim());
                    mListViewAdapter.setmDatas(contacts);
                    break;
                // Posted by searchContact at the end of every search with a non-null key.
                case 272:
                    dismissWaitDialog();
                    break;
                case 273:
                    // Shows the failure toast and also closes the wait dialog.
                    ToastUtil.makeShortText(Utils.getContext(),R.string.obtain_failed);
                    dismissWaitDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Title and listeners are set on every resume, so the title bar and the back-press hook
        // point at this fragment again after another screen used them.
        initTitle();
        initListener();
    }

    @Override
    protected void initTitle() {
        TitleManageUitl title = new TitleManageUitl(MainActivity.instance, 0);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowLeftText(View.GONE);
        title.isShowRightText(View.VISIBLE);
        title.isShowRightImage(View.GONE);
        title.setMainTitleText(R.string.task_lianxiren_title);
        title.setLeftImage(R.mipmap.fanhui);
        title.setRightText("确定");
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_task_choicecontantseach, null);
        fragment_contact_search_contact_list = (ListView) rootView.findViewById(R.id.fragment_contact_search_contact_list);
        fragment_contact_search_contact_key = (EditText) rootView.findViewById(R.id.fragment_contact_search_contact_key);
        fragment_contact_list_search_cancel = (TextView) rootView.findViewById(R.id.fragment_contact_list_search_cancel);
        fragment_contact_search_contact_noresult = (TextView) rootView.findViewById(R.id.fragment_contact_search_contact_noresult);
        fragment_contact_search_contact_type = (TextView) rootView.findViewById(R.id.fragment_contact_search_contact_type);
    }

    @Override
    protected void initListener() {
        fragment_contact_search_contact_key.addTextChangedListener(new SearchContactWatch());
        fragment_contact_list_search_cancel.setOnClickListener(this);
        fragment_contact_search_contact_type.setOnClickListener(this);
        initTitleClickListener(this);

        // The cast assumes the host is MainActivity; any other host throws ClassCastException.
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                back();
            }
        });
    }

    private void back(){
        // The target screen is looked up from the code stored in fragmentLog; this fragment is
        // removed and the content area is replaced in a single commit.
        BaseFragment baseFragment = FragmentFactory.getFragment(fragmentLog);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content,baseFragment).commit();
    }

    @Override
    protected void initData() {
        // Unboxing the argument throws NullPointerException if the arguments or the
        // "fragment_logo" entry are missing.
        fragmentLog = (Integer) getArguments().get("fragment_logo");
        // Before any typing, the list shows every stored contact, with no category filter.
        contacts = realmUtils.getContacts();
        mListViewAdapter = new ListViewAdapter(getActivity(),contacts);
        fragment_contact_search_contact_list.setAdapter(mListViewAdapter);
        fragment_contact_search_contact_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListViewAdapter.setSelectID(position);
                mListViewAdapter.notifyDataSetChanged();
            }
        });
        // The check-box callback does the same as a row tap, so either way the adapter's selection
        // ends up on one position.
        mListViewAdapter.setOncheckChanged(new ListViewAdapter.OnMyCheckChangedListener() {
            @Override
            public void setSelectID(int positon) {
                mListViewAdapter.setSelectID(positon);
                mListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_contact_search_contact_type:
                // 通过pop打开列表
                JinglePop pop = new ContactSearchPop(R.drawable.paixutanchukuang_left, R.layout.pop_contact_search_item, UIUtils.dip2px(120), handler ,v);
                int[] location = new int[2];
                v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                // x is replaced, not offset: 10dp plus the view width. On a 3x screen with a
                // 200px-wide view, this gives 30 + 200 = 230. y is moved down by the view's height
                // so the popup opens below it.
                location[0] = UIUtils.dip2px(10) + v.getWidth();
                location[1] += v.getHeight();
                pop.setLocation(location);
                pop.showPopup(v);
                break;
            // left_img and right_tv come from the title bar registered in initListener; all three
            // ids simply return.
            case R.id.left_img:
            case R.id.fragment_contact_list_search_cancel:
            case R.id.right_tv:
                back();
                break;
        }
    }

    /**
     * Only onTextChanged acts; the other two callbacks just log the text.
     */
    class SearchContactWatch implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i(TAG, "BeforeTextChanged!!!" + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i(TAG, "OnTextChanged!!!" + s);
            // The search is posted to the handler rather than run inside the watcher callback.
            Message msg = new Message();
            msg.what = CHANGED_KET;
            Bundle data = new Bundle();
            data.putString("value", s.toString());
            msg.setData(data);
            handler.sendMessage(msg);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i(TAG, "AfterTextChanged!!!" + s);
        }
    }

    /**
     * A null key does nothing, so no 272 is posted. An unknown selectType leaves contacts as it
     * was, but the visibility is still updated.
     */
    private void searchContact(String key) {
        if(key != null){
            switch (selectType){
                case 101:
                    contacts = realmUtils.searchContactsByAll(key);
                    break;
                case 102:
                    contacts = realmUtils.searchContactsByType("house-rent",key);
                    break;
                case 103:
                    contacts = realmUtils.searchContactsByType("house-purchase",key);
                    break;
                case 104:
                    contacts = realmUtils.searchContactsByType("house-lease",key);
                    break;
                case 105:
                    contacts = realmUtils.searchContactsByType("house-sale",key);
                    break;
            }
            // Forces the visible rows to redraw.
            fragment_contact_search_contact_list.invalidateViews();
            // An empty result hides the list and shows the no-result text; any hit reverses this.
            if(contacts.size()==0){
                fragment_contact_search_contact_list.setVisibility(View.GONE);
                fragment_contact_search_contact_noresult.setVisibility(View.VISIBLE);
            }else {
                fragment_contact_search_contact_list.setVisibility(View.VISIBLE);
                fragment_contact_search_contact_noresult.setVisibility(View.GONE);
            }
            // Closes the wait dialog once the search is done.
            handler.sendEmptyMessage(272);
        }
    }
}
