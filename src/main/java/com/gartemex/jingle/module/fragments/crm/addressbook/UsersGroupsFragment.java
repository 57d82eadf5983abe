/*
 * Lets the user pick colleagues and groups from two tabbed lists, then sends the combined
 * selection back to the fragment that opened this one. onResume reads that caller's class and any
 * preselected profiles and groups from the arguments. Each tab asks the StaffBusiness service for
 * data, and the results are applied when ProfileInfoEvent or GroupEvent handlers run on the main
 * thread. Those handlers sort the items by normalized pinyin, give each an index letter, rebuild
 * the side index bar and rebind selected entries to the freshly loaded objects. The selection is
 * kept in selectedProfiles, selectedGroups and their union selectedBeans; selectedBeans drives the
 * avatar strip at the bottom and is what confirm passes on.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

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
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.PageLoadCallback;
import com.gartemex.jingle.common.ui.views.QuickIndexBar;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PinyinUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.cache.BusinessDatabase;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.GroupEvent;
import com.gartemex.jingle.module.entity.event.ProfileInfoEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同事群组
 *
 */
public class UsersGroupsFragment extends JingleBaseFragment implements ListItemBinder<ProfileInfo> {
    @Bind(R.id.lv_staff_main)
    ListView lv_staff_main;
    @Bind(R.id.tv_search_cancel)
    TextView tv_search_cancel;
    @Bind(R.id.img_staff_search_clear)
    ImageView img_staff_search_clear;
    @Bind(R.id.et_staff_list_search)
    EditText et_staff_list_search;
    @Bind(R.id.rl_users_main)
    RelativeLayout rl_users_main;
    @Bind(R.id.pcfl_staff_list_ptr)
    PtrClassicFrameLayout pcfl_staff_list_ptr;

    @Bind(R.id.rl_group_main)
    RelativeLayout rl_group_main;
    @Bind(R.id.lv_group_main)
    ListView lv_group_main;
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;
    @Bind(R.id.tv_select_member_name)
    TextView tv_select_member_name;
    @Bind(R.id.btn_selected_confirm)
    Button btn_selected_confirm;
    @Bind(R.id.hscroll_selected_container)
    HorizontalScrollView hscroll_selected_container;

    /**
     * Backing list for profileAdapter. The event handler clears and refills it in place, but
     * filterProfiles replaces it with a new list from the database.
     */
    private ArrayList<ProfileInfo> profileList;
    private BaseListAdapter<ProfileInfo> profileAdapter;
    private BaseListAdapter<Group> groupAdapter;
    private BaseListAdapter<BaseBean> selectedAdapter;
    private ArrayList<Group> groupList;

    private ArrayList<ProfileInfo> selectedProfiles = new ArrayList<>();//已选择的人
    /**
     * Toggled by groupItemClick and seeded from the arguments; used together with selectedProfiles
     * whenever selectedBeans is rebuilt.
     */
    private ArrayList<Group> selectedGroups = new ArrayList<>();//已选择的群

    private QuickIndexBar connectIndexBar;
    private QuickIndexBar groupIndexBar;
    private TextView contactsCenterText;
    /**
     * Shared by both sort methods and cleared at the start of each, so it only holds the letters
     * of whichever list was indexed last.
     */
    private ArrayList<String> letterList = new ArrayList<>();
    /**
     * Shared with selectedAdapter and sent on confirm. After a list load it holds groups first,
     * then profiles. Clicks add new entries at the end.
     */
    private ArrayList<BaseBean> selectedBeans = new ArrayList<>();
    private Bundle bundle;
    /**
     * Compared by reference, so the preselection is reset only when a different Bundle arrives.
     * Coming back from another page with the same arguments keeps what the user picked.
     */
    private Bundle lastArguments;
    /**
     * Fragment to return to, taken from the "fragment_params_class" argument; both confirm and
     * goBack navigate to it.
     */
    private Class paramsClass;
    /**
     * Sent to the staff service by loadStaffList. It changes only on the IME search action and is
     * reset by searchCancel and searchClear; plain typing filters locally instead.
     */
    private String searchKeyword = "";

