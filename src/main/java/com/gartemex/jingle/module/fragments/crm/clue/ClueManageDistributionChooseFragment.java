/*
 * Lets the user choose who receives a batch of clues, either individual staff members or one agent
 * group, and passes that choice on to the execution page. Arguments read in onResume supply the
 * distribution params, the page to return to and which tab opens first. Switching tabs sends a
 * server request, and its result comes back through an EventBus event handled on the main thread.
 * The staff list is sorted by normalized name, grouped under first letters and tied to a quick
 * index bar, while typing filters it from the local database. Selection state in selectedUsers and
 * selectedGroup controls both row highlighting in onBind and whether the title's Next action is
 * enabled.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.entity.bean.AgentGroup;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.event.AgentGroupEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the row binder for both list adapters, so onBind must tell staff rows from group rows by
 * the item's runtime type.
 */
public class ClueManageDistributionChooseFragment extends JingleBaseFragment implements ListItemBinder<Object> {
    /**
     * 数据列表
     */
    @Bind(R.id.rl_main_data_list)
    RelativeLayout rl_main_data_list;
    /**
     * 分配提示
     */
    @Bind(R.id.tv_distribution_total)
    TextView tv_distribution_total;
    /**
     * 搜索框
     */
    @Bind(R.id.et_staff_list_search)
    EditText et_staff_list_search;

    @Bind(R.id.lv_staff_main)
    ListView lv_staff_main;

    @Bind(R.id.rl_data_list_user)
    RelativeLayout rl_data_list_user;

    @Bind(R.id.rl_user_search)
    RelativeLayout rl_user_search;

    @Bind(R.id.lv_group_main)
    ListView lv_group_main;


    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;
    @Bind(R.id.tv_public_no_data)
    TextView tv_public_no_data;
    /**
     * navigateLetterShow and quickIndexBar are found by id in initData rather than bound, so they
     * stay null until initData has run.
     */
    private TextView navigateLetterShow;
    private QuickIndexBar quickIndexBar;

    /**
     * userAdapter shows this list. searchStaff swaps in a new list object, while the profile event
     * refills whichever list is current, so code must read the field each time instead of keeping
     * a reference.
     */
    private ArrayList<ProfileInfo> userList = new ArrayList<ProfileInfo>();
    /**
     * Checked staff members. When the list reloads, each entry is swapped for the object with the
     * same id.
     */
    private ArrayList<ProfileInfo> selectedUsers = new ArrayList<>();

    private ArrayList<AgentGroup> groupList = new ArrayList<>();
    /**
     * The single chosen group. It is kept across reloads and matched to rows by id.
     */
    private AgentGroup selectedGroup;
    /**
     * Each distinct first letter, in sorted order, fed to the quick index bar.
     */
    private ArrayList<String> letterIndex = new ArrayList<>();
    private BaseListAdapter<ProfileInfo> userAdapter;
    private BaseListAdapter<AgentGroup> groupAdapter;
    private ClueDistributionParams distributionParams;

