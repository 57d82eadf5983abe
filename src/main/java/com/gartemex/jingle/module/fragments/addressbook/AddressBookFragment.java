/*
 * Shows the staff address book from the local database, with search, a first-letter index bar and
 * pull-to-refresh. updateFromDB reads the staff into users, collects their first letters, sizes
 * the index bar and feeds the adapter. updateFromNet asks StaffBusiness to sync, and
 * onEventMainThread reloads from the database when a non-null StaffUser arrives. The users field
 * is shared by the adapter, the index jump and the item click, and a search replaces it with the
 * matching rows. Every resume after the first re-registers the listeners and reloads both sources.
 */
package com.gartemex.jingle.module.fragments.addressbook;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.StaffBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.StaffUser;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;

public class AddressBookFragment extends BaseFragment implements ViewHolderInterface<ProfileInfo>, View.OnClickListener, AdapterView.OnItemClickListener {

    private CommonTitle mTitle;
    /**
     * The rows currently shown. Its indexes match the list positions that onItemClick and the
     * index jump rely on.
     */
    private ArrayList<ProfileInfo> users;
    @Bind(R.id.et_staff_addressbook_list_search)
    EditText et_staff_addressbook_list_search;
    @Bind(R.id.lv_staff_main)
    ListView lv_staff_main;
    private BaseListAdapter<ProfileInfo> mAdapter;
    @Bind(R.id.pcfl_staff_list_ptr)
    PtrClassicFrameLayout pcfl_staff_list_ptr;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @Bind(R.id.img_staff_search_clear)
    ImageView img_staff_search_clear;
    //首字母索引
    private QuickIndexBar mIndexBar;
    //Toast展示字母
    private TextView mToast;
    //首字母排序集合
    private ArrayList<String> letters = new ArrayList<String>();
    //搜索框监听
    private SearchTextWatcher textWatcher;

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, View.GONE);
        setRoot(true);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_addressbook);
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_addressbook);
        mTitle.initTitle(R.string.address_book_main_title);
        //用于展示用户选择的字母
        mToast = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
        //快速索引导航条
        mIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
    }

    @Override
    protected void initListener() {
        tv_search_cancel.setOnClickListener(this);
        img_staff_search_clear.setOnClickListener(this);
        lv_staff_main.setOnItemClickListener(this);

        // The watcher is created once and removed before being added, because initListener runs
        // again on later resumes. Without the removal each keystroke would query the database once
        // per registration.
        if (textWatcher == null) {
            textWatcher = new SearchTextWatcher();
        }
        et_staff_addressbook_list_search.removeTextChangedListener(textWatcher);
        et_staff_addressbook_list_search.addTextChangedListener(textWatcher);

        ((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                MainActivity.instance.finish();
            }
        });
        // A pull triggers a network sync; the list changes later through the StaffUser event.
        // Load-more does nothing here.
        PubModuleMethod.getInstance().setPtrFrameLayout(pcfl_staff_list_ptr, new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {
                updateFromNet();
            }

            @Override
            public void loadMoreCall(int indexPage) {

            }
        });
        //设置快速索引导航条的滑动监听事件
        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {

            @Override
            public void onLetterUpdate(String letter) {
                showLetter(letter);
                //自动定位当前索引字母对应的联系人
                for (int i = 0; i < users.size(); i++) {
                    //找到索引字母和用户集合中的首字符相同的位置
                    String indexLetter = users.get(i).getFirstLetter();
                    if (TextUtils.equals(letter, indexLetter)) {
                        lv_staff_main.setSelection(i);
                        break;
                    }
                }
            }
        });
        et_staff_addressbook_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Cancel stays visible after focus is lost if a query is still typed, and hides
                // only when the box is empty.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtil.isEmpty(et_staff_addressbook_list_search.getText())) {
                        tv_search_cancel.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (users == null) {
            users = new ArrayList<>();
        }
        // The adapter is built on the current users list; updateFromDB then replaces users and
        // pushes the new list with setItems.
        mAdapter = new BaseListAdapter<ProfileInfo>(Utils.getContext(), R.layout.listitem_address_book_staff, this, users);
        lv_staff_main.setAdapter(mAdapter);
        //先显示本地数据
        updateFromDB();
        //网络请求数据
        updateFromNet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears the flag; later resumes re-register the listeners and
        // reload.
        if (!isFirstInit) {
            initListener();
            updateFromDB();
            updateFromNet();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //退出时清空搜索关键字
        et_staff_addressbook_list_search.setText(null);
    }

    @Override
    public void transactViewData(BaseListAdapter.ViewHolder viewHolder, ProfileInfo item, final int position) {
        TextView tv_item_staff_letter = (TextView) viewHolder.findView(R.id.tv_item_staff_letter);
        TextView tv_item_staff_name = (TextView) viewHolder.findView(R.id.tv_item_staff_name);
        TextView tv_item_staff_group = (TextView) viewHolder.findView(R.id.tv_item_staff_group);
        TextView tv_item_staff_postion = (TextView) viewHolder.findView(R.id.tv_item_staff_postion);
        tv_item_staff_letter.setText(item.getFirstLetter());
        tv_item_staff_name.setText(item.getFullName());
        // Group and role go in separate views, so group "Sales" and role "Manager" read as "Sales
        // / Manager".
        tv_item_staff_group.setText(item.getGroupsName() + " / ");
        tv_item_staff_postion.setText(item.getRolesName());
    }

    /**
     * 从网络请求数据
     */
    private void updateFromNet() {
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(StaffBusiness.class);
        // The single parameter names the request; the result is not read here.
        Object[] params = {"staff_contacts_list"};
        business.setParameters(params);
        business.doBusiness();
    }

    /**
     * 从本地获取数据,以及格式化索引相关的信息.
     */
    private void updateFromDB() {
        // If the database returns null or an empty list, the index bar and adapter are left
        // untouched, so earlier rows stay on screen.
        users = DBBusiness.getInstance().getStaff();
        if (users != null && users.size() > 0) {
            //根据首字母索引获取字符数组
            for (ProfileInfo user : users) {
                // Keeps each letter once, in the order it first appears in users.
                if (!letters.contains(user.getFirstLetter()))
                    letters.add(user.getFirstLetter());
            }
            //显示快速索引条
            initIndexView(letters.toArray(new String[letters.size()]));
            //显示列表数据
            mAdapter.setItems(users);
        }
    }

    /**
     * 订阅员工同步成功的操作
     *
     * @param staffUser
     */
    public void onEventMainThread(StaffUser staffUser) {
        // A null event is ignored.
        if (staffUser != null) {
            updateFromDB();
        }
    }

    /**
     * 显示字母
     *
     * @param letter
     */
    protected void showLetter(String letter) {
        mToast.setText(letter);
        //Toast展示逻辑
        mToast.setVisibility(View.VISIBLE);
        //2秒后隐藏
        Handler mHandler = new Handler();
        // Each call posts its own 2000 ms hide, and earlier posts are not cancelled. Letters at 0
        // s and 1.5 s therefore hide the toast at 2 s.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 初始化索引显示视图
     *
     * @param letters
     */
    private void initIndexView(String[] letters) {
        //控制导航条高度
        final ViewGroup.LayoutParams layoutParams = mIndexBar.getLayoutParams();
        final DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;
        // Integer math, with multiplication before division. A 1920 px screen gives 1280, and 5
        // letters give 5 * 1280 / 27 = 237 px.
        final int height = screenHeight * 2 / 3;// 2/3 screenHeight

        layoutParams.height = letters.length * height / 27;

        mIndexBar.setLayoutParams(layoutParams);
        mIndexBar.setLETTERS(letters);
    }

    /**
     * 根据关键字获取对应的数据
     *
     * @param keyword
     */
    private void getDataListByKeyword(String keyword) {
        // Rebinds users to the matches or the full list, so clicks and the index bar follow the
        // filtered rows.
        if (!StringUtil.isEmpty(keyword))
            users = DBBusiness.getInstance().getStaffByKeyword(keyword);
        else
            users = DBBusiness.getInstance().getStaff();
        mAdapter.setItems(users);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_staff_search_clear://清空搜索
                et_staff_addressbook_list_search.setText(null);
                break;
            case R.id.tv_search_cancel://取消搜索
                et_staff_addressbook_list_search.setText(null);
                // Cancel also hides the keyboard, hides itself and drops focus, so the focus
                // listener does not show it again.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_staff_addressbook_list_search.getWindowToken(), 0);
                tv_search_cancel.setVisibility(View.GONE);
                et_staff_addressbook_list_search.clearFocus();
                break;
        }
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFragment f = FragmentFactory.getInstance().getFragment(StaffDetailFragment.class);
        Bundle bundle = new Bundle();
        // position indexes users, which holds the same list last given to the adapter.
        bundle.putSerializable("fragment_params", users.get(position));
        bundle.putSerializable("fragment_params_class", this.getClass());
        f.setArguments(bundle);
        // The detail fragment is removed before the replace, so a cached instance is added again
        // with its new arguments.
        FragmentFactory.getTransaction((MainActivity) MainActivity.instance).remove(f).replace(R.id.content, f).commit();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change runs a database query; an empty string loads all staff.
            String keyword = s.toString();
            getDataListByKeyword(keyword);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the box holds text.
            if (StringUtil.isEmpty(s.toString()))
                img_staff_search_clear.setVisibility(View.GONE);
            else
                img_staff_search_clear.setVisibility(View.VISIBLE);
        }
    }
}
