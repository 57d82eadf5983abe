/*
 * Shows the company's organisation tree one level at a time: a horizontal breadcrumb of groups,
 * the subgroups of the current group, and its members. Each step goes through requestStructure,
 * which shows a loading dialog and asks StaffBusiness for one group's structure; the reply arrives
 * as a CompanyEvent on the main thread and replaces the group and member lists. The bundle's
 * operate string is compared with AppConfig.COMMUNICATION_MODES: index 1 picks a single member for
 * a customer hand-over or a work report, index 2 toggles many members into selectedItems with an
 * avatar bar and confirm button, and any other value opens a member's details. goBack and confirm
 * hand the selection to the caller or target page.
 */
package com.gartemex.jingle.module.fragments.crm.addressbook;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerAdapter;
import com.gartemex.jingle.common.base.recycler.RecyclerItemBinder;
import com.gartemex.jingle.common.base.recycler.RecyclerViewHolder;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IConsumerBusiness;
import com.gartemex.jingle.module.business.StaffBusiness;
import com.gartemex.jingle.module.business.imp.ConsumerBusiness;
import com.gartemex.jingle.module.business.imp.EmployeesBusiness;
import com.gartemex.jingle.module.entity.bean.CommonScreen;
import com.gartemex.jingle.module.entity.bean.CompanyBean;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.event.CommonScreenEvent;
import com.gartemex.jingle.module.entity.event.CompanyEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.works.WorksReportCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksScheduleCreateFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 员工模块
 * <p/>
 * 公司组织结构界面
 */
