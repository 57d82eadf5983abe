/*
 * Shows a searchable list of tasks whose search call, row format and tap destination all depend on
 * an integer mode taken from the fragment arguments. onResume reads the mode and an optional
 * detail class before the base search fragment resumes. search sends the keyword, a reusable
 * callback and the mode to the clue business service, and onBind renders each TaskBean by the same
 * mode. Tapping a row opens one of three clue pages with the selected task.
 */
package com.gartemex.jingle.module.fragments.marketing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;
import com.gartemex.jingle.module.fragments.crm.clue.ClueManageFragment;
import com.gartemex.jingle.module.fragments.crm.clue.SaleClueFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 */
public class TaskListFragment extends PublicSearchFragment<TaskBean> implements ListItemBinder<TaskBean> {
    /**
     * Read from "fragment_params", so it is 0 when that key is absent. search treats 1 specially,
     * onBind treats 2 and 3 specially, and onItemSelected treats 1 and 2 specially; any other
     * value takes each method's last branch.
     */
    private int mode;
    /**
     * Returned by getTargetClass when set; while it is null, TaskFragment is used instead.
     */
    private Class detailClass;
    private Bundle args;

    @Override
    public void onResume() {
        // Arguments are read again on every resume, so values put into them after creation take
        // effect the next time the page is shown.
        args = getArguments();
        if (args != null) {
            if (args.getSerializable("fragment_params_class") != null) {
                detailClass = (Class) args.getSerializable("fragment_params_class");
            }
            mode = args.getInt("fragment_params");
            if (args.getSerializable("fragment_logo") != null) {
                // A task passed under "fragment_logo" is removed from the current results
                // (List.remove, so this relies on TaskBean equality). The adapter then redraws and
                // the last keyword is searched again.
                TaskBean taskBean = (TaskBean) args.getSerializable("fragment_logo");
                results.remove(taskBean);
                adapter.notifyDataSetChanged();
                search(keyword);
            }
        }
        super.onResume();
    }

    @Override
    public int getHintResId() {
        return R.string.public_search_name_task;
    }

    @Override
    public Class getTargetClass() {
        return detailClass == null ? TaskFragment.class : detailClass;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_tasks;
    }

    @Override
    public ListItemBinder createItemFactory() {
        return this;
    }

    @Override
    public void resetSearch() {
        // Only empties the list; the adapter is not notified here.
        results.clear();
    }

    @Override
    public void onItemSelected(int position) {
        // Overwrites the args field with a new bundle holding the tapped task and this class. Mode
        // 1 opens ClueListFragment, mode 2 opens SaleClueFragment, and any other mode opens
        // ClueManageFragment.
        args = new Bundle();
        args.putSerializable("fragment_params", results.get(position));
        args.putSerializable("fragment_params_class", self.getClass());
        if (mode == 1) {
            startPageWithTransition(ClueListFragment.class, args, 1, 1);
        } else if (mode == 2) {
            startPageWithTransition(SaleClueFragment.class, args, 1, 1);
        } else {
            startPageWithTransition(ClueManageFragment.class, args, 1, 1);
        }
    }

    @Override
    public void search(String keyword) {
        // An empty keyword is ignored and keeps the previous keyword and results. One callback is
        // created lazily and reused, and each search stamps it with the current time as its
        // request id.
        if (!StringUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            if (searchCallback == null) {
                searchCallback = new SearchCallback<TaskBean>();
            }
            searchCallback.setRequestId(System.currentTimeMillis());
            // The service gets callback, keyword and mode in that order. Mode 1 uses taskSearch
            // and every other mode uses saleTaskSearch.
            Object[] objects = { searchCallback, keyword, mode };
            if (mode == 1) {
                ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).taskSearch(objects);
            } else {
                ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
                        .saleTaskSearch(objects);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<TaskBean> parseResults(List results) {
        // Unchecked cast: a list that is not an ArrayList fails here, and wrong element types fail
        // when an element is read.
        return (ArrayList<TaskBean>) results;
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, TaskBean item, int position) {
        TextView tvTaskName = (TextView) holder.findView(R.id.tv_item_task_name);
        TextView tvExpired = (TextView) holder.findView(R.id.tv_item_expired);
        TextView tvUntreatedNumber = (TextView) holder.findView(R.id.tv_item_untreated_number);
        TextView tvMineNumber = (TextView) holder.findView(R.id.tv_item_distribution_mine_number);
        ImageView ivFinish = (ImageView) holder.findView(R.id.iv_item_finish);

        tvTaskName.setText(item.getName());
        tvMineNumber.setText("分配给我 " + item.getAssignedCount());
        // In mode 2 the expiry is hidden and the finish icon shows once getNoneCallCount() is 0.
        if (mode == 2) {
            tvExpired.setVisibility(View.GONE);
            tvUntreatedNumber.setText("未拨打 " + item.getNoneCallCount());
            if (item.getNoneCallCount() == 0) {
                ivFinish.setVisibility(View.VISIBLE);
            } else {
                ivFinish.setVisibility(View.GONE);
            }
        } else if (mode == 3) {
            tvExpired.setVisibility(View.GONE);
            tvUntreatedNumber.setText("已拨打 " + item.getCalledCount());
            // Replaces the "assigned to me" text set above. The row counts as finished when called
            // equals total, e.g. 12 of 12 shows the icon and 11 of 12 hides it.
            tvMineNumber.setText("总线索 " + item.getSalesCount());
            if (item.getCalledCount() == item.getSalesCount()) {
                ivFinish.setVisibility(View.VISIBLE);
            } else {
                ivFinish.setVisibility(View.GONE);
            }
        } else {
            tvUntreatedNumber.setText("未拨打 " + item.getNoneCallCount());
            // With no expiry the text is empty and the colour is left unchanged.
            tvExpired.setText(item.getExpiredAt() == null ? "" : DateUtils.formatDate(item.getExpiredAt()) + "到期");
            if (item.getExpiredAt() != null) {
                // Past expiry is red, and less than 7*24*60*60*1000 = 604,800,000 ms (one week)
                // away is yellow. Later dates are grey; e.g. 3 days away (259,200,000 ms) is
                // yellow.
                if (item.getExpiredAt() < System.currentTimeMillis()) {
                    tvExpired.setTextColor(ViewUtils.getColor(R.color.red));
                } else if (item.getExpiredAt() - System.currentTimeMillis() <= 7 * 24 * 60 * 60 * 1000) {
                    tvExpired.setTextColor(ViewUtils.getColor(R.color.color_fcca00));
                } else {
                    tvExpired.setTextColor(ViewUtils.getColor(R.color.color_666666));
                }
            }
        }
    }
}
