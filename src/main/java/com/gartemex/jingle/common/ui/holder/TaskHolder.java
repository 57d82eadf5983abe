/*
 * Binds a Task to a swipeable list row and turns taps on that row into edits. initView inflates
 * the row, whose root is a SwipeLayout, and refreshView fills it from getData() with the type
 * icon, contact name, planned date, subject colour, star and done state. onClick reads the same
 * task and either opens a detail fragment or changes the task and passes it to a TaskEditBusiness.
 * All holders share one static list of open swipe rows, which the swipe listener maintains so that
 * starting to open a row closes the rows recorded as open.
 */
package com.gartemex.jingle.common.ui.holder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.SwipeLayout;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskEditBusiness;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.task.TaskDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskHolder extends BaseHolder implements View.OnClickListener {

    private static final String TAG = "TaskHolder";
    private View view;
    private View mask_view;
    private ImageView item_task_list_type_icon;
    private ImageView item_task_list_star_icon;
    private TextView item_task_list_name;
    private TextView item_task_list_time;
    private TextView item_task_list_subject;
    private TextView del_tv;
    private TextView status_tv;
    private String firstGroupViewId = "";
    private BaseFragment fragment;
    private Task task;
    private View item_task_list_base;
    private TaskDetailFragment taskDetailFragment;
    /**
     * Shared by every TaskHolder. Each initView call replaces it with a new empty list, so rows
     * opened before that call are no longer tracked.
     */
    private static List<SwipeLayout> openedItems;
    /**
     * Passed to the detail fragment under fragment_logo; it is 1 unless the two-argument
     * constructor sets it.
     */
    private int fragmentLogo = 1;
    public TaskHolder(BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }
    public TaskHolder(BaseFragment fragment, int fragmentLogo) {
        super();
        this.fragment = fragment;
        this.fragmentLogo = fragmentLogo;
    }

    @Override
    protected View initView() {
        view = View.inflate(Utils.getContext(), R.layout.item_task_list, null);
        mask_view = view.findViewById(R.id.mask_view);
        item_task_list_type_icon = (ImageView) view.findViewById(R.id.item_task_list_type_icon);
        item_task_list_star_icon = (ImageView) view.findViewById(R.id.item_task_list_star_icon);
        item_task_list_name = (TextView) view.findViewById(R.id.item_task_list_name);
        item_task_list_time = (TextView) view.findViewById(R.id.item_task_list_time);
        item_task_list_subject = (TextView) view.findViewById(R.id.item_task_list_subject);
        status_tv = (TextView) view.findViewById(R.id.status_tv);
        del_tv = (TextView) view.findViewById(R.id.del_tv);
        item_task_list_base = view.findViewById(R.id.item_task_list_base);
        // 处理SwipeLayout
        openedItems = new ArrayList<SwipeLayout>();
        return view;
    }

    @Override
    public void refreshView() {
        task = (Task) getData();
        // This cast requires the root of the inflated layout to be a SwipeLayout.
        SwipeLayout swipeLayout = (SwipeLayout)view;
        // Set on every refresh. onStartOpen closes each layout recorded as open and empties the
        // list, while onOpen and onClose add and remove the layout that just opened or closed.
        swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout mCurrentLayout) {
                for (int i = 0; i < openedItems.size(); i++) {
                    SwipeLayout layout = openedItems.get(i);
                    layout.close(true);
                }
                openedItems.clear();
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout mCurrentLayout) {
                openedItems.add(mCurrentLayout);
            }

            @Override
            public void onClose(SwipeLayout mCurrentLayout) {
                openedItems.remove(mCurrentLayout);
            }
        });
        item_task_list_name.setText(task.getContactName());
        // Maps the task type to an icon, ignoring case. -1 marks an unknown or null type, which
        // clears the icon.
        int icon_resid = -1;
        String type = task.getType();
        if ("price-negotiation".equalsIgnoreCase(type)) {
            icon_resid = R.mipmap.relx_shangyijiage;
        }else if ("after-sale".equalsIgnoreCase(type)) {
            icon_resid = R.mipmap.relx_shouhou;
        }else if ("house-inspecting".equalsIgnoreCase(type)) {
            icon_resid = R.mipmap.relx_xianchangkanfang;
        }else if ("early-communication".equalsIgnoreCase(type)) {
            icon_resid = R.mipmap.rwlx_goutongxuqiu;
        }else if ("pay-deposit".equalsIgnoreCase(type)) {
            icon_resid = R.mipmap.rwlx_jiaodingjin;
        }else if ("sign-bill".equalsIgnoreCase(type)) {
            icon_resid = R.mipmap.relx_qiandan;
        }

        if (icon_resid == -1) {
            item_task_list_type_icon.setImageDrawable(null);
        }else {
            item_task_list_type_icon.setImageResource(icon_resid);
        }
        //获得要显示的date
        String time = TimeUtils.getDateEN(task.getPlannedCompletion());
        //设置要显示的date中
        item_task_list_time.setText(time);
        item_task_list_subject.setText(task.getSubject());

        // Only the exact string "1" counts as starred; null or any other value shows the gray
        // star.
        int starred_resid = -1;
        String starred = task.getStarred();
        if ("1".equals(starred)) {
            starred_resid = R.mipmap.star_yellow;
        }else {
            starred_resid = R.mipmap.star_gray;
        }
        item_task_list_star_icon.setImageResource(starred_resid);

        String phase = task.getPhase();
        // A done task gets the mask, the minor colour and the uncomplete label, because tapping
        // status_tv then marks it undone. Any other phase gets the complete label and no mask.
        if ("done".equalsIgnoreCase(phase)) {
            mask_view.setVisibility(View.VISIBLE);
            item_task_list_subject.setTextColor(Utils.getContext().getResources().getColor(R.color.minor_color));
            status_tv.setText(R.string.uncomplete);
        }else {
            long planned = task.getPlannedCompletion();
            long curr = System.currentTimeMillis();
            // An overdue task shows its subject in red. For example, with plannedCompletion 1000
            // and a current time of 2000 ms the subject turns red; a planned time equal to now or
            // later keeps the minor colour.
            if (curr > planned) {
                item_task_list_subject.setTextColor(Utils.getContext().getResources().getColor(R.color.jingle_red));
            }else {
                item_task_list_subject.setTextColor(Utils.getContext().getResources().getColor(R.color.minor_color));
            }
            status_tv.setText(R.string.complete);
            mask_view.setVisibility(View.GONE);
        }

        // The holder handles all four taps itself, and onClick tells them apart by view id.
        status_tv.setOnClickListener(this);
        del_tv.setOnClickListener(this);
        item_task_list_base.setOnClickListener(this);
        item_task_list_star_icon.setOnClickListener(this);


    }

    /**
     * 点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {

        Bundle bundle;
        BusinessInterface business;
        // phase and starred are read before the switch, so each branch toggles from the values the
        // task had when it was tapped.
        String phase = task.getPhase();
        String starred = task.getStarred();
        switch (v.getId()) {
            case R.id.item_task_list_base:
                // Slot 7 of FragmentFactory must be a TaskDetailFragment or this cast fails. The
                // task is passed serialized under fragment_params, together with the holder's
                // fragmentLogo.
                TaskDetailFragment replaceFrament = (TaskDetailFragment) FragmentFactory.getFragment(7);
                bundle = new Bundle();
                bundle.putInt("fragment_logo", fragmentLogo);
                bundle.putSerializable("fragment_params", task);
                replaceFrament.setArguments(bundle);
                // The current list fragment is removed in the same transaction that puts the
                // detail fragment into R.id.content.
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replaceFrament).commit();
                break;
            case R.id.del_tv:
                // The row's delete callback runs first; the task is then sent to TaskEditBusiness
                // with status delete.
                itemDeleteListener.deleteItem();
                business = BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
                task.setStatus("delete");
                business.setParameters(task);
                business.doBusiness();
                break;
            case R.id.status_tv:
                // Toggles between undone and done, ignoring case. Any other phase is left
                // unchanged but is still sent as an update.
                if ("undone".equalsIgnoreCase(phase)) {
                    phase = "done";
                }else if ("done".equalsIgnoreCase(phase)){
                    phase = "undone";
                }
                business = BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
                // The task object is changed in place, so the row's data already holds the new
                // phase and status when the business runs.
                task.setPhase(phase);
                task.setStatus("update");
                business.setParameters(task);
                business.doBusiness();
                break;
            case R.id.item_task_list_star_icon:
                // Any value other than "1", including null, becomes "1". The star icon changes at
                // once, without a refreshView, before the update is sent.
                if ("1".equals(starred)) {
                    starred = "0";
                    item_task_list_star_icon.setImageResource(R.mipmap.star_gray);
                }else {
                    starred = "1";
                    item_task_list_star_icon.setImageResource(R.mipmap.star_yellow);
                }
                business = BusinessFactory.getInstance().getBusinessInstance(TaskEditBusiness.class);
                task.setStarred(starred);
                task.setStatus("update");
                business.setParameters(task);
                business.doBusiness();
                break;
            default:
                break;
        }
    }
}