    private String totalText;
    /**
     * Sent with the server staff request. It changes only when the keyboard's search action is
     * pressed, not on every keystroke.
     */
    private String searchKeyword = "";
    @Bind(R.id.tv_distribution_switch_user)
    TextView tv_distribution_switch_user;
    @Bind(R.id.tv_distribution_switch_group)
    TextView tv_distribution_switch_group;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The inflated layout carries its own title, which is why the base title bar is hidden in
        // initViews and this one is used instead.
        rootView = ViewUtils.inflate(R.layout.fragment_clue_distribution_choose);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_distribution_choose);
        commonTitle.showLeftIconAndRightText("线索分配", R.mipmap.btn_pub_title_back, getString(R.string.user_password_find_next), this);
        commonTitle.setRightTextColor(getResources().getColor(R.color.color_cddcff));
        // Next starts disabled and dimmed. It becomes enabled when a staff member is selected,
        // when a group with user ids is chosen, or when groups load.
        commonTitle.getRightLayout().setEnabled(false);
        navigateLetterShow = (TextView) rootView.findViewById(R.id.tv_navigate_letter_show);
        quickIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
        quickIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                showLetterTip(letter);
                // Scans in list order and jumps to the first row whose letter matches; because the
                // list is sorted, that row is the top of the letter's block. If no row matches,
                // only the tip is shown.
                for (int i = 0; i < userList.size(); i++) {
                    if (TextUtils.equals(letter, userList.get(i).getFirstLetter())) {
                        lv_staff_main.setSelection(i);
                        return;
                    }
                }
            }
        });
        SearchTextWatcher tw = new SearchTextWatcher();
        // Each keystroke filters from the local database through searchStaff without any server
        // request.
        et_staff_list_search.addTextChangedListener(tw);
        et_staff_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard search action starts a server request, using the trimmed text,
                // and the reply arrives as a ProfileInfoEvent. Other actions return false, so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //即搜索按钮按下的动作
                    searchKeyword = et_staff_list_search.getText().toString().trim();
                    loadStaffList();
                    ViewUtils.toggleSoftInput(true, et_staff_list_search);
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void initTitleBar() {
        // totalText is still null until onResume reads the arguments, and onResume sets this text
        // again.
        tv_distribution_total.setText(totalText);
        tv_distribution_switch_user.setSelected(true);
        // Both adapters use the same row layout with this fragment as binder, and each wraps its
        // list as it is at this moment.
        userAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_clue_distribution_choose, this, userList);
        groupAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.listitem_clue_distribution_choose, this, groupList);
        lv_staff_main.setAdapter(userAdapter);
        lv_group_main.setAdapter(groupAdapter);

    }

    /**
     * targetClass is the page onFinish returns to. showUserList records the active tab and
     * defaults to staff.
     */
    private Class targetClass;
    private Bundle argumentsBundle;
    private boolean showUserList = true;

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are read on every resume, so coming back to the page reapplies the tab stored
        // under fragment_logo and reloads that tab's data.
        argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            if (argumentsBundle.getSerializable("fragment_params_class") != null)
                targetClass = (Class) argumentsBundle.getSerializable("fragment_params_class");
            showUserList = argumentsBundle.getBoolean("fragment_logo", true);
            if (argumentsBundle.getSerializable("fragment_params") != null)
                distributionParams = (ClueDistributionParams) argumentsBundle.getSerializable("fragment_params");
            // When the bundle has no params, this uses the distributionParams kept from an earlier
            // resume.
            totalText = getString(R.string.clue_manage_distribution_total, distributionParams.getClueCheckedSize());
            tv_distribution_total.setText(totalText);
            if (showUserList) {
                selectUserList();
            } else {
                selectGroupList();
            }
        }
        // Listeners are attached only while the inherited resumed flag is false. When the flag is
        // true it is just reset, so the next resume attaches them again.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @OnClick(R.id.rl_distribution_switch_user)
    void selectUserList() {
        showUserList = true;
        rl_user_search.setVisibility(View.VISIBLE);
        tv_distribution_switch_user.setSelected(true);
        tv_distribution_switch_user.setTextColor(getResources().getColor(R.color.color_79a0fd));
        tv_distribution_switch_group.setSelected(false);
        tv_distribution_switch_group.setTextColor(getResources().getColor(R.color.color_666666));
        rl_data_list_user.setVisibility(View.VISIBLE);
        lv_group_main.setVisibility(View.GONE);
        // With typed filter text the local search runs; otherwise the full list is requested from
        // the server using searchKeyword.
        String keyword = et_staff_list_search.getText().toString();
        if (!StringUtils.isEmpty(keyword))
            searchStaff(keyword);
        else
            loadStaffList();
    }

    @OnClick(R.id.rl_distribution_switch_group)
    void selectGroupList() {
        showUserList = false;
        // The search row is hidden on the group tab, and groups are always requested from the
        // server when the tab is shown.
        rl_user_search.setVisibility(View.GONE);
        tv_distribution_switch_user.setTextColor(getResources().getColor(R.color.color_666666));
        tv_distribution_switch_user.setSelected(false);
        tv_distribution_switch_group.setTextColor(getResources().getColor(R.color.color_79a0fd));
        tv_distribution_switch_group.setSelected(true);
        rl_data_list_user.setVisibility(View.GONE);
        lv_group_main.setVisibility(View.VISIBLE);
        loadAgentGroups();
    }

    @Override
    protected void onDebouncedClick(View view) {
        super.onDebouncedClick(view);
        switch (view.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                // A fresh bundle carries the current tab and the params forward, so the execution
                // page knows which mode was chosen.
                argumentsBundle = new Bundle();
                argumentsBundle.putBoolean("fragment_logo", showUserList);
                if (showUserList) {
                    // Staff mode clears any group left from an earlier group choice. Choice users
                    // are replaced only when at least one is selected; otherwise the params keep
                    // their earlier users.
                    distributionParams.setAgentGroup(null);
                    if (selectedUsers.size() > 0)
                        distributionParams.setChoiceUser(selectedUsers);
                } else {
                    if (selectedGroup != null) {
                        // Maps the group's numeric user ids to active profiles by comparing each
                        // id with the profile's string id, and ids with no active profile are
                        // skipped. Example: ids [12, 7] with active profiles "7" and "12" yield
                        // the profile for 12, then the one for 7, following the group's order.
                        ArrayList<ProfileInfo> profileInfos = BusinessDatabase.getInstance().getActiveProfiles();
                        ArrayList<ProfileInfo> groupUsers = new ArrayList<>();
                        if (selectedGroup.getUserIds() != null && selectedGroup.getUserIds().size() > 0) {
                            for (Integer uid : selectedGroup.getUserIds()) {
                                for (ProfileInfo info : profileInfos) {
                                    if (info.getId().equalsIgnoreCase(String.valueOf(uid))) {
                                        groupUsers.add(info);
                                        break;
                                    }
                                }
                            }
                        }
                        distributionParams.setChoiceUser(groupUsers);
                        distributionParams.setAgentGroup(selectedGroup);
                        // A group with no active members disables Next and breaks out of the
                        // switch without opening the next page, even though the params already
                        // hold the empty choice.
                        if (groupUsers.size() == 0) {
                            commonTitle.getRightLayout().setEnabled(false);
                            commonTitle.setRightTextColor(getResources().getColor(R.color.color_cddcff));
                            break;
                        }
                    }
                }
                // In group mode with no group selected, the params go forward unchanged.
                argumentsBundle.putSerializable("fragment_params", distributionParams);
                startPageWithTransition(
                        ClueManageDistributionExecFragment.class,
                        argumentsBundle,
                        1,
                        1);
                break;
        }
    }

    private void onFinish() {
        // Everything is cleared before returning, so a later visit starts with nothing chosen.
        userList.clear();
        groupList.clear();
        selectedUsers.clear();
        selectedGroup = null;
        startPageWithTransition(targetClass, null, 1, 2);
    }

    @OnItemClick(R.id.lv_staff_main)
    void usersItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row toggles it in or out of selectedUsers. Next stays enabled exactly while at
        // least one staff member is selected.
        if (selectedUsers.contains(userList.get(position))) {
            selectedUsers.remove(userList.get(position));
        } else {
            selectedUsers.add(userList.get(position));
        }
        userAdapter.notifyDataSetChanged();
        boolean canNext = selectedUsers.size() > 0;
        commonTitle.getRightLayout().setEnabled(canNext);
        commonTitle.setRightTextColor(canNext ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_cddcff));
    }

    @OnItemClick(R.id.lv_group_main)
    void groupItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A different group replaces the previous one, and tapping the selected group again keeps
        // it selected. Next depends only on whether the chosen group lists any user ids.
        if (selectedGroup == null || groupList.get(position).getId() != selectedGroup.getId())
            selectedGroup = groupList.get(position);
        if (selectedGroup.getUserIds() != null && selectedGroup.getUserIds().size() > 0) {
            commonTitle.getRightLayout().setEnabled(true);
            commonTitle.setRightTextColor(getResources().getColor(R.color.white));
        } else {
            commonTitle.getRightLayout().setEnabled(false);
            commonTitle.setRightTextColor(getResources().getColor(R.color.color_cddcff));
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, Object item, int position) {
        ImageView iv_select_item = (ImageView) holder.findView(R.id.iv_select_item);
        TextView tv_item_name = (TextView) holder.findView(R.id.tv_item_name);
        TextView tv_item_group_by_letter = (TextView) holder.findView(R.id.tv_item_group_by_letter);
        // The item type decides the row style: staff rows may show a letter header, and group rows
        // never do.
        if (item instanceof ProfileInfo) {
            ProfileInfo profile = (ProfileInfo) item;
            tv_item_name.setText(profile.getFullName());
            tv_item_group_by_letter.setText(profile.getFirstLetter());
            // The header appears only where the letter changes, judged against userList at
            // position - 1, so this relies on the adapter showing userList in the same order.
            // Example: letters A, A, B show headers on rows 0 and 2.
            if (position != 0) {
                String firstLetter = profile.getFirstLetter();
                String preFirstLetter = userList.get(position - 1).getFirstLetter();
                if (firstLetter.equals(preFirstLetter)) {
                    tv_item_group_by_letter.setVisibility(View.GONE);
                } else {
                    tv_item_group_by_letter.setVisibility(View.VISIBLE);
                }
            } else {
                tv_item_group_by_letter.setVisibility(View.VISIBLE);
            }
            iv_select_item.setSelected(selectedUsers.contains(profile));
        } else {
            AgentGroup group = (AgentGroup) item;
            tv_item_name.setText(group.getName());
            tv_item_group_by_letter.setText("");
            tv_item_group_by_letter.setVisibility(View.GONE);
            // Matching is by id, so a selectedGroup kept from an earlier load still highlights its
            // row in a freshly loaded list.
            iv_select_item.setSelected(selectedGroup != null ? selectedGroup.getId() == group.getId() : false);
        }
    }


    private void sortProfiles() {
        if (userList != null && userList.size() > 0) {
            // Orders staff by names normalized through PinyinUtils. The comparator also writes a
            // first letter onto lhs, and the loop below overwrites that letter for every profile.
            Collections.sort(userList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareProfiles((ProfileInfo) lhs, (ProfileInfo) rhs);
                }

                public int compareProfiles(ProfileInfo lhs, ProfileInfo rhs) {
                    String fullNameLhs = PinyinUtils.normalize(lhs.getFullName());
                    String fullNameRhs = PinyinUtils.normalize(rhs.getFullName());
                    lhs.setFirstLetter(StringUtils.isEmpty(fullNameLhs) ? "#" : fullNameLhs.substring(0, 1));
                    return fullNameLhs.compareTo(fullNameRhs);
                }
            });
            letterIndex.clear();
            for (ProfileInfo profile : userList) {
                String fullName = PinyinUtils.normalize(profile.getFullName());
                // An empty normalized name falls back to '#'. Only a first char from 'A' to 'Z'
                // (codes 65 to 90) becomes the letter; anything else, lowercase included, is
                // grouped under '#'.
                char firstChar = StringUtils.isEmpty(fullName) ? "#".toCharArray()[0] : fullName.toCharArray()[0];
                if (firstChar <= 90 && firstChar >= 65) {
                    profile.setFirstLetter(fullName.substring(0, 1));
                } else {
                    profile.setFirstLetter("#");
                }
                // Letters are added in first-seen order, which follows the sorted list.
                if (!letterIndex.contains(profile.getFirstLetter()))
                    letterIndex.add(profile.getFirstLetter());
                // Each selected entry is replaced by the same-id object from the new list, so the
                // contains checks in onBind and usersItemClick find the loaded objects.
                for (int i = 0; i < selectedUsers.size(); i++) {
                    if (selectedUsers.get(i).getId().equals(profile.getId())) {
                        selectedUsers.remove(i);
                        selectedUsers.add(i, profile);
                    }
                }
            }
            updateLetterIndex(letterIndex.toArray(new String[letterIndex.size()]));
            rl_public_no_data.setVisibility(View.GONE);
            rl_main_data_list.setVisibility(View.VISIBLE);
        }
        // The adapter is reset even when the list is empty, but in that case the no-data panel is
        // not shown here.
        userAdapter.setItems(userList);
    }

    private void loadStaffList() {
        // The reply arrives asynchronously as a ProfileInfoEvent, whose handler dismisses this
        // dialog.
        ensureLoadingDialog();
        ServiceLocator.getInstance()
                .createService(EmployeesBusiness.class, StaffBusiness.class)
                .getStaffList(searchKeyword);
    }

    private void loadAgentGroups() {
        // The reply arrives asynchronously as an AgentGroupEvent.
        ensureLoadingDialog();
        ServiceLocator.getInstance()
                .createService(EmployeesBusiness.class, StaffBusiness.class)
                .agentGroups();
    }

    private void searchStaff(String fullName) {
        if (!StringUtils.isEmpty(fullName)) {
            // Assigns a new list object from the local database, and empty text returns all active
            // profiles. Unlike the server path, this result is neither sorted nor letter-indexed
            // here.
            userList = BusinessDatabase.getInstance().searchProfiles(fullName);
        } else {
            userList = BusinessDatabase.getInstance().getActiveProfiles();
        }
        for (ProfileInfo profile : userList) {
            for (int i = 0; i < selectedUsers.size(); i++) {
                if (selectedUsers.get(i).getId().equals(profile.getId())) {
                    selectedUsers.remove(i);
                    selectedUsers.add(i, profile);
                }
            }
        }
        // An empty result shows the no-data panel with its not-found message and hides the list.
        if (userList != null && userList.size() > 0) {
            rl_public_no_data.setVisibility(View.GONE);
            rl_main_data_list.setVisibility(View.VISIBLE);
        } else {
            rl_public_no_data.setVisibility(View.VISIBLE);
            tv_public_no_data.setText("亲，没找到你想要的员工");
            rl_main_data_list.setVisibility(View.GONE);
        }
        userAdapter.setItems(userList);
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including deleting back to empty, which brings back all active
            // profiles.
            String fullName = s.toString();
            searchStaff(fullName);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfoEvent event) {
        // The dialog is dismissed and the list shown before the payload is checked, so a null list
        // leaves the current rows in place.
        dismissLoadingDialog();
        rl_public_no_data.setVisibility(View.GONE);
        rl_main_data_list.setVisibility(View.VISIBLE);
        // Next reflects selections carried over from before the reload.
        if (selectedUsers.size() > 0) {
            commonTitle.getRightLayout().setEnabled(true);
            commonTitle.setRightTextColor(getResources().getColor(R.color.white));
        } else {
            commonTitle.getRightLayout().setEnabled(false);
            commonTitle.setRightTextColor(getResources().getColor(R.color.color_cddcff));
        }
        if (event != null && event.getProfileInfoList() != null) {
            userList.clear();
            userList.addAll(event.getProfileInfoList());
            sortProfiles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AgentGroupEvent event) {
        // On a non-empty result, an earlier selectedGroup is kept; otherwise the first group
        // becomes selected, so Next can be enabled. A null or empty result shows the no-data panel
        // and disables Next.
        if (event.getGroups() != null && event.getGroups().size() > 0) {
            rl_public_no_data.setVisibility(View.GONE);
            rl_main_data_list.setVisibility(View.VISIBLE);
            groupList.clear();
            groupList.addAll(event.getGroups());
            selectedGroup = selectedGroup == null ? groupList.get(0) : selectedGroup;
            groupAdapter.notifyDataSetChanged();
            commonTitle.getRightLayout().setEnabled(true);
            commonTitle.setRightTextColor(getResources().getColor(R.color.white));
        } else {
            tv_public_no_data.setText("亲，赶快把员工组从火星找回，再次分配");
            rl_public_no_data.setVisibility(View.VISIBLE);
            rl_main_data_list.setVisibility(View.GONE);
            commonTitle.getRightLayout().setEnabled(false);
            commonTitle.setRightTextColor(getResources().getColor(R.color.color_cddcff));
        }
    }


    /**
     * 显示索引首字母
     */
    protected void showLetterTip(String s) {
        // Each call shows the letter and posts its own hide after 2000 ms on a new Handler for the
        // current thread.
        navigateLetterShow.setText(s);
        navigateLetterShow.setVisibility(View.VISIBLE);
        /**
         * 2秒后隐藏首字母提示
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateLetterShow.setVisibility(View.GONE);
            }
        }, 2000);

    }

    /**
     * ********************* 按字母个数更新快速索引栏的高度 **********************
     */
    private void updateLetterIndex(String[] letters) {
        // The bar height is two thirds of the screen height times the letter count over 27, in
        // integer math. Example: a height of 1920 gives 1280, and 5 letters give 1280*5/27 = 237.
        int measuredHeight = ScreenInfo.getInstance(getContext()).screenHeight * 2 / 3;
        ViewGroup.LayoutParams layoutParams = quickIndexBar.getLayoutParams();
        layoutParams.height = measuredHeight * letters.length / 27;//计算出实际高度
        quickIndexBar.setLayoutParams(layoutParams);
        quickIndexBar.setLETTERS(letters);
    }


}
