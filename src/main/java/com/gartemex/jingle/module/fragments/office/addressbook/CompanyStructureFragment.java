/*
 * Shows a company's organisation one group at a time: a breadcrumb of the groups passed through,
 * the current group's sub-groups, and its members. loadStructure requests a group by id, and
 * onEventMainThread(CompanyEvent) fills the company bean and adapters when the reply arrives. The
 * operate string from the arguments picks the behaviour. Entry 0 browses, and a member click opens
 * its details. Entry 1 picks a single member, either to transfer a customer or for a report. Entry
 * 2 toggles members into selectedList, which the grid bar shows and confirm or back hands on.
 * goBack, confirm and the member handlers each leave by replacing this fragment with another from
 * FragmentFactory.
 */
package com.gartemex.jingle.module.fragments.office.addressbook;

import com.gartemex.jingle.common.base.ItemBinder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.utils.AppContextHolder;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.Business;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.BusinessManager;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.pre_imp.ConsumerBusiness;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CompanyBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.CompanyEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.works.WorksReportCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksScheduleCreateFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class CompanyStructureFragment extends BaseFragment implements RecyclerAdapter.OnItemClickListener, RecyclerItemBinder<Group> {

    /**
     * 记录历史fragment类型和要操作的动作,依据所给的信息执行相应的动作
     */
    private Class callerClass;
    /**
     * Fragment opened after confirm or a single pick; re-read from the arguments every time
     * initData runs.
     */
    private Class secondClass;
    private Bundle bundle;
    /**
     * Bundle whose selection was last loaded into selectedList. It is compared by reference, so
     * only a different Bundle object resets the selection.
     */
    private Bundle lastArguments;
    private BaseFragment targetFragment;
    /**
     * Screen mode, compared against OPERATE_TYPES entries 0, 1 and 2. It is overwritten from the
     * arguments whenever they exist.
     */
    private String operate = AppConstants.OPERATE_TYPES[0];

    /**
     * 公司架构
     */
    @Bind(R.id.recycler_company_group_names)
    RecyclerView recycler_company_group_names;

    @Bind(R.id.lv_company_group_main)
    ListView lv_company_group_main;

    @Bind(R.id.lv_company_member_main)
    ListView lv_company_member_main;

    @Bind(R.id.rl_selected_member)
    RelativeLayout rl_selected_member;

    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;

    @Bind(R.id.btn_selected_confirm)
    Button btn_selected_confirm;

    @Bind(R.id.tv_select_member_name)
    TextView tv_select_member_name;

    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data;

    @Bind(R.id.hscroll_selected_container)
    HorizontalScrollView hscroll_selected_container;

    /**
     * 适配器
     */
    private CommonAdapter<Group> groupListAdapter;
    private CommonAdapter<ProfileInfo> memberAdapter;
    private CommonAdapter<BaseBean> selectedAdapter;

    /**
     * The fragment removed in each navigation transaction.
     */
    private BaseFragment self = this;
    /**
     * Groups and users of the group last loaded. onEventMainThread replaces it with the bean from
     * a successful reply.
     */
    private CompanyBean company = new CompanyBean();
    /**
     * Mixed list of ProfileInfo members and Group entries. The grid adapter is built on it, and it
     * is put into the bundles handed to other fragments.
     */
    private ArrayList<BaseBean> selectedList = new ArrayList<>();
    /**
     * Non-zero switches confirm to the customer-screen path: the button label shows a count,
     * delete marks show on chips, and the selected members are dispatched as CommonScreen entries.
     */
    private int consumerType;
    private ConsumerBean consumerBean;

    /**
     * Breadcrumb from the root entry to the group being shown. The last entry is the group whose
     * content is loaded.
     */
    private ArrayList<Group> groupPath;
    private RecyclerAdapter<Group> groupAdapter;

    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = LayoutUtils.inflate(R.layout.fragment_company_structure);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_company_structure);
        commonTitle.showCenterTextWithLeftIcon(R.string.company_structure_show, R.mipmap.btn_pub_title_back, this);
    }

    @Override
    protected void initListener() {
        // Needs groupAdapter, which initData creates the first time it runs.
        groupAdapter.setOnItemClickListener(this);
        // Routes the activity's back press through goBack, the same path as the title's back icon.
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        // Runs on every refresh. When new arguments arrive, selectedList is cleared and refilled
        // from them; refreshes with the same arguments keep in-screen selections.
        readArguments();

        // The selection bar is visible only in multi-select mode.
        rl_selected_member.setVisibility(View.GONE);
        if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
            rl_selected_member.setVisibility(View.VISIBLE);
        }

        // Seeds the breadcrumb with a root entry of id "0" only when it is empty, so a refresh
        // keeps the depth the user reached.
        if (groupPath == null || groupPath.size() == 0) {
            groupPath = new ArrayList<>();
            Group group = new Group();
            group.setId("0");
            group.setName(LayoutUtils.getString(R.string.company_all));
            groupPath.add(group);
        }

        // groupAdapter is created once on groupPath; later refreshes only notify it.
        if (groupAdapter == null) {
            groupAdapter = new RecyclerAdapter<>(AppContextHolder.getAppContext(), R.layout.listitem_structure_group_name, this, groupPath);
            LinearLayoutManager groupLayoutManager = new LinearLayoutManager(LayoutUtils.getContext());
            groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_company_group_names.setLayoutManager(groupLayoutManager);
            recycler_company_group_names.setAdapter(groupAdapter);
        } else {
            groupAdapter.notifyDataSetChanged();
        }

        // Starts each refresh with empty lists, so nothing from the previous group shows before
        // the reply arrives.
        company.setGroups(new ArrayList<Group>());
        company.setUsers(new ArrayList<ProfileInfo>());

        if (groupListAdapter == null) {
            groupListAdapter = new CommonAdapter<>(LayoutUtils.getContext(), R.layout.listitem_group, new GroupBinder(), company.getGroups());
            lv_company_group_main.setAdapter(groupListAdapter);
        }

        if (memberAdapter == null) {
            memberAdapter = new CommonAdapter<>(LayoutUtils.getContext(), R.layout.listitem_address_book_staff, new MemberBinder(), company.getUsers());
            lv_company_member_main.setAdapter(memberAdapter);
        }

        // Loads the group at the end of the breadcrumb; the result comes back later through
        // onEventMainThread(CompanyEvent).
        loadStructure(groupPath.get(groupPath.size() - 1).getId());

        if (selectedAdapter == null) {
            selectedAdapter = new CommonAdapter<>(AppContextHolder.getAppContext(), R.layout.item_invitation_avatar, new SelectedBinder(), selectedList);
        }
        // The grid is re-attached and refilled each time, so it reflects selectedList after
        // readArguments has possibly reset it.
        gv_selected_contact_show.setAdapter(selectedAdapter);
        selectedAdapter.setData(selectedList);

        updateSelectedWidth();
        updateConfirmButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstInit lets one resume pass without re-registering listeners or reloading, and then
        // it is reset.
        if (!isFirstInit) {
            // Listeners are registered before initData, so the back handler is in place before the
            // reload starts.
            initListener();
            initData();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title's left icon was registered with this fragment as its listener in initView.
            case R.id.title_leftLayout:
                goBack();
                break;
        }
    }

    /**
     * 解析参数
     */
    private void readArguments() {
        bundle = getArguments();
        if (null != bundle) {
            callerClass = (Class) bundle.getSerializable("fragment_params_class");
            secondClass = (Class) bundle.getSerializable("fragment_params_sec");
            operate = bundle.getString("fragment_params_operate");
            // The same Bundle on a later refresh keeps the selections made on this screen; a new
            // Bundle clears them and loads its own.
            if (bundle != lastArguments) {
                lastArguments = bundle;
                selectedList.clear();

                // The main parameter is either a ConsumerBean, for a customer transfer, or an
                // ArrayList of beans already selected. Any other value leaves the selection empty.
                Serializable object = bundle.getSerializable("fragment_params");
                if (null != object && object instanceof ConsumerBean) {
                    consumerBean = (ConsumerBean) object;
                } else if (object instanceof ArrayList) {
                    selectedList.addAll((ArrayList<? extends BaseBean>) bundle.getSerializable("fragment_params"));
                }
            }
            // Read on every call; an absent key yields 0, which turns off the customer-screen
            // path.
            consumerType = bundle.getInt("fragment_params_consumer");
        }
    }

    /**
     * 返回上一个fragment
     */
    private void goBack() {
        // Outside browse mode, the selection is returned to the caller. Browse mode just swaps the
        // caller back in.
        if (!AppConstants.OPERATE_TYPES[0].equals(operate)) {
            targetFragment = FragmentFactory.getInstance().getFragment(callerClass);
            bundle = new Bundle();

            ArrayList<Group> groups = new ArrayList<>();
            // Walks backwards so removals don't shift indexes still to be visited. Groups move out
            // of selectedList in reverse order: [g1, u1, g2] leaves selectedList [u1] and groups
            // [g2, g1].
            for (int i = selectedList.size() - 1; i >= 0; i--) {
                if (selectedList.get(i) instanceof Group) {
                    groups.add((Group) selectedList.get(i));
                    selectedList.remove(i);
                }
            }

            // Members go back under fragment_params and groups under fragment_logo, along with the
            // mode.
            bundle.putSerializable("fragment_params", selectedList);
            bundle.putSerializable("fragment_logo", groups);
            bundle.putSerializable("fragment_params_operate", operate);
            targetFragment.setArguments(bundle);
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                    .remove(self)
                    .replace(R.id.content, targetFragment)
                    .commit();
            // Removes the entry stored under this class's hashCode from the factory's cache once
            // the transaction is committed.
            FragmentFactory.mFragmentCache.remove(Integer.valueOf(CompanyStructureFragment.class.hashCode()));
        } else {
            BaseFragment baseFragment = FragmentFactory.getInstance().getFragment(callerClass);
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                    .remove(self)
                    .replace(R.id.content, baseFragment)
                    .commit();
            FragmentFactory.mFragmentCache.remove(Integer.valueOf(CompanyStructureFragment.class.hashCode()));
        }
    }

    /**
     * 设置gridview 宽度
     */
    private void updateSelectedWidth() {
        // Each selected chip gets 41 dp. For example, 3 chips at density 2.0 give (41 × 3) × 2.0 =
        // 246 px, and the column count equals the chip count, so all chips sit in one row for the
        // horizontal scroller.
        int count = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (int) ((41 * count) * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);
        int numColums = selectedAdapter.getCount();
        gv_selected_contact_show.setNumColumns(numColums);
    }

    /**
     * 设置确认按钮名称
     */
    private void updateConfirmButton() {
        // Set text
        if (selectedList.size() > 0) {
            btn_selected_confirm.setClickable(true);
            btn_selected_confirm.setEnabled(true);
            tv_select_member_name.setVisibility(View.VISIBLE);

            // Every entry that is not a ProfileInfo counts as a department. Selecting 3 members
            // and 2 groups gives a summary with 3 colleagues and 2 departments.
            int counter = 0;
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i) instanceof ProfileInfo) {
                    counter++;
                }
            }
            tv_select_member_name.setText("同事" + counter + "人,部门" + (selectedList.size() - counter) + "个");
        } else {
            // An empty selection disables the button and hides the summary.
            btn_selected_confirm.setEnabled(false);
            tv_select_member_name.setVisibility(View.GONE);
        }
        // In customer-screen mode the label carries the total instead: 4 entries show the confirm
        // text followed by (4). The summary stays hidden even when something is selected.
        if (consumerType > 0) {
            btn_selected_confirm.setText(selectedList.size() > 0 ? "确定(" + selectedList.size() + ")" : "确定");
            tv_select_member_name.setVisibility(View.GONE);
        }

        updateSelectedWidth();
        selectedAdapter.setData(selectedList);
        // The scroll is posted so it runs after the layout pass that applies the new grid width;
        // run at once, it would scroll to the old right edge.
        new Handler().post(new Runnable() {
            public void run() {
                hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
            }
        });

    }

    /**
     * 点击组织名称
     */
    @Override
    public void onItemClick(View view, int position) {
        // Clicking the last breadcrumb entry does nothing. An earlier entry loads that group and
        // drops every entry after it, so path [All, A, B] clicked at 1 loads A and leaves [All,
        // A].
        if (position != groupPath.size() - 1) {
            loadStructure(groupPath.get(position).getId());
            int length = groupPath.size() - 1;
            // The condition i > position stops at the clicked entry. The breadcrumb view refreshes
            // when the reply arrives and groupAdapter.setData runs.
            for (int i = length; i >= 0 && i > position; i--) {
                groupPath.remove(i);
            }
        }
    }

    /**
     * 确定按钮被点击
     */
    @OnClick(R.id.btn_selected_confirm)
    void confirm() {
        // There are three exits. A customer-screen call going to the schedule creator passes the
        // whole selection under fragment_logo. Other customer-screen calls dispatch the members
        // and wait for CommonScreenEvent. Everything else passes the selection to secondClass
        // under fragment_params_operate.
        if (consumerType != 0) {
            if (secondClass == WorksScheduleCreateFragment.class) {
                BaseFragment baseFragment = FragmentFactory.getInstance().getFragment(secondClass);
                bundle = new Bundle();
                bundle.putSerializable("fragment_logo", selectedList);
                baseFragment.setArguments(bundle);
                FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                        .remove(self)
                        .replace(R.id.content, baseFragment)
                        .commit();
                return;
            }
            ArrayList<Serializable> userIds = new ArrayList<>();
            if (selectedList != null && selectedList.size() > 0) {
                // Only ProfileInfo entries become CommonScreen items, each tagged with
                // consumerType; selected groups are left out.
                for (BaseBean each : selectedList) {
                    if (each instanceof ProfileInfo) {
                        userIds.add(new CommonScreen(((ProfileInfo) each).getId(), ((ProfileInfo) each).getFullName(), consumerType));
                    }
                }
            }
            BusinessDispatcher businessDispatcher = BusinessDispatcher.getInstance();
            Object[] params = {consumerType, userIds};
            // There is no navigation here; onEventMainThread(CommonScreenEvent) replaces the
            // fragment once the reply is posted.
            businessDispatcher.dispatch(Mode.STAFF, Mode.COMMON_SCREEN_USERS, params);
            businessDispatcher.execute();
        } else {
            targetFragment = FragmentFactory.getInstance().getFragment(secondClass);
            bundle = new Bundle();
            bundle.putSerializable("fragment_params_operate", selectedList);
            targetFragment.setArguments(bundle);
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                    .remove(self)
                    .replace(R.id.content, targetFragment)
                    .commit();
        }
    }

    /**
     * groupListView条目点击
     */
    @OnItemClick(R.id.lv_company_group_main)
    void groupItemClick(AdapterView<?> parent, View view, int position) {
        if (null != company.getGroups()) {
            Group group = new Group();
            // Adds a copy holding only id and name to the breadcrumb before loading, so the new
            // last entry is the group being requested.
            group.setId(company.getGroups().get(position).getId());
            group.setName(company.getGroups().get(position).getName());
            groupPath.add(group);
            loadStructure(company.getGroups().get(position).getId());
        }
    }

    /**
     * userListView条目点击
     */
    @OnItemClick(R.id.lv_company_member_main)
    void userItemClick(AdapterView<?> parent, View view, int position) {
        // Single-pick mode. With a customer and a next fragment it transfers the customer;
        // otherwise the member goes to the report creator.
        if (AppConstants.OPERATE_TYPES[1].equals(operate)) {
            if (consumerBean != null && secondClass != null) {
                //客户转移
                if (company.getUsers().get(position).getId().equals(consumerBean.getOwnerId())) {
                    ToastUtils.showShort(LayoutUtils.getContext(), "请转移给其他同事!");
                } else {
                    Business business = BusinessManager.getInstance().getBusiness(ConsumerBusiness.class);
                    // The parameters are the operation key, consumerType, the customer's id and
                    // the new owner's id. Navigation follows at once without waiting for a result.
                    business.setParameters(new Object[]{"consumer_pool_operate", consumerType, consumerBean.getId(), company.getUsers().get(position).getId()});
                    business.doBusiness();
                    targetFragment = FragmentFactory.getInstance().getFragment(secondClass);
                    FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                            .remove(self)
                            .replace(R.id.content, targetFragment)
                            .commit();
                }

            } else {
                // Hands the picked member and this class to the report creator. Unlike the other
                // exits, this transaction gets no transition.
                targetFragment = FragmentFactory.getInstance().getFragment(WorksReportCreateFragment.class);
                bundle = new Bundle();
                bundle.putSerializable("fragment_logo", company.getUsers().get(position));
                bundle.putSerializable("fragment_params_class", getClass());
                targetFragment.setArguments(bundle);
                FragmentFactory.getTransaction(MainActivity.instance)
                        .remove(self)
                        .replace(R.id.content, targetFragment)
                        .commit();
            }
        } else if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
            // Toggles the member, matched by id. A member already selected is removed; otherwise
            // it is added unless 99 entries are already selected, and groups count toward that
            // limit.
            if (indexOfSelected(company.getUsers().get(position)) >= 0) {
                selectedList.remove(indexOfSelected(company.getUsers().get(position)));
            } else {
                if (selectedList.size() >= 99) {
                    return;
                }
                selectedList.add(company.getUsers().get(position));
            }
            // Redraws the member rows so their check marks follow the new selection.
            memberAdapter.notifyDataSetChanged();
            updateSelectedWidth();
            selectedAdapter.setData(selectedList);
            new Handler().post(new Runnable() {
                public void run() {
                    hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
                }
            });
            updateConfirmButton();
        } else {
            // Browse mode opens the staff detail, passing the member and this class, with
            // transition style 1 instead of 2.
            targetFragment = FragmentFactory.getInstance().getFragment(StaffDetailFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", company.getUsers().get(position));
            bundle.putSerializable("fragment_params_class", getClass());
            targetFragment.setArguments(bundle);
            FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 1)
                    .remove(self)
                    .replace(R.id.content, targetFragment)
                    .commit();
        }
    }

    /**
     * 点击取消已经选择的联系人
     */

    @OnItemClick(R.id.gv_selected_contact_show)
    void nameItemClick(AdapterView<?> parent, View view, int position) {
        // The grid position matches the index in selectedList because the grid adapter is set to
        // that list. The member list is redrawn so the removed member loses its check mark.
        selectedList.remove(position);
        memberAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * 加载公司组织架构
     */
    private void loadStructure(String pid) {
        // Shows the wait dialog that the CompanyEvent handler dismisses. A pid of "0" is the root
        // entry seeded in initData.
        showWaitDialog();
        BusinessDispatcher businessDispatcher = BusinessDispatcher.getInstance();
        Object[] params = {pid};
        businessDispatcher.dispatch(Mode.STAFF, Mode.STAFF_COMPANY_STRUCTURE, params);
        businessDispatcher.execute();
    }

    /**
     * 历史点击组件绑定数据
     */
    @Override
    public void onBind(RecyclerViewHolder holder, Group item, int position) {

        TextView tv_company_group_name = (TextView) holder.findView(R.id.tv_company_group_name);
        ImageView iv_company_group_symbol = (ImageView) holder.findView(R.id.iv_company_group_symbol);
        tv_company_group_name.setText(item.getName());

        // The last breadcrumb entry is drawn grey without the separator icon; every earlier entry
        // is blue with the icon.
        if (position == groupPath.size() - 1) {
            iv_company_group_symbol.setVisibility(View.GONE);
            tv_company_group_name.setTextColor(LayoutUtils.getColor(R.color.color_4a4a4a));
        } else {
            tv_company_group_name.setTextColor(LayoutUtils.getColor(R.color.color_33bbff));
            iv_company_group_symbol.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接受获取到的公司架构
     *
     * @param mEvent
     */
    public void onEventMainThread(CompanyEvent mEvent) {
        // The dialog and breadcrumb are refreshed for every reply, success or not, so a trimmed or
        // extended groupPath is drawn even when the load fails.
        dismissWaitDialog();
        groupAdapter.setData(groupPath);
        // Only code 0 with mode STAFF_COMPANY_STRUCTURE counts as success. Anything else shows the
        // no-data view and leaves the lists as they were.
        if (mEvent.getCode() == 0 && mEvent.getMode().equals(Mode.STAFF_COMPANY_STRUCTURE)) {
            if (mEvent.getCompanyBean() != null) {
                rl_public_no_data.setVisibility(View.GONE);
                company = mEvent.getCompanyBean();
                // Null lists in the reply are replaced by empty ones before the adapters receive
                // them, because the click handlers index into these lists.
                if (company.getGroups() == null) {
                    company.setGroups(new ArrayList<Group>());
                }
                if (company.getUsers() == null) {
                    company.setUsers(new ArrayList<ProfileInfo>());
                }
                groupListAdapter.setData(company.getGroups());
                memberAdapter.setData(company.getUsers());
                // Only the group list is hidden when empty; the member list stays visible.
                if (groupListAdapter.getCount() > 0) {
                    lv_company_group_main.setVisibility(View.VISIBLE);
                } else {
                    lv_company_group_main.setVisibility(View.GONE);
                }
            } else {
                rl_public_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            rl_public_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reply to the COMMON_SCREEN_USERS request from confirm. Every event of this type moves on to
     * secondClass without checking a result.
     */
    public void onEventMainThread(CommonScreenEvent event) {
        dismissWaitDialog();
        targetFragment = FragmentFactory.getInstance().getFragment(secondClass);
        FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction(MainActivity.instance), 2)
                .remove(this)
                .replace(R.id.content, targetFragment)
                .commit();
    }

    /**
     * Linear search by id over ProfileInfo entries only, so group entries never match. Returns the
     * first matching index, or -1.
     */
    private int indexOfSelected(ProfileInfo profileInfo) {
        int index = -1;
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i) instanceof ProfileInfo && profileInfo.getId().equals(((ProfileInfo) selectedList.get(i)).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Draws a selection chip: a member shows the last two characters of its full name, a group the
     * first two of its name. For ABCDE that is DE for a member and AB for a group, and names of
     * two characters or fewer show whole.
     */
    private class SelectedBinder implements ItemBinder<BaseBean> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, BaseBean item, int position) {
            TextView tv_contact_name = (TextView) holder.getView(R.id.tv_contact_name);
            ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
            // The delete mark appears only in customer-screen mode.
            if (consumerType != 0) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }
            if (item instanceof ProfileInfo) {
                tv_contact_name.setBackgroundResource(R.drawable.shape_invitation_avatar);
                tv_contact_name.setText(((ProfileInfo) item).getFullName().length() > 2 ? (((ProfileInfo) item).getFullName().substring(((ProfileInfo) item).getFullName().length() - 2)) : ((ProfileInfo) item).getFullName());
            } else {
                // Any entry that is not a ProfileInfo is cast to Group.
                tv_contact_name.setText(((Group) item).getName().length() > 2 ? (((Group) item).getName().substring(0, 2)) : ((Group) item).getName());
                tv_contact_name.setBackgroundResource(R.drawable.shape_group_avatar);
            }
        }
    }

    private class MemberBinder implements ItemBinder<ProfileInfo> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, ProfileInfo item, int position) {

            ImageView img_member_item_avatar = (ImageView) holder.getView(R.id.img_member_item_avatar);
            TextView tv_member_item_avatar = (TextView) holder.getView(R.id.tv_member_item_avatar);
            RelativeLayout rl_member_item_avatar = (RelativeLayout) holder.getView(R.id.rl_member_item_avatar);
            TextView tv_item_staff_name = (TextView) holder.getView(R.id.tv_item_staff_name);
            TextView tv_item_staff_group = (TextView) holder.getView(R.id.tv_item_staff_group);
            ImageView iv_member_checked = (ImageView) holder.getView(R.id.iv_member_checked);

            rl_member_item_avatar.setVisibility(View.VISIBLE);
            tv_item_staff_name.setText(item.getFullName());
            // The second line combines the loaded company's name with the member's role.
            tv_item_staff_group.setText(company.getName() + " | " + item.getRole());

            // The check mark shows only in multi-select mode. It is cleared before the lookup, so
            // its state depends only on whether this member is selected.
            if (AppConstants.OPERATE_TYPES[2].equals(operate)) {
                iv_member_checked.setVisibility(View.VISIBLE);
                iv_member_checked.setSelected(false);
                if (indexOfSelected(item) >= 0) {
                    iv_member_checked.setSelected(true);
                }
            } else {
                iv_member_checked.setVisibility(View.GONE);
            }
            // Exceptions while filling the avatar, such as a null full name, are printed and the
            // row stays partly filled.
            try {
                if (StringUtils.isNotEmpty(item.getAvatarUrl())) {
                    img_member_item_avatar.setVisibility(View.VISIBLE);
                    tv_member_item_avatar.setVisibility(View.GONE);
                    // Loads the avatar with a circular crop, showing the placeholder image until
                    // it arrives.
                    Glide.with(AppContextHolder.getAppContext())
                            .load(item.getAvatarUrl())
                            .placeholder(R.mipmap.ic_connect_call_detail_acatar_no)
                            .transform(new BitmapTransformation[]{new CircleCropTransformation(AppContextHolder.getAppContext())})
                            .into(img_member_item_avatar);
                } else {
                    img_member_item_avatar.setVisibility(View.GONE);
                    tv_member_item_avatar.setVisibility(View.VISIBLE);
                    tv_member_item_avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
                    // Without an avatar, the text badge shows the last two characters of the full
                    // name, the same rule as the member chips.
                    if (item.getFullName().length() > 2) {
                        tv_member_item_avatar.setText(item.getFullName().substring(item.getFullName().length() - 2));
                    } else {
                        tv_member_item_avatar.setText(item.getFullName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GroupBinder implements ItemBinder<Group> {

        @Override
        public void bindItem(CommonAdapter.ViewHolder holder, Group item, int position) {
            TextView tv_listitem_group_name = (TextView) holder.getView(R.id.tv_listitem_group_name);
            TextView tv_listitem_member_count = (TextView) holder.getView(R.id.tv_listitem_member_count);
            tv_listitem_group_name.setText(item.getName());
            // The group's member count is shown followed by the people unit.
            tv_listitem_member_count.setText(item.getUserCount() + "人");
        }
    }
}