public class CompanyStructureFragment extends JingleBaseFragment implements RecyclerAdapter.OnItemClickListener,
        RecyclerItemBinder<Group> {
    @Bind(R.id.recycler_company_group_names)
    RecyclerView recycler_company_group_names; // 组织架构(显示组织结构路径)
    @Bind(R.id.lv_company_group_main)
    ListView lv_company_group_main; // 显示组织群
    @Bind(R.id.lv_company_member_main)
    ListView lv_company_member_main; // 显示组织群员工
    @Bind(R.id.rl_selected_member)
    RelativeLayout rl_selected_member; //  显示选中的成员(滑动查看)
    @Bind(R.id.gv_selected_contact_show)
    GridView gv_selected_contact_show;
    @Bind(R.id.btn_selected_confirm)
    Button btn_selected_confirm; // 点击确定按钮
    @Bind(R.id.tv_select_member_name)
    TextView tv_select_member_name; // 已选择成员名称
    @Bind(R.id.rl_public_no_data)
    RelativeLayout rl_public_no_data; // 暂无公司组织结构
    @Bind(R.id.hscroll_selected_container)
    HorizontalScrollView hscroll_selected_container; // 滚动区域
    /**
     * Adapter for the breadcrumb row, built once over groupPath; this fragment is its item binder
     * through onBind.
     */
    private RecyclerAdapter<Group> groupPathAdapter;
    /**
     * Breadcrumb of the groups the user has drilled into. Entry 0 is the root with id "0", added
     * in initTitleBar. The last entry is always the group on screen, and every structure request uses
     * its id.
     */
    private ArrayList<Group> groupPath; // 存储组织群编号,实现结构路径
    /**
     * Lists the current group's subgroups through GroupCountBinder; each successful CompanyEvent
     * replaces its items.
     */
    private BaseListAdapter<Group> groupAdapter;
    private BaseListAdapter<ProfileInfo> memberAdapter;
    private BaseListAdapter<BaseBean> selectedAdapter; // 被选择的组织或者成员(头像)
    /**
     * Replaced entirely by each successful CompanyEvent; the group and member adapters receive its
     * lists through setItems.
     */
    private CompanyBean companyBean = new CompanyBean(); // 存储公司组织结构
    /**
     * Mixed list of ProfileInfo members and Group entries. It is filled from the arguments,
     * toggled in multi-select mode and handed back in goBack or confirm.
     */
    private ArrayList<BaseBean> selectedItems = new ArrayList<>();
    /**
     * Overwritten from the bundle in parseArguments. If the key is missing it becomes null, no
     * mode comparison matches, and goBack takes its selection branch while a member tap opens the
     * detail page.
     */
    private String operate = AppConfig.COMMUNICATION_MODES[0]; // 当前操作模式(默认是查看)
    private Bundle bundle;
    /**
     * Holds the bundle last processed by parseArguments, compared by identity to tell new
     * arguments from the same ones seen again.
     */
    private Bundle lastArguments;
    private Class callerClass; // 记录组织架构调用模块的类名
    private Class targetClass; // 操作完成后跳转到的类名
    private ConsumerBean consumer; // 转移的客户
    /**
     * Any non-zero value makes confirm send a screening request, shows the selection count on the
     * button and shows a delete icon on each avatar.
     */
    private int consumerType; // 1:重新分配客户    2:转移客户

    @Override
    public void initViews() {
        // The fragment's own CommonTitle, set up in initData, takes the place of the base title
        // bar.
        setTitleBarVisible(false);
    }

    /**
     * Inflates rootView before it is bound, with the title bar.
     */
    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_company_structure);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_company_structure);
        // The back icon's tap reaches onDebouncedClick, which sends it to goBack.
        commonTitle.showCenterTextWithLeftIcon(R.string.company_structure_show, R.mipmap.btn_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        // Breadcrumb taps arrive in onItemClick(View, int). The activity's back key is routed to
        // goBack, the same exit as the title's back icon.
        groupPathAdapter.setOnItemClickListener(this);
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    /**
     * init data, once the views are bound
     */
    @Override
    public void initTitleBar() {
        // Runs first because operate, read from the arguments, decides whether the selection bar
        // is shown.
        parseArguments();
        rl_selected_member.setVisibility(View.GONE);
        if (AppConfig.COMMUNICATION_MODES[2].equals(operate))
            rl_selected_member.setVisibility(View.VISIBLE);
        // 处理组织结构路径
        if (groupPath == null || groupPath.size() == 0) {
            groupPath = new ArrayList<>();
            Group group = new Group();
            group.setId("0");
            group.setName(ViewUtils.getString(R.string.company_all));
            groupPath.add(group);
        }
        // 展示组织结构路径
        if (groupPathAdapter == null) {
            groupPathAdapter = new RecyclerAdapter<Group>(AppContext.getContext(), R.layout.listitem_structure_group_name, this, groupPath);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ViewUtils.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler_company_group_names.setLayoutManager(linearLayoutManager);
            recycler_company_group_names.setAdapter(groupPathAdapter);
        } else
            groupPathAdapter.notifyDataSetChanged();
        // 展示公司结构树形图
        companyBean.setGroups(new ArrayList<Group>());
        companyBean.setUsers(new ArrayList<ProfileInfo>());
        if (groupAdapter == null) {
            groupAdapter = new BaseListAdapter<Group>(ViewUtils.getContext(),
                    R.layout.listitem_group, new GroupCountBinder(), companyBean.getGroups());
            lv_company_group_main.setAdapter(groupAdapter);
        }

        if (memberAdapter == null) {
            memberAdapter = new BaseListAdapter<ProfileInfo>(ViewUtils.getContext(),
                    R.layout.listitem_address_book_staff, new MemberItemBinder(), companyBean.getUsers());
            lv_company_member_main.setAdapter(memberAdapter);
        }
        // 请求公司员工和组织机构结构
        requestStructure(groupPath.get(groupPath.size() - 1).getId());
        // 展示已选择的成员列表
        if (selectedAdapter == null)
            selectedAdapter = new BaseListAdapter<>(AppContext.getContext(), R.layout.item_invitation_avatar,
                    new SelectedAvatarBinder(), selectedItems);
        // The grid is given the adapter again on each call, and its width and the summary text are
        // recomputed from selectedItems, which parseArguments may have refilled.
        gv_selected_contact_show.setAdapter(selectedAdapter);
        selectedAdapter.setItems(selectedItems);
        updateSelectedGrid();
        refreshSelectedBar();
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the base class has set resumed, this resume skips the setup once and clears the
        // flag, so the next resume runs it again.
        if (!resumed) {
            initListeners();
            initTitleBar();
        } else resumed = false;
    }

    /**
     * 解析Bundle
     */
    private void parseArguments() {
        bundle = getArguments();
        if (bundle != null) {
            callerClass = (Class) bundle.getSerializable("fragment_params_class");
            targetClass = (Class) bundle.getSerializable("fragment_params_sec");
            // The caller page, target page and mode are re-read on every call, even when the
            // bundle is the same one seen before.
            operate = bundle.getString("fragment_params_operate");
            // Refilled only when new arguments arrive, so a resume with the same arguments keeps
            // the selection made on screen.
            if (bundle != lastArguments) {
                lastArguments = bundle;
                selectedItems.clear();
                Serializable serializable = bundle.getSerializable("fragment_params");
                // A ConsumerBean marks a customer hand-over; an ArrayList is a preselection. Both
                // instanceof tests are false for null, leaving consumer and the cleared selection
                // as they are.
                if (serializable != null && serializable instanceof ConsumerBean)
                    consumer = (ConsumerBean) serializable;
                else if (serializable instanceof ArrayList)
                    selectedItems.addAll((ArrayList<BaseBean>) bundle.getSerializable("fragment_params"));
            }
            // Bundle.getInt gives 0 when the key is absent, which leaves the hand-over paths off.
            consumerType = bundle.getInt("fragment_params_consumer");
        }
    }

    /**
     * 返回到上一层
     */
    private void goBack() {
        // In a selection mode, groups are moved out of selectedItems into temp, sent as
        // "fragment_logo", while members stay under "fragment_params". The loop runs backwards so
        // each remove leaves the indices still to visit unchanged. Example: [u1, g1, u2] gives
        // params [u1, u2] and logo [g1].
        if (!AppConfig.COMMUNICATION_MODES[0].equals(operate)) {
            bundle = new Bundle();
            ArrayList<Group> temp = new ArrayList<>();
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                if (selectedItems.get(i) instanceof Group) {
                    temp.add((Group) selectedItems.get(i));
                    selectedItems.remove(i);
                }
            }
            bundle.putSerializable("fragment_params", selectedItems);
            bundle.putSerializable("fragment_logo", temp);
            bundle.putSerializable("fragment_params_operate", operate);
            startPageWithTransition(callerClass, bundle, 1, 2);
            // This page is dropped from the fragment cache after leaving, so the next visit builds
            // it anew.
            getBaseActivity().fragmentCache.removeCachedFragment(CompanyStructureFragment.class);
        } else {
            // Any other mode returns to the caller without arguments.
            startPageWithTransition(callerClass, null, 1, 2);
            getBaseActivity().fragmentCache.removeCachedFragment(CompanyStructureFragment.class);
        }
    }

    /**
     * 更新显示滚动区域gridView,只用更新最大列就可以
     */
    private void updateSelectedGrid() {
        // Width is count × 41 × density pixels, with one column per avatar, so all avatars sit in
        // a single row that the horizontal scroll view pans. For example, 3 avatars at density 2.0
        // give 246 px and 3 columns; an empty selection gives width 0.
        int size = selectedAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int gridviewWidth = (int) (size * (41) * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        gv_selected_contact_show.setLayoutParams(params);
        int stretchWidth = selectedAdapter.getCount();
        gv_selected_contact_show.setNumColumns(stretchWidth);
    }

    /**
     * 改变选择列表
     */
    private void refreshSelectedBar() {
        // ProfileInfo entries are counted as colleagues and everything else as departments. For
        // example, 3 members and 1 group give "同事3人,部门1个".
        if (selectedItems.size() > 0) {
            btn_selected_confirm.setClickable(true);
            btn_selected_confirm.setEnabled(true);
            tv_select_member_name.setVisibility(View.VISIBLE);
            int temp = 0;
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i) instanceof ProfileInfo)
                    temp++;
            }
            tv_select_member_name.setText("同事" + temp + "人" + "," + "部门" + (selectedItems.size() - temp) + "个");
        } else {
            btn_selected_confirm.setEnabled(false);
            tv_select_member_name.setVisibility(View.GONE);
        }
        // In hand-over mode the count moves onto the button, e.g. "确定(2)", and the summary line is
        // hidden.
        if (consumerType > 0) {
            btn_selected_confirm.setText(selectedItems.size() > 0 ? "确定(" + selectedItems.size() + ")" : "确定");
            tv_select_member_name.setVisibility(View.GONE);
        }
        updateSelectedGrid();
        selectedAdapter.setItems(selectedItems);
        // The scroll is posted to run after the current work on the main thread, so it uses the
        // new grid width and shows the most recent avatar at the right.
        new android.os.Handler().post(new Runnable() {
            public void run() {
                hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the last breadcrumb entry, the current group, does nothing. Otherwise that group
        // is requested and every later entry is removed. Example: path [root, A, B] with position
        // 0 requests "0" and leaves [root]; the breadcrumb redraws when the reply's handler calls
        // setData.
        if (position != groupPath.size() - 1) {
            requestStructure(groupPath.get(position).getId());
            int groupPathSize = groupPath.size();
            for (int i = groupPathSize - 1; i >= 0; i--) {
                if (i > position)
                    groupPath.remove(i);
                else break;
            }
        }
    }

    @OnClick(R.id.btn_selected_confirm)
    void confirm() {
        // With a hand-over type, a WorksScheduleCreateFragment target receives the whole selection
        // directly. Any other target gets only the members, converted to CommonScreen with groups
        // dropped, and navigation waits for the CommonScreenEvent.
        if (consumerType != 0) {
            if (targetClass == WorksScheduleCreateFragment.class) {
                bundle = new Bundle();
                bundle.putSerializable("fragment_logo", selectedItems);
                startPageWithTransition(targetClass, bundle, 1, 2);
            } else {
                ArrayList<CommonScreen> items = new ArrayList<>();
                if (selectedItems != null && selectedItems.size() > 0) {
                    for (BaseBean item : selectedItems) {
                        if (item instanceof ProfileInfo)
                            items.add(new CommonScreen(((ProfileInfo) item).getId(), ((ProfileInfo) item).getFullName(), consumerType));
                    }
                }
                ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).commonScreenUsers(consumerType, items);
            }
        } else {
            // Without a hand-over type, the selection goes to targetClass under the
            // "fragment_params_operate" key.
            bundle = new Bundle();
            bundle.putSerializable("fragment_params_operate", selectedItems);
            startPageWithTransition(targetClass, bundle, 1, 2);
        }
    }

    @OnItemClick(R.id.lv_company_group_main)
    void groupItemClick(AdapterView<?> parent, View view, int position) {
        // Copies only the id and name into a new Group on the breadcrumb before the request, so
        // the path already ends with the group that is loading.
        if (companyBean.getGroups() != null) {
            Group temp = new Group();
            temp.setId(companyBean.getGroups().get(position).getId());
            temp.setName(companyBean.getGroups().get(position).getName());
            groupPath.add(temp);
            requestStructure(companyBean.getGroups().get(position).getId());
        }
    }

    @OnItemClick(R.id.lv_company_member_main)
    void userItemClick(AdapterView<?> parent, View view, int position) {
        // In single-pick mode with a customer and a target, the current owner cannot be chosen.
        // Type 1 redistributes and type 2 transfers, and the page then navigates at once without
        // waiting for the call's result; any other type navigates without a call.
        if (AppConfig.COMMUNICATION_MODES[1].equals(operate)) {
            if (consumer != null && targetClass != null) {
                // 处于客户模块
                if (companyBean.getUsers().get(position).getId().equals(consumer.getOwnerId()))
                    ToastUtils.showShort(ViewUtils.getContext(), "请转移给其他同事!");
                else {
                    if (consumerType == 1)
                        // 重新分配
                        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerPoolDistribution(consumer.getId(), companyBean.getUsers().get(position).getId());
                    else if (consumerType == 2)
                        // 转移客户
                        ServiceLocator.getInstance().createService(ConsumerBusiness.class, IConsumerBusiness.class).consumerPoolTransfer(consumer.getId(), companyBean.getUsers().get(position).getId());
                    startPageWithTransition(targetClass, null, 1, 2);
                }
            } else {
                // 处于工作模块
                bundle = new Bundle();
                bundle.putSerializable("fragment_logo", companyBean.getUsers().get(position));
                switchFragment(WorksReportCreateFragment.class, bundle, 1);
            }
        } else if (AppConfig.COMMUNICATION_MODES[2].equals(operate)) {
            // Multi-select toggles the member by id. When 99 entries are already selected, a new
            // one is ignored with no message.
            if (indexOfSelected(companyBean.getUsers().get(position)) >= 0) {
                selectedItems.remove(indexOfSelected(companyBean.getUsers().get(position)));
            } else {
                if (selectedItems.size() >= 99) return;
                selectedItems.add(companyBean.getUsers().get(position));
            }
            // Redrawing the member list updates each row's checkmark from selectedItems.
            memberAdapter.notifyDataSetChanged();
            updateSelectedGrid();
            selectedAdapter.setItems(selectedItems);
            new android.os.Handler().post(new Runnable() {
                public void run() {
                    hscroll_selected_container.fullScroll(View.FOCUS_RIGHT);
                }
            });
            refreshSelectedBar();
        } else {
            // 查看员工详细信息
            Bundle bundle = new Bundle();
            // The detail page receives the member and this class so that it can return here.
            bundle.putSerializable("fragment_params", companyBean.getUsers().get(position));
            bundle.putSerializable("fragment_params_class", getClass());
            startPageWithTransition(StaffDetailFragment.class, bundle, 1, 1);
        }
    }

    @OnItemClick(R.id.gv_selected_contact_show)
    void nameItemClick(AdapterView<?> parent, View view, int position) {
        // Grid positions match selectedItems indices because the grid's adapter shows that list.
        // The member list is redrawn so the removed person's checkmark clears.
        selectedItems.remove(position);
        memberAdapter.notifyDataSetChanged();
        refreshSelectedBar();
    }

    /**
     * 请求公司结构数据
     */
    private void requestStructure(String groupId) {
        // Returns nothing; the result is handled in onEventMainThread(CompanyEvent), which also
        // dismisses the dialog.
        ensureLoadingDialog();
        ServiceLocator.getInstance().createService(EmployeesBusiness.class, StaffBusiness.class).staffCompanyStructure(groupId);
    }

    /*******************************************************************
     *                          公司结构树状图数据渲染                             *
     *******************************************************************/
    @Override
    public void onBind(RecyclerViewHolder holder, Group item, int position) {
        TextView textView = (TextView) holder.findView(R.id.tv_company_group_name);
        ImageView imageView = (ImageView) holder.findView(R.id.iv_company_group_symbol);
        textView.setText(item.getName());
        // The last entry, the current group, is grey and has no symbol; earlier entries are blue
        // with the symbol and can be tapped to go back.
        if (position == groupPath.size() - 1) {
            imageView.setVisibility(View.GONE);
            textView.setTextColor(ViewUtils.getColor(R.color.color_4a4a4a));
        } else {
            textView.setTextColor(ViewUtils.getColor(R.color.color_33bbff));
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CompanyEvent event) {
        // The dialog is dismissed and the breadcrumb redrawn whatever the outcome. A non-zero
        // code, another method name or a null bean shows the empty placeholder and leaves the
        // previous lists in place.
        dismissLoadingDialog();
        groupPathAdapter.setData(groupPath);
        if (event.getCode() == 0) {
            switch (event.getMethod()) {
                case "staff_company_structure":
                    if (event.getCompanyBean() != null) {
                        rl_public_no_data.setVisibility(View.GONE);
                        companyBean = event.getCompanyBean();
                        // Null lists are replaced with empty ones so the adapters and the click
                        // handlers can index into them.
                        if (companyBean.getGroups() == null)
                            companyBean.setGroups(new ArrayList<Group>());

                        if (companyBean.getUsers() == null)
                            companyBean.setUsers(new ArrayList<ProfileInfo>());

                        groupAdapter.setItems(companyBean.getGroups());
                        memberAdapter.setItems(companyBean.getUsers());
                        // Only the group list is hidden when there are no subgroups; the member
                        // list stays visible even when empty.
                        if (groupAdapter.getCount() > 0) lv_company_group_main.setVisibility(View.VISIBLE);
                        else lv_company_group_main.setVisibility(View.GONE);
                    } else rl_public_no_data.setVisibility(View.VISIBLE);
                    break;
                default:
                    rl_public_no_data.setVisibility(View.VISIBLE);
                    break;
            }
        } else rl_public_no_data.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonScreenEvent event) {
        dismissLoadingDialog();
        // Finishes the screening started in confirm by opening targetClass, whatever the event
        // contains.
        startPageWithTransition(targetClass, null, 1, 2);
    }

    /**
     * 判断被添加进邀请名称列表的人是否已经存在
     */
    private int indexOfSelected(ProfileInfo item) {
        // Compares ids of ProfileInfo entries only, skipping groups, and returns -1 when no member
        // matches.
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i) instanceof ProfileInfo) {
                if (item.getId().equals(((ProfileInfo) selectedItems.get(i)).getId()))
                    return i;
            }
        }
        return -1;
    }

    /**
     * 显示头像列表
     */
    private class SelectedAvatarBinder implements ListItemBinder<BaseBean> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, BaseBean item, int position) {
            TextView selctedName = (TextView) holder.findView(R.id.tv_contact_name);
            ImageView delete = (ImageView) holder.findView(R.id.iv_delete);
            // The delete icon appears only in hand-over mode.
            if (consumerType != 0) delete.setVisibility(View.VISIBLE);
            else delete.setVisibility(View.GONE);
            if (item instanceof ProfileInfo) {
                selctedName.setBackgroundResource(R.drawable.shape_invitation_avatar);
                // Any entry that is not a ProfileInfo is treated as a Group. A member shows the
                // last two characters of the full name and a group the first two: "ABCDE" gives
                // "DE" for a member and "AB" for a group.
                selctedName.setText(((ProfileInfo) item).getFullName().length() > 2 ? ((ProfileInfo) item).getFullName().substring(((ProfileInfo) item).getFullName().length() - 2) : ((ProfileInfo) item).getFullName());
            } else {
                selctedName.setText(((Group) item).getName().length() > 2 ? ((Group) item).getName().substring(0, 2) : ((Group) item).getName());
                selctedName.setBackgroundResource(R.drawable.shape_group_avatar);
            }
        }
    }

    /**
     * 显示成员列表
     */
    private class MemberItemBinder implements ListItemBinder<ProfileInfo> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, ProfileInfo item, int position) {
            ImageView imageView = (ImageView) holder.findView(R.id.img_member_item_avatar);
            TextView avatar = (TextView) holder.findView(R.id.tv_member_item_avatar);
            RelativeLayout avatarLayout = (RelativeLayout) holder.findView(R.id.rl_member_item_avatar);
            TextView name = (TextView) holder.findView(R.id.tv_item_staff_name);
            TextView group = (TextView) holder.findView(R.id.tv_item_staff_group);
            ImageView selected = (ImageView) holder.findView(R.id.iv_member_checked);
            avatarLayout.setVisibility(View.VISIBLE);
            name.setText(item.getFullName());
            // The subtitle joins the current companyBean's name with the member's role.
            group.setText(companyBean.getName() + " | " + item.getRole());
            if (AppConfig.COMMUNICATION_MODES[2].equals(operate)) {
                selected.setVisibility(View.VISIBLE);
                // The checkmark is cleared before the lookup, so its state comes only from
                // indexOfSelected.
                selected.setSelected(false);
                if (indexOfSelected(item) >= 0) {
                    selected.setSelected(true);
                }
            } else
                selected.setVisibility(View.GONE);
            try {
                // With an avatar URL, Glide loads a circle-cropped image over a placeholder.
                // Without one, a text avatar shows the last two characters of the name.
                if (StringUtils.isNotEmpty(item.getAvatarUrl())) {
                    imageView.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    Glide.with(AppContext.getContext()).load(item.getAvatarUrl()).placeholder(R.mipmap.ic_connect_call_detail_acatar_no).transform(new CircleCropTransformation(AppContext.getContext())).into(imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                    avatar.setVisibility(View.VISIBLE);
                    avatar.setBackgroundResource(R.drawable.shape_invitation_avatar);
                    if (item.getFullName().length() > 2)
                        avatar.setText(item.getFullName().substring(item.getFullName().length() - 2));
                    else avatar.setText(item.getFullName());
                }
            } catch (Exception e) {
                // Any exception while binding the avatar is only logged, which can leave the row
                // with the avatar partly set up.
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示组织群
     */
    private class GroupCountBinder implements ListItemBinder<Group> {

        @Override
        public void onBind(BaseListAdapter.ViewHolder holder, Group item, int position) {
            TextView groupName = (TextView) holder.findView(R.id.tv_listitem_group_name);
            TextView groupCount = (TextView) holder.findView(R.id.tv_listitem_member_count);
            groupName.setText(item.getName());
            // Shows the group's user count followed by "人", e.g. 12 gives "12人".
            groupCount.setText(item.getUserCount() + "人");
        }
    }
}
