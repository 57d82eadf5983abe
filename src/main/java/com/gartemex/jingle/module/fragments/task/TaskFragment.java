/*
 * Shows tasks as two lists: unfinished tasks in a pull-to-refresh ListView, and finished tasks in
 * a second list placed in that ListView's footer. Both lists come from the local store, queried
 * with the phase "undone" or "done". initView builds both adapters from a first query, and a
 * network request (on data load or pull-to-refresh) is followed by onEventMainThread(TaskList),
 * which runs the queries again under the current filter. The handler takes sort and filter choices
 * from the title pop-ups, either flipping sort flags or setting and clearing a task-type filter
 * held in the temp arrays. refreshView then notifies both adapters and shows the no-data view when
 * both lists are empty.
 */
package com.gartemex.jingle.module.fragments.task;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.http.thread.UcccAsyncTask;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.TaskHolder;
import com.gartemex.jingle.common.ui.views.JingleListView;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;
import com.gartemex.jingle.common.ui.views.pop.task.TaskSelectPop;
import com.gartemex.jingle.common.ui.views.pop.task.TaskSortPop;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskMainBusiness;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.entity.task.TaskEditResponse;
import com.gartemex.jingle.module.entity.task.TaskList;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *    任务
 * */

public class TaskFragment extends BaseFragment implements View.OnClickListener {
    private TitleManageUitl title;
    private PtrClassicFrameLayout fragment_task_list_ptr;
    private ListView fragment_task_list;
    private JingleAdapter<Task> mAdapter;
    private JingleAdapter<Task> footerAdapter;
    private List<Task> tasks;
    private List<Task> footerTasks;
    private RelativeLayout fragment_contact_list_search;
    /**
     * Kept so the anonymous adapters can hand this fragment to TaskHolder and onClick can remove
     * it from the transaction.
     */
    private BaseFragment fragment = this;

    // 已完成
    private View footer;
    // 已完成任务表头
    private TextView group_view;
    // footerList
    private JingleListView footerListView;

    // 添加按钮
    private ImageView iv_task_title_right;
    // 无数据添加按钮
    private View fragment_task_list_nodata_add;

    // 无数据layout
    private View fragment_task_list_nodata;
    // 页面标题
    private String pageTitle;
    // 根据创建时间升序和降序
    private boolean createdIsAsce = true;
    // 根据计划完成日期升序和降序
    private boolean planIsAsce = false;

    /**
     * Field used to split done from undone; the main list always queries it with "undone" and the
     * footer list with "done".
     */
    private final static String FIELD_PHASE = "phase";
    // 查询条件的field
    private String[] tempFieldNames = new String[2];
    /**
     * These arrays run parallel to tempFieldNames: index 0 holds the field "type" and the chosen
     * type, and index 1 holds the phase field with "undone" or "done". While tempFieldNames[0] is
     * null, no type filter is active and the queries use the phase alone. The 8473 case fills the
     * arrays and the 8472 case clears slot 0.
     */
    private String[] tempValuesUndone = new String[2];
    private String[] tempValuesDone = new String[2];
    private boolean[] tempSortAsc = new boolean[2];

    private BusinessInterface business;

