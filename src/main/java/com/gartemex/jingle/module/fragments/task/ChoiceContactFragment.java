/*
 * Lets the user pick one contact from an alphabetical list, with a side index bar that jumps to a
 * letter and a search entry that opens a separate search fragment. On any resume after the first,
 * it asks the task business layer to fetch contacts. The answer arrives in onEventMainThread,
 * which reads the contacts from realmUtils and rebuilds the adapter. The selection is stored in
 * ListViewAdapter through its check-changed callback. The back key returns to the fragment at
 * index 5, while the title's left and right actions return to the fragment whose index came in the
 * arguments as fragment_logo.
 */
package com.gartemex.jingle.module.fragments.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.task.ListViewAdapter;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskMainBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.contact.ContactsInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.util.List;

/**
 * 联系人选择碎片
 */
public class ChoiceContactFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "ChoiceContactFragment";

    // 联系人列表
    private ListView lv_task_choicetask;
    // 检索条
    private QuickIndexBar bar;
    // 点击索引后出现的指示字母
    private TextView fragment_task_tv_center;
    // 所有联系人
    public static List<Contact> contacts;
    // Listview adapter对象
    private ListViewAdapter mListViewAdapter;

    private RelativeLayout fragment_task_list_search;

    // 返回时跳转的碎片标识
    private int fragmentLogo;

    private BaseFragment fragment = this;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    // Each refresh builds a new adapter, so any selection held in the previous
                    // adapter is dropped.
                    mListViewAdapter = new ListViewAdapter(getActivity(), contacts);
                    lv_task_choicetask.setAdapter(mListViewAdapter);
                    // The callback stores the chosen id in the adapter and redraws the list so the
                    // check marks follow it.
                    mListViewAdapter.setOncheckChanged(new ListViewAdapter.OnMyCheckChangedListener() {
                        @Override
                        public void setSelectID(int selectID) {
                            mListViewAdapter.setSelectID(selectID);
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    });
                    dismissWaitDialog();
                    break;
                case FAILED:
                    ToastUtil.makeShortText(Utils.getContext(),R.string.obtain_failed);
                    dismissWaitDialog();
                    break;
                case S_REFRESH:
                    // Unlike SUCCESS, this case takes the list from msg.obj and replaces the
                    // shared static contacts with it; the cast is unchecked, so a sender must put
                    // a List<Contact> there.
                    contacts = (List<Contact>) msg.obj;
                    mListViewAdapter = new ListViewAdapter(getActivity(), contacts);
                    lv_task_choicetask.setAdapter(mListViewAdapter);
                    mListViewAdapter.setOncheckChanged(new ListViewAdapter.OnMyCheckChangedListener() {
                        @Override
                        public void setSelectID(int selectID) {
                            mListViewAdapter.setSelectID(selectID);
                            mListViewAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    //刷新联系人列表
    private static final int SUCCESS = 0x110;
    private static final int FAILED = 0x111;
    private static final int S_REFRESH = 2110;

    /**
     * 重新初始化标题栏、监听和数据
     */
    @Override
    public void onResume() {
        // Title and listeners are set up again on each resume because the activity keeps only one
        // back handler, and other fragments replace it with their own.
        super.onResume();
        // 初始化标题栏
        initTitle();
        // 初始化事件监听
        initListener();
        // 非首次初始化时加载数据
        if (!isFirstInit) {
            initData();
        }
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitle(){
        // getArguments() must be non-null here; if the key is missing, getInt returns 0.
        fragmentLogo = getArguments().getInt("fragment_logo");

        TitleManageUitl activity = new TitleManageUitl(MainActivity.instance, 0);

        activity.setMainTitleText(getResources().getString(R.string.task_lianxiren_title));
        activity.setTitleDrawables(null, null, null, null);
        activity.isShowTitle(0);
        activity.isShowLeftImage(0);
        activity.isShowRightText(0);
        activity.setRightText(getResources().getString(R.string.confirm));
        activity.setLeftImage(R.mipmap.fanhui);
        activity.initTitleClickListener(this);

        this.setRoot(false);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_task_choicecontact, null);
        lv_task_choicetask = (ListView) rootView.findViewById(R.id.lv_task_choicetask);
        bar = (QuickIndexBar) rootView.findViewById(R.id.fragment_task_index);
        fragment_task_tv_center = (TextView) rootView.findViewById(R.id.fragment_task_tv_center);
        fragment_task_list_search = (RelativeLayout) rootView.findViewById(R.id.fragment_task_list_search);

    }

    /**
     * 实现监听事件
     */
    @Override
    protected void initListener() {
        fragment_task_list_search.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // 返回键处理
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getFragment(5)).commit();
            }
        });
        initTitleClickListener(this);

        bar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                // Example: for letter "C" with contacts whose first letters are A, B, C, C, the
                // list scrolls to index 2, the first C; if no contact matches, the list stays
                // where it is.
                showLetter(letter);
                for (int i = 0; i < contacts.size(); i++) {
                    if (TextUtils.equals(letter, contacts.get(i).getFirstLetter())) {
                        // 然后让ListView滚动到对应的索引的条目
                        lv_task_choicetask.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        showWaitDialog();
        // This only starts the fetch; the wait dialog stays up until onEventMainThread receives
        // ContactsInfo and dismisses it.
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(TaskMainBusiness.class);
        String[] params = {"task_add_edit_choose_contact"};
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_task_list_search:
                // The search fragment gets 16 under the same key this fragment reads for its own
                // return target.
                ChoiceContactSeachFragment choiceContactSeachFragment = (ChoiceContactSeachFragment) FragmentFactory.getFragment(33);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_logo",16);
                choiceContactSeachFragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, choiceContactSeachFragment).commit();
                break;
            case R.id.left_img:
                // 返回来源页面
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getFragment(fragmentLogo)).commit();
                break;
            case R.id.right_tv:
                // 返回来源页面
                BaseFragment taskFragment = FragmentFactory.getFragment(fragmentLogo);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, taskFragment).commit();
                break;
        }
    }

    /**
     * 显示当前索引所在的字符
     *
     * @param letter
     */
    protected void showLetter(String letter) {
        fragment_task_tv_center.setText(letter);
        fragment_task_tv_center.setVisibility(View.VISIBLE);

        // 清除其他消息，稍后隐藏
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment_task_tv_center.setVisibility(View.GONE);
            }
        }, 800);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same selection path as the adapter callback: store the position, then redraw.
        mListViewAdapter.setSelectID(position);
        mListViewAdapter.notifyDataSetChanged();
    }

    /**
     * eventbus处理task模块的消息
     *
     * @param contactsInfo
     */
    public void onEventMainThread(ContactsInfo contactsInfo) {
        // Contacts are read from realmUtils, not from the event object; a null or empty result
        // keeps the old adapter and only shows a toast.
        dismissWaitDialog();
        contacts = realmUtils.getContacts();
        if (contacts != null && contacts.size() > 0) {
            mListViewAdapter = new ListViewAdapter(getActivity(), contacts);
            lv_task_choicetask.setAdapter(mListViewAdapter);
            mListViewAdapter.setOncheckChanged(new ListViewAdapter.OnMyCheckChangedListener() {
                @Override
                public void setSelectID(int selectID) {
                    mListViewAdapter.setSelectID(selectID);
                    mListViewAdapter.notifyDataSetChanged();
                }
            });
        } else {
            ToastUtil.makeShortText(Utils.getContext(),"没有获取到联系人");
        }
    }
}
