/*
 * Lets the user pick colleagues and departments and hand the selection back to the fragment that
 * opened it. onResume reads the caller's class and any preselected items from the arguments, then
 * loads staff through StaffBusiness; the result comes back as a ProfileInfoEvent, and sortStaff
 * orders it by normalized name, assigns first letters, rebuilds the quick-index bar and rebuilds
 * selectedItems. The department tab loads in the same way through BusinessDispatcher and
 * GroupEvent, handled by sortGroups. Tapping a row toggles it in selectedStaffs or selectedGroups
 * and in selectedItems, which backs the horizontal avatar strip. Typing filters staff from the
 * local database, the IME search action reloads through the business layer, and confirm sends
 * selectedItems to targetClass's fragment and replaces this one.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import com.gartemex.jingle.common.ui.views.PageLoadCallback;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.OnPageLoadListener;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.StaffBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.GroupEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.call.SalesClueManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UsersGroupsFragment extends BaseFragment implements ItemBinder<ProfileInfo> {

    /**
     * Used as the fragment to remove in every outgoing transaction.
     */
    private BaseFragment currentFragment = this;// 当前Fragment
    private BaseFragment nextFragment;// 下一个要显示的Fragment
    /**
     * Holds the incoming bundle after onResume, but confirm overwrites it with the outgoing bundle
     * it builds.
     */
    private Bundle arguments;
    /**
     * Compared by identity in onResume, so a given bundle loads the preselection only once; later
     * resumes with the same bundle keep whatever the user toggled since.
     */
    private Bundle lastArguments;
    /**
     * Sent to StaffBusiness by loadStaff. Set only by the IME search action and reset to "" by
     * cancel and clear; plain typing does not change it.
     */
    private String searchKeyword = "";

    @Bind(R.id.et_staff_list_search)
    EditText et_staff_list_search;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @Bind(R.id.img_staff_search_clear)
    ImageView img_staff_search_clear;
    @Bind(R.id.lv_staff_main)
    ListView lv_staff_main;
    @Bind(R.id.rl_users_main)
    RelativeLayout rl_users_main;
    @Bind(R.id.lv_group_main)
    ListView lv_group_main;
    @Bind(R.id.rl_group_main)
    RelativeLayout rl_group_main;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    // 已选人员以及部门
    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;
    @Bind(R.id.tv_select_member_name)
    TextView tv_select_member_name;
    @Bind(R.id.btn_selected_confirm)
    Button btn_selected_confirm;
    @Bind(R.id.hscroll_selected_container)
    HorizontalScrollView hscroll_selected_container;

    private CommonAdapter<BaseBean> selectedAdapter;// 已选人员和部门
    private CommonAdapter<ProfileInfo> staffAdapter;// 人员列表
    private CommonAdapter<Group> groupAdapter;// 部门列表

    //用于PullToRefresh
    @Bind(R.id.pcfl_staff_list_ptr)
    PtrClassicFrameLayout pcfl_staff_list_ptr;

    // 所有同事的数据
    private ArrayList<ProfileInfo> staffList;
    // 所有部门的数据
    private ArrayList<Group> groupList;
    // 已选的同事以及部门
    private ArrayList<ProfileInfo> selectedStaffs = new ArrayList<ProfileInfo>();
    private ArrayList<Group> selectedGroups = new ArrayList<Group>();

    /**
     * Shared by sortStaff and sortGroups, and each of them clears it before rebuilding, so it only
     * holds the letters from whichever list was sorted last.
     */
    private ArrayList<String> letters = new ArrayList<String>();
    private QuickIndexBar connectIndexBar;// 右边字母列表
    private QuickIndexBar groupIndexBar;// 右边字母列表
    private TextView tipView;// 显示选中的首字母的提示

    // 已选人员和部门集合
    private ArrayList<BaseBean> selectedItems = new ArrayList<BaseBean>();

    /**
     * 来源页面的Fragment类，确定或返回时跳回该页面
     */
    private Class targetClass;

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    /**
     * The two title tabs report clicks to this fragment, and antiShakeClick tells them apart by
     * the ids title_centerSwitch_left and title_centerSwitch_right.
     */
    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_users_groups);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_users_groups);
        String[] titles = new String[2];
        titles[0] = LayoutUtils.getString(R.string.title_colleague);
        titles[1] = LayoutUtils.getString(R.string.title_group);
        commonTitle.showCenterSwitch(titles, R.mipmap.btn_pub_title_back, this);

        tipView = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
        connectIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
        groupIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_group);
    }

    @Override
    protected void initListener() {
        // Runs again on each resume unless isFirstInit is set, so the activity back listener always
        // routes to this instance's goBack.
        btn_selected_confirm.setOnClickListener(this);
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });

        // Pull-to-refresh reloads staff with the current searchKeyword. onPageNeeded is empty, so
        // no paging happens.
        SalesClueManager.getInstance().setupRefreshView(pcfl_staff_list_ptr, new PageLoadCallback() {
            @Override
            public void onReset() {
                //刷新本页数据
                loadStaff();
            }
            @Override
            public void onPageNeeded(int nextPage) {
            }
        });

        // 右侧索引Bar的监听
        connectIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetterHint(letter);
                // Scans staffList in order and jumps to the first row whose first letter matches;
                // because the list is sorted, that row is the top of the letter's section. If no
                // row matches, the list position stays where it was.
                for (int i = 0; i < staffList.size(); i++) {
                    if (TextUtils.equals(letter, staffList.get(i).getFirstLetter())) {
                        lv_staff_main.setSelection(i);// 定位
                        break;
                    }
                }
            }
        });

        groupIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetterHint(letter);
                // Same lookup as for staff, over groupList and lv_group_main.
                for (int i = 0; i < groupList.size(); i++) {
                    if (TextUtils.equals(letter, groupList.get(i).getFirstLetter())) {
                        lv_group_main.setSelection(i);// 定位
                        break;
                    }
                }
            }
        });

        // 搜索栏的监听
        SearchTextWatcher searchTextWatcher = new SearchTextWatcher();
        et_staff_list_search.addTextChangedListener(searchTextWatcher);
        et_staff_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed. It stores the trimmed text as
                // the keyword and reloads from the business layer rather than the local database;
                // any other action returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = et_staff_list_search.getText().toString().trim();
                    loadStaff();
                    LayoutUtils.setKeyboardVisible(true, et_staff_list_search);
                    return true;
                }
                return false;
            }
        });
        et_staff_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button appears on focus but is hidden on losing focus only when the
                // field is empty, so typed text keeps it visible.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else if (StringUtils.isEmpty(et_staff_list_search.getText())) {
                    tv_search_cancel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The lists are created only when missing, so a reused instance keeps its lists.
        // filterStaff can later swap staffList for a new list, and it hands the new list to the
        // adapter through setData.
        if (staffList == null) {
            staffList = new ArrayList<ProfileInfo>();
        }

        if (groupList == null) {
            groupList = new ArrayList<Group>();
        }

        staffAdapter = new CommonAdapter<ProfileInfo>(AppContextHolder.getContext(),
                R.layout.listitem_address_book_staff, this, staffList);
        groupAdapter = new CommonAdapter<Group>(AppContextHolder.getContext(),
                R.layout.listitem_address_book_staff, new GroupItemBinder(), groupList);

        lv_staff_main.setAdapter(staffAdapter);
        lv_group_main.setAdapter(groupAdapter);

        selectedAdapter = new CommonAdapter<BaseBean>(AppContextHolder.getContext(),
                R.layout.item_invitation_avatar, new InvitationAvatarBinder(), selectedItems);
        gv_selected_contact_show.setAdapter(selectedAdapter);

        // Sizes the avatar grid for whatever selectedItems holds at this point, which is empty on
        // a first start.
        updateSelectedView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取已经选择的人员以及部门
        arguments = getArguments();
        // Without arguments, targetClass and the selection stay as they were and the staff list is
        // not reloaded on this resume.
        if (arguments != null) {
            //获取源来自的Fragment
            if (arguments.getSerializable("fragment_params_class") != null) {
                // Read on every resume that has arguments, so the return target always follows the
                // latest bundle.
                targetClass = (Class) arguments.getSerializable("fragment_params_class");
            }

            if (arguments != lastArguments) {
                lastArguments = arguments;
                selectedStaffs.clear();
                if (arguments.getSerializable("fragment_params") != null) {
                    selectedStaffs.addAll((ArrayList<ProfileInfo>) arguments.getSerializable("fragment_params"));
                }

                selectedGroups.clear();
                if (arguments.getSerializable("fragment_logo") != null) {
                    selectedGroups.addAll((ArrayList<Group>) arguments.getSerializable("fragment_logo"));
                }

                // Only the groups go into selectedItems here. The staff are added when the staff
                // load arrives and sortStaff rebuilds the list as groups followed by staff.
                selectedItems.clear();
                selectedItems.addAll(selectedGroups);
            }

            // Every resume with arguments switches back to the colleague tab and starts a fresh
            // staff load.
            showUsersTab();
        }

        // Clears the summary text until the next refreshSelection writes it again.
        tv_select_member_name.setText("");

        // When isFirstInit is set, binding is skipped for this one resume and the flag is reset, so
        // the next resume binds again.
        if (!isFirstInit) {
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    /**
     * Also reached from the left title tab, so going back to colleagues always reloads staff from
     * the business layer.
     */
    private void showUsersTab() {
        commonTitle.selectTab(0);
        rl_users_main.setVisibility(View.VISIBLE);
        rl_group_main.setVisibility(View.GONE);

        loadStaff();
    }

    @Override
    protected void antiShakeClick(View v) {
        super.antiShakeClick(v);

        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_centerSwitch_left:// 人
                showUsersTab();
                break;
            case R.id.title_centerSwitch_right:// 部门
                commonTitle.selectTab(1);
                rl_users_main.setVisibility(View.GONE);
                rl_group_main.setVisibility(View.VISIBLE);
                // Groups are loaded again every time this tab is chosen; the wait dialog stays
                // until a GroupEvent comes back.
                loadGroups();
                break;
            case R.id.btn_selected_confirm:
                try {
                    // The fragment for the caller's class comes from FragmentFactory, and the
                    // selection goes to it under "fragment_params_operate".
                    nextFragment = FragmentFactory.getInstance().getFragment(targetClass);
                    arguments = new Bundle();
                    arguments.putSerializable("fragment_params_operate", selectedItems);
                    nextFragment.setArguments(arguments);
                    FragmentFactory.getTransaction(MainActivity.instance)
                            .remove(currentFragment).replace(R.id.content, nextFragment).commit();
                    // Drops this fragment's entry, keyed by the class hashCode, from
                    // FragmentFactory.mFragmentCache.
                    FragmentFactory.mFragmentCache.remove(UsersGroupsFragment.class.hashCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Goes back to targetClass with transition 2 and passes no selection, so the caller gets no
     * result. Both lists are emptied first, so a reused instance shows nothing until the next
     * load.
     */
    private void goBack() {
        staffList.clear();
        groupList.clear();
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(targetClass);
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                .remove(currentFragment).replace(R.id.content, fragment).commit();
        FragmentFactory.mFragmentCache.remove(UsersGroupsFragment.class.hashCode());
    }

    // 更新已选人员的显示
    private void updateSelectedView() {
        // The strip is one row, 41 dp wide per item: for 3 items at density 2.0 the width is 3 ×
        // 41 × 2 = 246 px with 3 columns. With no items both the width and the column count are 0.
        // getActivity() has to be non-null, so this only works while the fragment is attached.
        int length = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int gridviewWidth = (int) (length * (41) * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);
        int itemWidth = selectedAdapter.getCount();
        gv_selected_contact_show.setNumColumns(itemWidth);
    }

    @OnClick(R.id.tv_search_cancel)
    void searchCancel() {
        // Setting the text to null makes the watcher refilter from the local database with an
        // empty key. The reload after that replaces the list again with business results for an
        // empty keyword.
        et_staff_list_search.setText(null);
        tv_search_cancel.setVisibility(View.GONE);
        searchKeyword = "";
        loadStaff();
    }

    @OnClick(R.id.img_staff_search_clear)
    void searchClear() {
        // Unlike cancel, this leaves the cancel button showing and starts no business reload; the
        // list only changes through the watcher's database filter.
        et_staff_list_search.setText(null);
        searchKeyword = "";
    }

    @OnClick(R.id.tv_company_structure)
    void goCompanyStructure() {
        // Passes this class as the return target and the current selection. The caller's
        // targetClass goes under "fragment_params_sec" so the next screen can carry it on, and the
        // operate type is entry 2 of OPERATE_TYPES.
        nextFragment = FragmentFactory.getInstance().getFragment(CompanyStructureFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", getClass());
        bundle.putSerializable("fragment_params", selectedItems);
        bundle.putSerializable("fragment_params_sec", targetClass);
        bundle.putString("fragment_params_operate", AppConstants.OPERATE_TYPES[2]);
        nextFragment.setArguments(bundle);

        // Unlike confirm and goBack, this transaction leaves this class's entry in mFragmentCache.
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                .remove(currentFragment).replace(R.id.content, nextFragment).commit();
    }


    @OnItemClick(R.id.lv_staff_main)
    void usersItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes staffList directly, so the adapter must be showing staffList in the
        // same order. Toggling relies on ProfileInfo's equals for contains and remove in both
        // lists.
        if (selectedStaffs.contains(staffList.get(position))) {
            selectedStaffs.remove(staffList.get(position));
            selectedItems.remove(staffList.get(position));
        } else {
            selectedStaffs.add(staffList.get(position));
            selectedItems.add(staffList.get(position));
        }

        staffAdapter.notifyDataSetChanged();
        refreshSelection();
    }

    @OnItemClick(R.id.lv_group_main)
    void groupItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same toggle for departments, using Group equals against groupList entries.
        if (selectedGroups.contains(groupList.get(position))) {
            selectedGroups.remove(groupList.get(position));
            selectedItems.remove(groupList.get(position));
        } else {
            selectedGroups.add(groupList.get(position));
            selectedItems.add(groupList.get(position));
        }
        groupAdapter.notifyDataSetChanged();
        refreshSelection();
    }

    private void refreshSelection() {
        // With at least one pick the confirm button is enabled and the summary reads, for 2 staff
        // and 1 group, "同事2人,部门1个". With nothing picked the button is disabled and the summary
        // hidden.
        if (selectedStaffs.size() > 0 || selectedGroups.size() > 0) {
            btn_selected_confirm.setClickable(true);
            btn_selected_confirm.setEnabled(true);
            tv_select_member_name.setVisibility(View.VISIBLE);
            tv_select_member_name.setText("同事" + selectedStaffs.size() + "人"
                    + ",部门" + selectedGroups.size() + "个");
        } else {
            btn_selected_confirm.setEnabled(false);
            tv_select_member_name.setVisibility(View.GONE);
        }
        // The grid is resized from the adapter's count before setData hands it the current
        // selectedItems.
        updateSelectedView();
        selectedAdapter.setData(selectedItems);

        // 滚动至最后
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 判断某个staff是否被选中
     */
    private boolean isStaffSelected(String id) {
        // Matches by id against selectedItems rather than selectedStaffs, so a staff object
        // reloaded under a new instance still shows as checked, but only once selectedItems has
        // been rebuilt to include it.
        boolean isMember = false;
        for (BaseBean baseBean : selectedItems) {
            if (baseBean instanceof ProfileInfo && ((ProfileInfo) baseBean).getId().equals(id)) {
                isMember = true;
                break;
            }
        }
        return isMember;
    }

    @Override
    public void bindItem(CommonAdapter.ViewHolder viewHolder, ProfileInfo profileInfo, int position) {
        TextView letter = (TextView) viewHolder.getView(R.id.tv_item_staff_letter);
        TextView name = (TextView) viewHolder.getView(R.id.tv_item_staff_name);
        TextView group = (TextView) viewHolder.getView(R.id.tv_item_staff_group);
        TextView position_tv = (TextView) viewHolder.getView(R.id.tv_item_staff_postion);
        RelativeLayout rl_member_item = (RelativeLayout) viewHolder.getView(R.id.rl_member_item_avatar);
        final ImageView img_avatar = (ImageView) viewHolder.getView(R.id.img_member_item_avatar);
        TextView tv_avatar = (TextView) viewHolder.getView(R.id.tv_member_item_avatar);
        ImageView selected = (ImageView) viewHolder.getView(R.id.iv_member_checked);
        selected.setVisibility(View.VISIBLE);
        rl_member_item.setVisibility(View.VISIBLE);
        letter.setText(profileInfo.getFirstLetter());
        // 同一首字母的，只显示第一个
        if (position == 0 || !profileInfo.getFirstLetter().equals(
                staffList.get(position - 1).getFirstLetter())) {
            letter.setVisibility(View.VISIBLE);
        } else {
            letter.setVisibility(View.GONE);
        }

        name.setText(profileInfo.getFullName());
        group.setText(profileInfo.getGroupsName() + " | ");
        position_tv.setText(profileInfo.getRolesName());
        // Reset before the check because row views are recycled and may still show the previous
        // row's state.
        selected.setSelected(false);
        if (isStaffSelected(profileInfo.getId())) {
            selected.setSelected(true);
        }

        try {
            // 没有头像地址时显示名字的后两个字
            if(!StringUtils.isNotEmpty(profileInfo.getAvatarUrl())) {
                img_avatar.setVisibility(View.GONE);
                tv_avatar.setVisibility(View.VISIBLE);
                tv_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
                if(profileInfo.getFullName().length() > 2) {
                    tv_avatar.setText(profileInfo.getFullName()
                            .substring(profileInfo.getFullName().length() - 2));
                } else {
                    tv_avatar.setText(profileInfo.getFullName());
                }
            } else {
                img_avatar.setVisibility(View.VISIBLE);
                tv_avatar.setVisibility(View.GONE);
                final String avatarUrl = profileInfo.getAvatarUrl();
                // The row's URL is stored in the view tag, and both Glide callbacks compare
                // against it. A recycled view that now belongs to another row drops the late
                // result instead of showing the wrong avatar.
                img_avatar.setTag(R.id.img_member_item_avatar, avatarUrl);
                // The placeholder is shown while Glide loads, and also on failure if the tag still
                // matches.
                img_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                Glide.with(AppContextHolder.getContext()).load(profileInfo.getAvatarUrl())
                        .transform(new CircleCropTransformation(AppContextHolder.getContext()))
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                if (!avatarUrl.equals(img_avatar.getTag(R.id.img_member_item_avatar))) {
                                    return;
                                }
                                img_avatar.setImageDrawable(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (!avatarUrl.equals(img_avatar.getTag(R.id.img_member_item_avatar))) {
                                    return;
                                }
                                img_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                            }
                        });
            }
        } catch (Exception e) {
            // Any exception while binding the avatar is printed, and the rest of the row keeps the
            // values already set.
            e.printStackTrace();
        }
    }

    /**
     * Matches by group id against selectedItems, so a selected group counts only after it has been
     * copied into selectedItems.
     */
    private boolean isGroupSelected(Group currentGroup) {
        boolean isGroup = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i) instanceof Group) {
                if (currentGroup.getId().equals(((Group) selectedItems.get(i)).getId())) {
                    // 同时也要存在selectedItems中
                    isGroup = true;
                    break;
                }
            }
        }
        return isGroup;
    }


    /**
     * 搜索栏的监听
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including the setText(null) done by cancel and clear, and
            // replaces staffList with database results without touching searchKeyword.
            String result = s.toString();
            filterStaff(result);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while the field holds text.
            if (StringUtils.isEmpty(s.toString())) {
                img_staff_search_clear.setVisibility(View.GONE);
            } else {
                img_staff_search_clear.setVisibility(View.VISIBLE);
            }
        }
    }

    private void sortStaff() {
        if (staffList != null && staffList.size() > 0) {
            // Orders by the normalized full name. The comparator also sets a provisional first
            // letter on its first argument; the loop below then sets the final letter on every
            // item.
            Collections.sort(staffList, new Comparator() {
                public int compare(Object arg0, Object arg1) {
                    ProfileInfo profileInfo0 = (ProfileInfo) arg0;
                    ProfileInfo profileInfo1 = (ProfileInfo) arg1;
                    String pinyin0 = PinyinUtils.normalize(profileInfo0.getFullName());
                    String pinyin1 = PinyinUtils.normalize(profileInfo1.getFullName());
                    profileInfo0.setFirstLetter(StringUtils.isEmpty(pinyin0) ? "#" : pinyin0.substring(0, 1));
                    return pinyin0.compareTo(pinyin1);
                }
            });
            // 重新计算首字母
            letters.clear();
            for (ProfileInfo profileInfo : staffList) {
                String pinyin = PinyinUtils.normalize(profileInfo.getFullName());
                char word;
                if (StringUtils.isEmpty(pinyin)) {
                    word = "#".toCharArray()[0];
                } else {
                    word = pinyin.toCharArray()[0];
                }
                // Only uppercase A–Z keep their own letter, and any other first character becomes
                // "#". An empty normalized name is treated as "#", and a name normalized to "li"
                // gets "#" because 'l' is above 'Z'.
                if (word > 'Z' || word < 'A') {
                    profileInfo.setFirstLetter("#");
                } else {
                    profileInfo.setFirstLetter(pinyin.substring(0, 1));
                }
                // 首字母
                if (!letters.contains(profileInfo.getFirstLetter())) {
                    letters.add(profileInfo.getFirstLetter());
                }
                // 更新已选中的同事
                for (int i = 0; i < selectedStaffs.size(); i++) {
                    // Replaces the selected entry with the freshly loaded object that has the same
                    // id, so selectedStaffs holds the same instances as staffList.
                    if (selectedStaffs.get(i).getId().equals(profileInfo.getId())) {
                        selectedStaffs.remove(i);
                        selectedStaffs.add(i, profileInfo);
                    }
                }
            }
            // 重新设定QuickIndex Bar
            updateStaffLetterBar(letters.toArray(new String[letters.size()]));
        }

        // Runs even when the list is empty. In that case the letter bar keeps its old letters, but
        // the adapter and the selection are still refreshed.
        staffAdapter.setData(staffList);

        // 选中提交过后的所有选中的
        selectedItems.clear();
        selectedItems.addAll(selectedGroups);
        selectedItems.addAll(selectedStaffs);
        selectedAdapter.setData(selectedItems);
        refreshSelection();
    }

    private void sortGroups() {
        // Unlike sortStaff there is no empty check, but onEventMainThread(GroupEvent) only calls
        // this with a non-empty list.
        Collections.sort(groupList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                Group group0 = (Group) arg0;
                Group group1 = (Group) arg1;
                String pinyin0 = PinyinUtils.normalize(group0.getName());
                String pinyin1 = PinyinUtils.normalize(group1.getName());
                group0.setFirstLetter(StringUtils.isEmpty(pinyin0) ? "#" : pinyin0.substring(0, 1));
                return pinyin0.compareTo(pinyin1);
            }
        });
        // 重新计算首字母
        letters.clear();

        for (Group group : groupList) {
            String pinyin = PinyinUtils.normalize(group.getName());
            char word = StringUtils.isEmpty(pinyin) ? '#' : pinyin.toCharArray()[0];
            if (word > 'Z' || word < 'A') {
                group.setFirstLetter("#");
            } else {
                group.setFirstLetter(pinyin.substring(0, 1));
            }
            // 首字母
            if (!letters.contains(group.getFirstLetter())) {
                letters.add(group.getFirstLetter());
            }
            // 更新已选中的部门
            for (int i = 0; i < selectedGroups.size(); i++) {
                if (selectedGroups.get(i).getId().equals(group.getId())) {
                    selectedGroups.remove(i);
                    selectedGroups.add(i, group);
                }
            }
        }

        // The only place the groups wait dialog is closed, so it stays open when a GroupEvent
        // comes back empty or with another mode.
        dismissWaitDialog();
        // 重新设定QuickIndex Bar
        updateGroupLetterBar(letters.toArray(new String[letters.size()]));

        // 选中提交过后的所有选中的
        selectedItems.clear();
        selectedItems.addAll(selectedGroups);
        selectedItems.addAll(selectedStaffs);
        groupAdapter.setData(groupList);
        refreshSelection();
    }

    /**
     * 按搜索关键字加载员工
     */
    private void loadStaff() {
        // Starts an asynchronous load whose result arrives as a ProfileInfoEvent, and that handler
        // closes the dialog. The parameters are an operation key and the current keyword.
        showWaitDialog();
        Business business = BusinessManager.getInstance().getBusiness(StaffBusiness.class);
        business.setParameters(new Object[]{"staff_contacts_list", searchKeyword});
        business.doBusiness();
    }

    /**
     * 加载全部的部门
     */
    private void loadGroups() {
        showWaitDialog();
        // dispatch queues the GROUP_LIST request with no arguments, and execute runs it. The
        // answer arrives as a GroupEvent.
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        dispatcher.dispatch(Mode.STAFF, Mode.GROUP_LIST, new Object[0]);
        dispatcher.execute();
    }

    /**
     * 根据关键字过滤员工
     *
     * @param key 关键字
     */
    private void filterStaff(String key) {
        // An empty key returns every stored staff member. Either way staffList becomes the
        // returned list, with no sorting, no new first letters and no change to the index bar.
        if (!StringUtils.isEmpty(key)) {
            staffList = DBBusiness.getInstance().getStaffByKeyword(key);
        } else {
            staffList = DBBusiness.getInstance().getStaff();
        }
        // 更新已选中的同事
        for (ProfileInfo profileInfo : staffList) {
            for (int i = 0; i < selectedStaffs.size(); i++) {
                if (selectedStaffs.get(i).getId().equals(profileInfo.getId())) {
                    selectedStaffs.remove(i);
                    selectedStaffs.add(i, profileInfo);
                }
            }
        }
        staffAdapter.setData(staffList);
        // 这些都是已选中的
        selectedItems.clear();
        selectedItems.addAll(selectedGroups);
        selectedItems.addAll(selectedStaffs);
    }

    /**
     * 接收所有员工的返回
     */
    public void onEventMainThread(ProfileInfoEvent event) {
        // The dialog is closed and the no-data view hidden even when the event carries no list; in
        // that case the current list stays as it is.
        dismissWaitDialog();
        rl_public_no_data.setVisibility(View.GONE);
        if (event != null && event.getProfileInfoList() != null) {
            // Cleared and refilled in place, so staffList keeps the same object that is passed to
            // the adapter.
            staffList.clear();
            staffList.addAll(event.getProfileInfoList());
            sortStaff();
        }
    }

    public void onEventMainThread(GroupEvent event) {
        // Any GroupEvent with a different mode, or with a null or empty list, shows the no-data
        // view and leaves groupList unchanged.
        if (Mode.GROUP_LIST.equals(event.getMode()) &&
                event.getGroups() != null && event.getGroups().size() > 0) {
            rl_public_no_data.setVisibility(View.GONE);
            groupList.clear();
            groupList.addAll(event.getGroups());
            sortGroups();
        } else {
            rl_public_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示选中的字母
     */
    protected void showLetterHint(String letter) {
        tipView.setText(letter);// 显示要显示的首字母
        tipView.setVisibility(View.VISIBLE);
        // Each call posts its own two-second hide and does not cancel earlier ones, so quick
        // letter changes can hide the hint two seconds after the first change.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 更新同事列表字母索引栏的布局
     */
    private void updateStaffLetterBar(String[] letters) {
        ViewGroup.LayoutParams params = connectIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The bar's height grows with the letter count out of 27 slots (A–Z plus "#"), within two
        // thirds of the screen. On a 1920 px tall screen with 9 letters: 1920 × 2 / 3 = 1280, and
        // 1280 × 9 / 27 = 426 px. It multiplies before dividing to keep integer precision.
        int viewHeight = dm.heightPixels * 2 / 3;
        params.height = viewHeight * letters.length / 27;
        connectIndexBar.setLayoutParams(params);
        connectIndexBar.setLETTERS(letters);
    }

    private void updateGroupLetterBar(String[] letters) {
        ViewGroup.LayoutParams params = groupIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        MainActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same sizing as the staff bar, applied to groupIndexBar.
        int viewHeight = dm.heightPixels * 2 / 3;
        params.height = viewHeight * letters.length / 27;
        groupIndexBar.setLayoutParams(params);
        groupIndexBar.setLETTERS(letters);
    }

    /**
     * Fills department rows into the same row layout used for staff. It shows the letter header, a
     * text badge from the first two characters of the name, the member count in the group line,
     * and a check mark set by id lookup in selectedItems. The image avatar is always hidden.
     */
    class GroupItemBinder implements ItemBinder<Group> {
        @Override
        public void bindItem(CommonAdapter.ViewHolder viewHolder, Group group, int position) {
            TextView letter = (TextView) viewHolder.getView(R.id.tv_item_staff_letter);
            TextView name = (TextView) viewHolder.getView(R.id.tv_item_staff_name);
            TextView group_name = (TextView) viewHolder.getView(R.id.tv_item_staff_group);
            RelativeLayout rl_member_item = (RelativeLayout) viewHolder.getView(R.id.rl_member_item_avatar);
            TextView tv_member_avatar = (TextView) viewHolder.getView(R.id.tv_member_item_avatar);
            ImageView img_avatar = (ImageView) viewHolder.getView(R.id.img_member_item_avatar);
            ImageView selected = (ImageView) viewHolder.getView(R.id.iv_member_checked);

            letter.setText(group.getFirstLetter());
            // 同一首字母的，只显示第一个
            if (position == 0 || !group.getFirstLetter().equals(groupList.get(position - 1).getFirstLetter())) {
                letter.setVisibility(View.VISIBLE);
            } else {
                letter.setVisibility(View.GONE);
            }

            //头像绑定
            rl_member_item.setVisibility(View.VISIBLE);
            img_avatar.setVisibility(View.GONE);
            selected.setVisibility(View.VISIBLE);
            tv_member_avatar.setBackgroundResource(R.drawable.shape_group_avatar);

            name.setText(group.getName());
            tv_member_avatar.setText(group.getName().length() > 2 ? group.getName().substring(0, 2) : group.getName());

            group_name.setText(group.getUserCount() + "人");

            selected.setSelected(false);
            selected.setSelected(isGroupSelected(group));

        }
    }

    /**
     * Fills the avatar strip. A person's badge shows the last two characters of the full name, and
     * any other item is cast to Group and shows the first two characters of its name, so
     * selectedItems must hold only ProfileInfo and Group objects.
     */
    private class InvitationAvatarBinder implements ItemBinder<BaseBean> {
        @Override
        public void bindItem(CommonAdapter.ViewHolder viewHolder, BaseBean baseBean, int i) {
            TextView name = (TextView) viewHolder.getView(R.id.tv_contact_name);
            // 如果是人
            if (baseBean instanceof ProfileInfo) {
                name.setBackgroundResource(R.drawable.shape_invitation_avatar);
                name.setText(((ProfileInfo) baseBean).getFullName().length() > 2 ?
                        ((ProfileInfo) baseBean).getFullName().substring(((ProfileInfo) baseBean).getFullName().length() - 2) :
                        ((ProfileInfo) baseBean).getFullName());
            } else {
                // 如果是Group的
                name.setText(((Group) baseBean).getName().length() > 2 ?
                        ((Group) baseBean).getName().substring(0, 2) :
                        ((Group) baseBean).getName());
                name.setBackgroundResource(R.drawable.shape_group_avatar);
            }
        }
    }
}