    @Override
    protected void initListener() {
        // Back press on this screen finishes the whole activity rather than going to another
        // fragment; the listener is registered again on every onResume.
        final MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                activity.finish();
            }
        });
        iv_task_title_right.setOnClickListener(this);
        initTitleClickListener(this);
        fragment_contact_list_search.setOnClickListener(this);
        // 无数据下添加按钮
        fragment_task_list_nodata_add.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {
        // The title bar shows the task title with a drawable on its right, plus the right and
        // right2 images, which onClick maps to add and sort; clicks on the title and images arrive
        // in onClick.
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(getResources().getString(R.string.task_task_title));
        Drawable drawable = getResources().getDrawable(R.mipmap.lxr_jiantou_heise);
        title.setTitleDrawables(null, null, drawable, null);
        title.isShowTitle(0);
        title.isShowRightImage(0);
        title.setRightImage(R.mipmap.lxr_jiahao);
        title.isShowRight2Image(0);
        title.setRight2Image(R.mipmap.rw_icon_paixu);
        title.initTitleClickListener(this);
        setRoot(true);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_task, null);
        fragment_contact_list_search = ((RelativeLayout) rootView.findViewById(R.id.fragment_contact_list_search));
        // The add image belongs to the activity's title bar, so it is found through getActivity()
        // rather than rootView; tv_followup below is found the same way.
        iv_task_title_right = ((ImageView) getActivity().findViewById(R.id.right_img));
        fragment_task_list = (ListView) rootView.findViewById(R.id.fragment_task_list);
        fragment_task_list_ptr = (PtrClassicFrameLayout) rootView.findViewById(R.id.fragment_task_list_ptr);
        fragment_task_list_nodata = rootView.findViewById(R.id.fragment_task_list_nodata);
        fragment_task_list_nodata_add = rootView.findViewById(R.id.fragment_task_list_nodata_add);

        // Pull-to-refresh only asks the network for the task list again; the lists are rebuilt
        // when the TaskList event arrives.
        PubModuleMethod.getInstance().setPtrFrameLayout(fragment_task_list_ptr, new PtrFrameLayoutCallback() {
            @Override
            public void refreshCall() {
                // 网络获取
                getTaskListOnNet();
            }

            @Override
            public void loadMoreCall(int indexPage) {
            }
        });
        // Finished tasks sit in a footer view of the main list, so they scroll below the
        // unfinished ones; group_view is their section header.
        footer = inflater.inflate(R.layout.fragment_task_footer, null);
        group_view = (TextView) footer.findViewById(R.id.group_view);
        footerListView = (JingleListView) footer.findViewById(R.id.complete_data_listview);
        // First load from the local store, before any network reply: both queries share the same
        // sort flags, with the first flag false and the second createdIsAsce, which is true at
        // this point.
        String[] fieldNames = {FIELD_PHASE, "plannedCompletion"};
        boolean[] sortAsc = {false, createdIsAsce};
        tasks = realmUtils.findTaskByFiled(FIELD_PHASE, "undone", fieldNames, sortAsc);
        footerTasks = realmUtils.findTaskByFiled(FIELD_PHASE, "done", fieldNames, sortAsc);
        // Both adapters build rows with a TaskHolder tied to this fragment and differ only in
        // their data list.
        mAdapter = new JingleAdapter<Task>(tasks) {
            @Override
            protected BaseHolder getHolder() {
                return new TaskHolder(fragment);
            }
        };
        footerAdapter = new JingleAdapter<Task>(footerTasks) {
            @Override
            protected BaseHolder getHolder() {
                return new TaskHolder(fragment);
            }
        };
        footerListView.setAdapter(footerAdapter);
        // On older Android versions addFooterView had to be called before setAdapter, and this
        // order satisfies that.
        fragment_task_list.addFooterView(footer);
        fragment_task_list.setAdapter(mAdapter);
        TextView tv_followup = (TextView) getActivity().findViewById(R.id.tv_followup);
        tv_followup.setSelected(true);
    }

    @Override
    protected void initData() {
        // A title chosen through the type filter is restored on reload; the 8472 case sets it to
        // "" so the default title stays.
        if (!StringUtil.isEmpty(pageTitle)) {
            title.setMainTitleText(pageTitle);
        }
        // The network fetch is started while refreshView at once shows what the local store
        // already holds.
        getTaskListOnNet();
        refreshView();
        // 空的后台任务
        UcccAsyncTask task = new UcccAsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return null;
            }
        };
        task.execute(new Object[]{null});
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on every resume except the first, which only clears isFirstInit; listeners
        // are attached on every resume.
        if (!isFirstInit) {
            initData();
        } else {
            isFirstInit = false;
        }
        initListener();
    }

    /**
     * 获取任务列表网络操作
     */
    private void getTaskListOnNet() {
        // Only starts the request, with parameters {"task_main_list", ""}; nothing here changes
        // the lists.
        BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(TaskMainBusiness.class);
        String[] params = {"task_main_list", ""};
        business.setParameters(params);
        business.doBusiness();
    }

    @Override
    public void onClick(View v) {
        // A title click opens the select pop-up and right2 opens the sort pop-up, each 190 dp wide
        // converted to px and given this fragment's handler. The search box opens factory fragment
        // 6. The add image and the no-data add button share one target, fragment 5. Each
        // navigation removes this fragment and replaces R.id.content.
        switch (v.getId()) {
            case R.id.title:
                TaskSelectPop popSelect = new TaskSelectPop(getActivity(),
                        R.drawable.paixutanchukuang_m, R.layout.pop_contact_sort_item,
                        Utils.dip2px(Utils.getContext(), 190.0F), handler, v);
                popSelect.showPopup(v);
                break;
            case R.id.fragment_contact_list_search:
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace
                        (R.id.content, FragmentFactory.getFragment(6)).commit();
                break;
            case R.id.fragment_task_list_nodata_add:
            case R.id.right_img:
                BaseFragment replaceFragment1 = FragmentFactory.getFragment(5);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace
                        (R.id.content, replaceFragment1).commit();
                break;
            case R.id.right2_img:
                TaskSortPop popSort = new TaskSortPop(R.drawable.paixutanchukuang_right, R.layout.pop_contact_sort_item,
                        Utils.dip2px(Utils.getContext(), 190.0F), handler, v);
                popSort.showPopup(v);
                break;
            default:
                break;
        }
    }

    /**
     * 任务列表返回后刷新列表
     *
     * @param taskList
     */
    public void onEventMainThread(TaskList taskList) {
        // The payload is not read: both lists are queried again from the local store, sorted by
        // starred and then plannedCompletion. A null or empty result becomes a new empty list, so
        // refreshView can count it, and group_view is hidden when there are no finished tasks.
        dismissWaitDialog();
        String[] sortFieldNames = {"starred", "plannedCompletion"};
        if (tempFieldNames[0] == null) {
            boolean[] sortAsc2 = {false, createdIsAsce};
            tasks = realmUtils.findTaskByFiled(FIELD_PHASE, "undone", sortFieldNames, sortAsc2);
            if (tasks == null || tasks.size() == 0) {
                tasks = new ArrayList<>();
            }
            mAdapter.setmDatas(tasks);

            footerTasks = realmUtils.findTaskByFiled(FIELD_PHASE, "done", sortFieldNames, sortAsc2);
            if (footerTasks == null || footerTasks.size() == 0) {
                footerTasks = new ArrayList<>();
                group_view.setVisibility(View.GONE);
            } else {
                group_view.setVisibility(View.VISIBLE);
            }
            footerAdapter.setmDatas(footerTasks);
        } else {
            tasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesUndone, sortFieldNames, tempSortAsc);
            if (tasks == null || tasks.size() == 0) {
                tasks = new ArrayList<>();
            }
            mAdapter.setmDatas(tasks);

            footerTasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesDone, sortFieldNames, tempSortAsc);
            if (footerTasks == null || footerTasks.size() == 0) {
                footerTasks = new ArrayList<>();
                group_view.setVisibility(View.GONE);
            } else {
                group_view.setVisibility(View.VISIBLE);
            }
            footerAdapter.setmDatas(footerTasks);
        }
        refreshView();
    }

    /**
     * Both lists must be non-null here. After both adapters are notified, the pull-to-refresh
     * container is hidden and the no-data view with its add button is shown when both lists are
     * empty (for example 0 unfinished and 0 finished); one task in either list brings the lists
     * back.
     */
    private void refreshView() {
        footerAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
        if (tasks.size() == 0 && footerTasks.size() == 0) {
            fragment_task_list_ptr.setVisibility(View.GONE);
            fragment_task_list_nodata.setVisibility(View.VISIBLE);
        } else {
            fragment_task_list_ptr.setVisibility(View.VISIBLE);
            fragment_task_list_nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Only a response status of 1 is acted on. When isDel is set, the task is removed from the
     * unfinished list; otherwise it is removed from the finished list, and List.contains and
     * List.remove match it by equals. The adapter is given the list again only while it still has
     * items, and then refreshView updates the views.
     */
    public void onEventMainThread(TaskEditResponse res) {
        dismissWaitDialog();
        if (res.getResponseStatus() == 1) {
            Task task = res.getTask();
            if (res.isDel()) {
                if (tasks.contains(task)) {
                    tasks.remove(task);
                }
                if (tasks != null && tasks.size() > 0) {
                    mAdapter.setmDatas(tasks);
                }
            } else {
                if (footerTasks.contains(task)) {
                    footerTasks.remove(task);
                }
                if (footerTasks != null && footerTasks.size() > 0) {
                    footerAdapter.setmDatas(footerTasks);
                }
            }
            refreshView();
        }
    }

    /**
     * Messages carry sort and filter choices from the pop-ups. Each sort case flips its own flag
     * on every message, so repeated picks alternate direction, and then queries again under the
     * current filter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // The created-time sort uses createdAt as the second key and the plan sort uses
            // plannedCompletion; starred is the first key in both, always with flag false.
            String[] sortFieldNames = {"starred", "createdAt"};
            String[] sortFieldNamesPlanned = {"starred", "plannedCompletion"};
            switch (msg.what) {
                // 按照创建时间排序
                case 8470:
                    // Example: createdIsAsce starts true, so the first message gives sortAsc3
                    // {false, false} and the next one {false, true}.
                    if (createdIsAsce) {
                        createdIsAsce = false;
                    } else {
                        createdIsAsce = true;
                    }
                    boolean[] sortAsc3 = {false, createdIsAsce};
                    if (tempFieldNames[0] == null) {
                        tasks = realmUtils.findTaskByFiled(FIELD_PHASE, "undone", sortFieldNames, sortAsc3);
                        if (tasks != null && tasks.size() > 0) {
                            mAdapter.setmDatas(tasks);
                        }
                        footerTasks = realmUtils.findTaskByFiled(FIELD_PHASE, "done", sortFieldNames, sortAsc3);
                        if (footerTasks != null && footerTasks.size() > 0) {
                            footerAdapter.setmDatas(footerTasks);
                        }
                    } else {
                        tasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesUndone, sortFieldNames, sortAsc3);
                        if (tasks != null && tasks.size() > 0) {
                            mAdapter.setmDatas(tasks);
                        }

                        footerTasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesDone, sortFieldNames, sortAsc3);
                        if (footerTasks != null && footerTasks.size() > 0) {
                            footerAdapter.setmDatas(footerTasks);
                        }
                    }
                    refreshView();
                    break;
                // 根据计划完成日期排序
                case 8471:
                    // planIsAsce starts false, so the first message here sorts with {false, true}.
                    if (planIsAsce) {
                        planIsAsce = false;
                    } else {
                        planIsAsce = true;
                    }
                    boolean[] sortAsc4 = {false, planIsAsce};
                    if (tempFieldNames[0] == null) {
                        tasks = realmUtils.findTaskByFiled(FIELD_PHASE, "undone", sortFieldNamesPlanned, sortAsc4);
                        if (tasks != null && tasks.size() > 0) {
                            mAdapter.setmDatas(tasks);
                        }
                        footerTasks = realmUtils.findTaskByFiled(FIELD_PHASE, "done", sortFieldNamesPlanned, sortAsc4);
                        if (footerTasks != null && footerTasks.size() > 0) {
                            footerAdapter.setmDatas(footerTasks);
                        }
                    } else {
                        tasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesUndone, sortFieldNamesPlanned, sortAsc4);
                        if (tasks != null && tasks.size() > 0) {
                            mAdapter.setmDatas(tasks);
                        }

                        footerTasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesDone, sortFieldNamesPlanned, sortAsc4);
                        if (footerTasks != null && footerTasks.size() > 0) {
                            footerAdapter.setmDatas(footerTasks);
                        }
                    }
                    refreshView();
                    break;
                // 所有任务
                case 8472:
                    // Clearing slot 0 turns the type filter off for every later reload, and the
                    // empty pageTitle keeps initData from restoring a type title. This case sorts
                    // by plannedCompletion with the createdIsAsce flag.
                    tempFieldNames[0] = null;
                    pageTitle = "";
                    title.setMainTitleText(getResources().getString(R.string.task_task_title));
                    boolean[] sortAsc1 = {false, createdIsAsce};
                    tasks = realmUtils.findTaskByFiled(FIELD_PHASE, "undone", sortFieldNamesPlanned, sortAsc1);
                    if (tasks != null && tasks.size() > 0) {
                        mAdapter.setmDatas(tasks);
                    }
                    footerTasks = realmUtils.findTaskByFiled(FIELD_PHASE, "done", sortFieldNamesPlanned, sortAsc1);
                    if (footerTasks != null && footerTasks.size() > 0) {
                        footerAdapter.setmDatas(footerTasks);
                        group_view.setVisibility(View.VISIBLE);
                    } else {
                        footerAdapter.setmDatas(new ArrayList<Task>());
                        group_view.setVisibility(View.GONE);
                    }
                    refreshView();
                    break;
                case 8473:
                    // msg.obj becomes a string key, which serves both to look up the page title in
                    // the task-type dictionary and as the type value of the filter. For a key k,
                    // the unfinished query matches {type=k, phase=undone} and the finished query
                    // matches {type=k, phase=done}.
                    String clickType = msg.obj + "";
                    Map<String, String> map = DictionariesTool.getInstance().getTaskTypeData(getActivity());
                    pageTitle = map.get(clickType);
                    title.setMainTitleText(pageTitle);
                    // 按任务类型筛选
                    tempFieldNames[0] = "type";
                    tempFieldNames[1] = FIELD_PHASE;

                    tempValuesUndone[0] = clickType;
                    tempValuesUndone[1] = "undone";

                    tempValuesDone[0] = clickType;
                    tempValuesDone[1] = "done";

                    // The flags are captured here, so a later TaskList reload under this filter
                    // keeps this createdIsAsce value even if the sort is toggled afterwards.
                    tempSortAsc[0] = false;
                    tempSortAsc[1] = createdIsAsce;

                    tasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesUndone, sortFieldNamesPlanned, tempSortAsc);
                    // Both lists are replaced even when empty, so rows from the previous filter do
                    // not remain; group_view follows the finished count.
                    if (tasks == null || tasks.size() == 0) {
                        tasks = new ArrayList<>();
                    }
                    mAdapter.setmDatas(tasks);

                    footerTasks = realmUtils.findTaskByFiled(tempFieldNames, tempValuesDone, sortFieldNamesPlanned, tempSortAsc);
                    if (footerTasks != null && footerTasks.size() > 0) {
                        footerAdapter.setmDatas(footerTasks);
                        group_view.setVisibility(View.VISIBLE);
                    } else {
                        footerAdapter.setmDatas(new ArrayList<Task>());
                        group_view.setVisibility(View.GONE);
                    }
                    refreshView();
                    break;
                default:
                    break;
            }
        }
    };

}