    @Override
    public void initViews() {
        // The fragment hides the base title bar and uses the CommonTitle from its own layout,
        // found in initData.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // rootView and commonTitle are inherited fields. The views found here, including both
        // index bars and the centre tip text, are used later by the listeners and adapters.
        rootView = ViewUtils.inflate(R.layout.fragment_users_groups);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_users_groups);
        String[] tabs = new String[]{ViewUtils.getString(R.string.title_colleague), ViewUtils.getString(R.string.title_group)};
        // Passing this as the listener routes clicks on the left and right tabs to
        // onDebouncedClick as title_centerSwitch_left and title_centerSwitch_right.
        commonTitle.showCenterSwitch(tabs, R.mipmap.btn_pub_title_back, this);
        contactsCenterText = (TextView) rootView.findViewById(R.id.tv_invitation_contacts_center);
        connectIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_connect_contact);
        groupIndexBar = (QuickIndexBar) rootView.findViewById(R.id.quick_index_bar_group);

    }

    @Override
    public void initListeners() {
        // The confirm button uses the fragment's own click handling, which ends in the
        // btn_selected_confirm case of onDebouncedClick.
        btn_selected_confirm.setOnClickListener(this);
        //设置点击回退事件
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
        //刷新
        SalesClueManager.getInstance().setupRefreshView(pcfl_staff_list_ptr, new PageLoadCallback() {
            @Override
            public void onPageNeeded(int paramInt) {
            }

            @Override
            public void onReset() {
                loadStaffList();
            }
        });

        connectIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                //中间显示选择的字母
                showTip(letter);
                // 根据选择的字母，获取列表中该字母第一个元素的位置，让listview自动滚动到该位置
                for (int i = 0; i < profileList.size(); i++) {
                    String firstLetter = profileList.get(i).getFirstLetter();
                    if (TextUtils.equals(letter, firstLetter)) {
                        lv_staff_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        groupIndexBar.setOnLetterUpdateListener(new QuickIndexBar.LetterChangeListener() {
            @Override
            public void onLetterUpdate(String letter) {
                //中间显示选择的字母
                showTip(letter);
                // 根据选择的字母，获取列表中该字母第一个元素的位置，让listview自动滚动到该位置
                for (int i = 0; i < groupList.size(); i++) {
                    String firstLetter = groupList.get(i).getFirstLetter();
                    if (TextUtils.equals(letter, firstLetter)) {
                        lv_group_main.setSelection(i);
                        break;
                    }
                }
            }
        });

        // Two search paths: every text change filters the local database through
        // SearchTextWatcher, while the IME search action asks the service using the trimmed
        // keyword.
        SearchTextWatcher searchWatcher = new SearchTextWatcher();
        et_staff_list_search.addTextChangedListener(searchWatcher);
        et_staff_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false lets other editor actions go
                // through their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = et_staff_list_search.getText().toString().trim();
                    loadStaffList();
                    ViewUtils.toggleSoftInput(true, et_staff_list_search);
                    return true;
                }
                return false;
            }
        });

        et_staff_list_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus, the cancel button stays visible as long as text
                // remains, so the user can still cancel the search.
                if (hasFocus) {
                    tv_search_cancel.setVisibility(View.VISIBLE);
                } else if (StringUtils.isEmpty(et_staff_list_search.getText())) {
                    tv_search_cancel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        // The lists are created only once and reused as adapter backing lists, so code elsewhere
        // clears and refills them in place.
        if (profileList == null) {
            profileList = new ArrayList<>();
        }
        if (groupList == null) {
            groupList = new ArrayList<>();
        }
        profileAdapter = new BaseListAdapter<ProfileInfo>(AppContext.getContext(), R.layout.listitem_address_book_staff, this, profileList);
        groupAdapter = new BaseListAdapter<Group>(AppContext.getContext(), R.layout.listitem_address_book_staff, new GroupItemBinder(), groupList);
        lv_staff_main.setAdapter(profileAdapter);
        lv_group_main.setAdapter(groupAdapter);

        // selectedAdapter is given selectedBeans directly, so later changes to that list show
        // after setItems or a refresh.
        selectedAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.item_invitation_avatar, new SelectedAvatarBinder(), selectedBeans);
        gv_selected_contact_show.setAdapter(selectedAdapter);

        // Sizes the avatar strip for the current selection; with nothing selected its width is
        // zero.
        updateSelectedLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        //接收传来的参数
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("fragment_params_class") != null) {
                paramsClass = (Class) bundle.getSerializable("fragment_params_class");
            }
            if (bundle != lastArguments) {
                lastArguments = bundle;
                selectedProfiles.clear();
                if (bundle.getSerializable("fragment_params") != null) {
                    selectedProfiles.addAll((ArrayList<ProfileInfo>) bundle.getSerializable("fragment_params"));
                }
                selectedGroups.clear();
                if (bundle.getSerializable("fragment_logo") != null) {
                    selectedGroups.addAll((ArrayList<Group>) bundle.getSerializable("fragment_logo"));
                }
                selectedBeans.clear();
                // Only groups go into selectedBeans here. Preselected profiles are added once the
                // staff list has loaded, in sortAndIndexProfiles.
                selectedBeans.addAll(selectedGroups);
            }
            // Every resume that has arguments switches back to the colleague tab and reloads the
            // staff list.
            onFinish();
        }
        // The summary is cleared here and written again by refreshSelectionState after the list
        // loads.
        tv_select_member_name.setText("");
        // resumed is inherited. Listeners are attached on a fresh entry. When returning from
        // another page the flag is only reset, so listeners are not added twice.
        if (!resumed) { /*不是从其他界面返回*/
            initListeners();
        } else {
            resumed = false;
        }
    }

    /**
     * Shows the colleague tab and hides the group tab, then requests staff data; the list fills in
     * when the ProfileInfoEvent is handled.
     */
    private void onFinish() {
        commonTitle.selectTab(0);//刚进入界面时显示左边tab
        rl_users_main.setVisibility(View.VISIBLE);
        rl_group_main.setVisibility(View.GONE);
        loadStaffList();//显示联系人
    }

    /**
     * Handles clicks from the title bar tabs, the title back area and the confirm button.
     */
    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_centerSwitch_left:
                // 显示同事
                onFinish();
                break;
            case R.id.title_centerSwitch_right:
                // 显示部门
                commonTitle.selectTab(1);
                rl_users_main.setVisibility(View.GONE);
                rl_group_main.setVisibility(View.VISIBLE);
                loadGroupList();
                break;
            case R.id.btn_selected_confirm:
                // Sends selectedBeans to the caller under "fragment_params_operate", then drops
                // this fragment from the cache so the next visit starts fresh. If switchFragment
                // throws, the exception is only printed and the fragment stays cached.
                try {
                    bundle = new Bundle();
                    bundle.putSerializable("fragment_params_operate", selectedBeans);
                    switchFragment(paramsClass, bundle, 1);
                    getBaseActivity().fragmentCache.removeCachedFragment(UsersGroupsFragment.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Leaves without a selection: the caller is opened with a null bundle, so it receives nothing.
     * Both lists are emptied and the cached fragment is removed.
     */
    private void goBack() {
        profileList.clear();
        groupList.clear();
        startPageWithTransition(paramsClass, null, 1, 2);
        getBaseActivity().fragmentCache.removeCachedFragment(UsersGroupsFragment.class);
    }

    /**
     * 下边选中栏的layout
     */
    private void updateSelectedLayout() {
        int itemCount = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float nDensity = dm.density;  // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        int nGridViewWidth = (int) (itemCount * (41) * nDensity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nGridViewWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);
        int numColumns = selectedAdapter.getCount();
        gv_selected_contact_show.setNumColumns(numColumns);
    }

    @OnClick(R.id.tv_search_cancel)
    void searchCancel() {
        et_staff_list_search.setText(null);
        tv_search_cancel.setVisibility(View.GONE);
        searchKeyword = "";
        loadStaffList();
    }

    @OnClick(R.id.img_staff_search_clear)
    void searchClear() {
        et_staff_list_search.setText(null);
        searchKeyword = "";
    }

    @OnClick(R.id.tv_company_structure)
    void goCompanyStructure() {
        // Opens the company structure page. This class is passed as its return target, the current
        // selection is passed as well, and the original caller goes under "fragment_params_sec" so
        // it can be restored later.
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_params_class", getClass());
        bundle.putSerializable("fragment_params", selectedBeans);
        bundle.putSerializable("fragment_params_sec", paramsClass);
        bundle.putString("fragment_params_operate", AppConfig.COMMUNICATION_MODES[2]);
        startPageWithTransition(CompanyStructureFragment.class, bundle, 1, 1);
    }

    @OnItemClick(R.id.lv_staff_main)
    void usersItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedProfiles.contains(profileList.get(position))) {
            selectedProfiles.remove(profileList.get(position));
            selectedBeans.remove(profileList.get(position));
        } else {
            selectedProfiles.add(profileList.get(position));
            selectedBeans.add(profileList.get(position));
        }
        // Redraws the rows so the check marks, read through isProfileSelected, show the change.
        profileAdapter.notifyDataSetChanged();
        refreshSelectionState();
    }

    @OnItemClick(R.id.lv_group_main)
    void groupItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectedGroups.contains(groupList.get(position))) {
            selectedGroups.remove(groupList.get(position));
            selectedBeans.remove(groupList.get(position));
        } else {
            selectedGroups.add(groupList.get(position));
            selectedBeans.add(groupList.get(position));
        }
        groupAdapter.notifyDataSetChanged();
        refreshSelectionState();
    }

    /**
     * 刷新已选状态
     */
    private void refreshSelectionState() {
        if (selectedProfiles.size() > 0 || selectedGroups.size() > 0) {
            btn_selected_confirm.setClickable(true);
            btn_selected_confirm.setEnabled(true);

            tv_select_member_name.setVisibility(View.VISIBLE);

            tv_select_member_name.setText("同事" + selectedProfiles.size() + "人" + "," + "部门" + selectedGroups.size() + "个");
        } else {
            btn_selected_confirm.setEnabled(false);
            tv_select_member_name.setVisibility(View.GONE);
        }
        // The strip is resized before the adapter gets the new items, so it has a matching width
        // and column count.
        updateSelectedLayout();
        selectedAdapter.setItems(selectedBeans);
        // The scroll is posted so it runs after the grid has been laid out at its new width;
        // scrolling right then brings the newest avatar into view.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Checks selectedBeans by id rather than selectedProfiles, so the check mark follows the
     * combined list that feeds the avatar strip.
     */
    private boolean isProfileSelected(String Id) {
        for (BaseBean bean : selectedBeans) {
            if (bean instanceof ProfileInfo) {
                if (((ProfileInfo) bean).getId().equals(Id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, ProfileInfo profile, int position) {
        TextView tv_item_staff_letter = (TextView) holder.findView(R.id.tv_item_staff_letter);
        TextView tv_item_staff_name = (TextView) holder.findView(R.id.tv_item_staff_name);
        TextView tv_item_staff_group = (TextView) holder.findView(R.id.tv_item_staff_group);
        TextView tv_item_staff_postion = (TextView) holder.findView(R.id.tv_item_staff_postion);
        RelativeLayout rl_member_item_avatar = (RelativeLayout) holder.findView(R.id.rl_member_item_avatar);
        final ImageView img_member_item_avatar = (ImageView) holder.findView(R.id.img_member_item_avatar);
        TextView tv_member_item_avatar = (TextView) holder.findView(R.id.tv_member_item_avatar);
        ImageView iv_member_checked = (ImageView) holder.findView(R.id.iv_member_checked);

        rl_member_item_avatar.setVisibility(View.VISIBLE);
        iv_member_checked.setVisibility(View.VISIBLE);
        // tv_item_staff_letter
        String currentLetter = profile.getFirstLetter();
        tv_item_staff_letter.setText(currentLetter);
        // The letter header shows only on the first row of each letter, judged against
        // profileList, so it depends on the adapter showing that list in sorted order. Letters
        // "A","A","B" at rows 0 to 2 show headers on rows 0 and 2.
        if (position != 0 && currentLetter.equals(profileList.get(position - 1).getFirstLetter())) {
            tv_item_staff_letter.setVisibility(View.GONE);
        } else {
            tv_item_staff_letter.setVisibility(View.VISIBLE);
        }
        tv_item_staff_name.setText(profile.getFullName());
        tv_item_staff_group.setText(profile.getGroupsName() + " | ");
        tv_item_staff_postion.setText(profile.getRolesName());

        iv_member_checked.setSelected(false);
        if (isProfileSelected(profile.getId())) {
            iv_member_checked.setSelected(true);
        }

        try {
            if (StringUtils.isNullOrEmpty(profile.getAvatarUrl())) {
                img_member_item_avatar.setVisibility(View.GONE);
                tv_member_item_avatar.setVisibility(View.VISIBLE);
                tv_member_item_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
                // Without an avatar URL, the text avatar shows the last two characters of the
                // name; a five-character name shows characters four and five.
                if (profile.getFullName().length() > 2) {
                    tv_member_item_avatar.setText(profile.getFullName().substring(profile.getFullName().length() - 2));
                } else {
                    tv_member_item_avatar.setText(profile.getFullName());
                }
            } else {
                img_member_item_avatar.setVisibility(View.VISIBLE);
                tv_member_item_avatar.setVisibility(View.GONE);
                //头像
                final String avatarUrl = profile.getAvatarUrl();
                // The tag records which URL this row wants now. When a recycled row is rebound to
                // another person, the tag changes, and the callbacks below ignore results from the
                // older load.
                img_member_item_avatar.setTag(R.id.img_member_item_avatar, avatarUrl);
                // A placeholder is shown until Glide delivers the image, so a recycled row never
                // shows the previous person's photo.
                img_member_item_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                Glide.with(AppContext.getContext()).load(profile.getAvatarUrl()).transform(new CircleCropTransformation(AppContext.getContext())).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (!avatarUrl.equals(img_member_item_avatar.getTag(R.id.img_member_item_avatar))) {
                            return;
                        }
                        img_member_item_avatar.setImageDrawable(glideDrawable);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (!avatarUrl.equals(img_member_item_avatar.getTag(R.id.img_member_item_avatar))) {
                            return;
                        }
                        img_member_item_avatar.setImageResource(R.mipmap.ic_connect_call_detail_acatar_no);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds one group row in the shared staff layout. It uses the same letter header rule against
     * groupList, always shows a text avatar with the first two characters of the name, and shows
     * the member count as "N人".
     */
    class GroupItemBinder implements ListItemBinder<Group> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, Group group, int position) {
            TextView tv_item_staff_letter = (TextView) holder.findView(R.id.tv_item_staff_letter);
            TextView tv_item_staff_name = (TextView) holder.findView(R.id.tv_item_staff_name);
            TextView tv_item_staff_group = (TextView) holder.findView(R.id.tv_item_staff_group);

            RelativeLayout rl_member_item_avatar = (RelativeLayout) holder.findView(R.id.rl_member_item_avatar);
            TextView tv_member_item_avatar = (TextView) holder.findView(R.id.tv_member_item_avatar);
            ImageView img_member_item_avatar = (ImageView) holder.findView(R.id.img_member_item_avatar);
            ImageView iv_member_checked = (ImageView) holder.findView(R.id.iv_member_checked);
            // tv_item_staff_letter
            String currentLetter = group.getFirstLetter();
            tv_item_staff_letter.setText(currentLetter);
            if (position != 0 && currentLetter.equals(groupList.get(position - 1).getFirstLetter())) {
                tv_item_staff_letter.setVisibility(View.GONE);
            } else {
                tv_item_staff_letter.setVisibility(View.VISIBLE);
            }
            rl_member_item_avatar.setVisibility(View.VISIBLE);
            img_member_item_avatar.setVisibility(View.GONE);
            iv_member_checked.setVisibility(View.VISIBLE);

            tv_member_item_avatar.setBackgroundResource(R.drawable.shape_group_avatar);

            tv_item_staff_name.setText(group.getName());

            tv_member_item_avatar.setText(group.getName().length() > 2 ? group.getName().substring(0, 2) : group.getName());

            tv_item_staff_group.setText(group.getUserCount() + "人");

            iv_member_checked.setSelected(false);
            iv_member_checked.setSelected(isGroupSelected(group));
        }
    }

    /**
     * Matches by id among the Group entries of selectedBeans, so a group counts as selected even
     * when its object comes from a different load.
     */
    private boolean isGroupSelected(Group group) {
        boolean flag = false;
        for (int k = 0; k < selectedBeans.size(); k++) {
            if (selectedBeans.get(k) instanceof Group) {
                if (group.getId().equals(((Group) selectedBeans.get(k)).getId())) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Sorts profileList by normalized full name, then assigns each item a first letter: an
     * uppercase A–Z start is kept, and anything else, including an empty result, becomes "#". The
     * comparator also sets letters, but the loop overwrites every one of them. letterList keeps
     * letters in their order of first appearance in the sorted list, which is the order the index
     * bar shows.
     */
    private void sortAndIndexProfiles() {
        if (profileList != null && profileList.size() > 0) {
            // sort
            Collections.sort(profileList, new Comparator<ProfileInfo>() {
                @Override
                public int compare(ProfileInfo p1, ProfileInfo p2) {
                    String p1py = PinyinUtils.normalize(p1.getFullName());
                    String p2py = PinyinUtils.normalize(p2.getFullName());

                    p1.setFirstLetter(StringUtils.isEmpty(p1py) ? "#" : p1py.substring(0, 1));

                    return p1py.compareTo(p2py);
                }
            });

            letterList.clear();
            // to py
            for (ProfileInfo p : profileList) {
                String py = PinyinUtils.normalize(p.getFullName());
                char firstLetter;
                if (StringUtils.isEmpty(py)) {
                    firstLetter = "#".toCharArray()[0];
                } else {
                    firstLetter = py.toCharArray()[0];
                }

                if (firstLetter <= 'Z' && firstLetter >= 'A') {
                    p.setFirstLetter(py.substring(0, 1));
                } else {
                    p.setFirstLetter("#");
                }

                if (!letterList.contains(p.getFirstLetter())) {
                    letterList.add(p.getFirstLetter());
                }

                // Replaces a selected profile with the loaded object that has the same id, at the
                // same index, so the selection order is kept and later contains checks find it.
                for (int k = 0; k < selectedProfiles.size(); k++) {
                    if (selectedProfiles.get(k).getId().equals(p.getId())) {
                        selectedProfiles.remove(k);
                        selectedProfiles.add(k, p);
                    }
                }
            }

            // Runs only for a non-empty list; an empty result leaves the index bar showing its
            // previous letters.
            updateConnectIndex(letterList.toArray(new String[letterList.size()]));//更新右侧字母
        }
        profileAdapter.setItems(profileList);

        // Rebuilds the selection as groups followed by profiles, so after a load the avatars
        // follow this order rather than the order of clicks.
        selectedBeans.clear();
        selectedBeans.addAll(selectedGroups);
        selectedBeans.addAll(selectedProfiles);
        selectedAdapter.setItems(selectedBeans);
        refreshSelectionState();
    }

    /**
     * Does for groups what sortAndIndexProfiles does for profiles, but without an empty check; its
     * only caller passes a non-empty list. The loading dialog is closed here, not in the event
     * handler.
     */
    private void sortAndIndexGroups() {
        //排序
        Collections.sort(groupList, new Comparator<Group>() {
            @Override
            public int compare(Group g1, Group g2) {
                String g1py = PinyinUtils.normalize(g1.getName());
                String g2py = PinyinUtils.normalize(g2.getName());

                g1.setFirstLetter(StringUtils.isEmpty(g1py) ? "#" : g1py.substring(0, 1));

                return g1py.compareTo(g2py);
            }
        });
        letterList.clear();
        // to py
        for (Group g : groupList) {
            String py = PinyinUtils.normalize(g.getName());
            char firstLetter = StringUtils.isEmpty(py) ? '#' : py.toCharArray()[0];
            if (firstLetter <= 'Z' && firstLetter >= 'A') {
                g.setFirstLetter(py.substring(0, 1));
            } else {
                g.setFirstLetter("#");//在A-Z之外的设为#号
            }

            if (!letterList.contains(g.getFirstLetter())) {
                letterList.add(g.getFirstLetter());
            }

            for (int k = 0; k < selectedGroups.size(); k++) {
                if (selectedGroups.get(k).getId().equals(g.getId())) {
                    selectedGroups.remove(k);
                    selectedGroups.add(k, g);
                }
            }
        }
        dismissLoadingDialog();
        updateGroupIndex(letterList.toArray(new String[letterList.size()]));//更新右侧字母

        selectedBeans.clear();
        selectedBeans.addAll(selectedGroups);
        selectedBeans.addAll(selectedProfiles);
        groupAdapter.setItems(groupList);
        refreshSelectionState();
    }

    /**
     * 加载同事列表
     */
    private void loadStaffList() {
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).getStaffList(searchKeyword);
    }

    /**
     * 加载群列表
     */
    private void loadGroupList() {
        // The result is applied in the GroupEvent handler.
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).groupList();
    }

    /**
     * Runs synchronously on every keystroke and replaces profileList with a new list from the
     * database. It does not sort it or rebuild the index bar. selectedBeans is rebuilt, but the
     * avatar strip and summary are not redrawn here.
     */
    private void filterProfiles(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            profileList = BusinessDatabase.getInstance().searchProfiles(keyword);
        } else {
            profileList = BusinessDatabase.getInstance().getActiveProfiles();
        }

        for (ProfileInfo p : profileList) {
            for (int k = 0; k < selectedProfiles.size(); k++) {
                if (selectedProfiles.get(k).getId().equals(p.getId())) {
                    selectedProfiles.remove(k);
                    selectedProfiles.add(k, p);
                }
            }
        }

        profileAdapter.setItems(profileList);
        selectedBeans.clear();
        selectedBeans.addAll(selectedGroups);
        selectedBeans.addAll(selectedProfiles);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileInfoEvent event) {
        dismissLoadingDialog();
        rl_public_no_data.setVisibility(View.GONE);
        if (event != null && event.getProfileInfoList() != null) {
            profileList.clear();
            profileList.addAll(event.getProfileInfoList());
            sortAndIndexProfiles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        if ("group_list".equals(event.getMethod()) && event.getGroups() != null && event.getGroups().size() > 0) {
            rl_public_no_data.setVisibility(View.GONE);
            groupList.clear();
            groupList.addAll(event.getGroups());
            sortAndIndexGroups();
        } else {
            rl_public_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Avatar for one selected entry: profiles show the last two characters of the name and groups
     * the first two. Any entry that is not a ProfileInfo is treated as a Group.
     */
    private class SelectedAvatarBinder implements ListItemBinder<BaseBean> {
        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, BaseBean obj, int position) {
            TextView tv_contact_name = (TextView) holder.findView(R.id.tv_contact_name);
            if (obj instanceof ProfileInfo) {
                tv_contact_name.setBackgroundResource(R.drawable.shape_invitation_avatar);
                tv_contact_name.setText(((ProfileInfo) obj).getFullName().length() > 2 ? ((ProfileInfo) obj).getFullName().substring(((ProfileInfo) obj).getFullName().length() - 2) : ((ProfileInfo) obj).getFullName());
            } else {
                tv_contact_name.setText(((Group) obj).getName().length() > 2 ? ((Group) obj).getName().substring(0, 2) : ((Group) obj).getName());
                tv_contact_name.setBackgroundResource(R.drawable.shape_group_avatar);
            }
        }
    }

    /**
     * Each call posts its own hide after 2 s, so a timer from an earlier letter can hide a later
     * letter early.
     */
    protected void showTip(String str) {
        contactsCenterText.setText(str);
        contactsCenterText.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                contactsCenterText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Scales the bar to the number of letters. On a 1920 px tall screen, two thirds is 1280, and 5
     * letters give 1280 × 5 / 27 = 237 px after integer division.
     */
    private void updateConnectIndex(String[] letterArr) {
        ViewGroup.LayoutParams params = connectIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayHeight = dm.heightPixels;
        int height = displayHeight * 2 / 3;

        params.height = (height * letterArr.length) / 27;
        connectIndexBar.setLayoutParams(params);
        connectIndexBar.setLETTERS(letterArr);
    }

    /**
     * Same sizing as updateConnectIndex, applied to the group index bar.
     */
    private void updateGroupIndex(String[] letterArr) {
        ViewGroup.LayoutParams params = groupIndexBar.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int displayHeight = dm.heightPixels;
        int height = displayHeight * 2 / 3;
        params.height = (height * letterArr.length) / 27;
        groupIndexBar.setLayoutParams(params);
        groupIndexBar.setLETTERS(letterArr);
    }

    /**
     * onTextChanged filters the local database on every change, and afterTextChanged shows the
     * clear icon only while the field has text.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String keyword = s.toString();
            filterProfiles(keyword);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (StringUtils.isEmpty(s.toString())) {
                img_staff_search_clear.setVisibility(View.GONE);
            } else {
                img_staff_search_clear.setVisibility(View.VISIBLE);
            }
        }
    }
}
