/*
 * Searches work items and opens the matching detail screen. search either asks WorkBusiness for
 * the work list or filters the local database by keyword through DBBusiness. onBind draws each row
 * according to its work type. onItemSelected opens the detail fragment for that type and passes
 * along this class.
 */
package com.gartemex.jingle.module.fragments.work;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.params.WorkParams;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class WorkSearchFragment extends PublicSearchFragment<WorkBean> implements ListItemBinder<WorkBean> {

    /**
     * Class returned by getTargetClass, read from fragment_params_class on each resume.
     */
    private Class replace;
    /**
     * False until a work_list request has been sent since the last resume.
     */
    private boolean isUpdated;
    private String keyword;
    private Bundle bundle;

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read on every resume, so a changed fragment_params_class takes effect
        // the next time this screen is shown.
        isUpdated = false;
        bundle = getArguments();
        if (bundle != null) {
            replace = (Class) bundle.getSerializable("fragment_params_class");
        }
    }

    @Override
    public int getHintResId() {
        return R.string.work_search_title;
    }

    @Override
    public void onItemSelected(int position) {
        WorkBean work = adapter.getItems().get(position);
        BaseFragment toFragment = null;
        // Types WORK_TYPE[1] to [3] open WorkDetailFragment and WORK_TYPE[4] opens
        // ConferenceWorkDetailFragment; for any other type toFragment stays null and the tap does
        // nothing.
        if (Constants.WORK_TYPE[1] == work.getWorkType() || Constants.WORK_TYPE[2] == work.getWorkType()
                || Constants.WORK_TYPE[3] == work.getWorkType()) {
            toFragment = FragmentFactory.getInstance().getFragment(WorkDetailFragment.class);
        } else if (Constants.WORK_TYPE[4] == work.getWorkType()) {
            toFragment = FragmentFactory.getInstance().getFragment(ConferenceWorkDetailFragment.class);
        }
        if (toFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragment_params", work);
            // The detail screen receives the bean under fragment_params and this class under
            // fragment_params_class.
            bundle.putSerializable("fragment_params_class", self.getClass());
            toFragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(self).replace(R.id.content, toFragment).commit();
        }
    }

    @Override
    public Class getTargetClass() {
        return replace;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_work_main_firm;
    }

    @Override
    public ListItemBinder<WorkBean> createItemFactory() {
        return this;
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        // The first search after resuming fetches the work list from the server; later ones search the local DB
        if (!isUpdated) {
            isUpdated = true;
            BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
            // The request targets the list chosen by WORK_LIST_OWNER[1] with range BASIC_OWNER[1];
            // on this path the method itself does not change the adapter.
            WorkParams workParams = new WorkParams(Constants.WORK_LIST_OWNER[1]);
            workParams.setRange(Constants.BASIC_OWNER[1]);
            Object[] objs = {"work_list", workParams};
            businessInstance.setParameters(objs);
            businessInstance.doBusiness();
        } else {
            queryDataOnDBByKeyword();
        }
    }

    @Override
    protected ArrayList<WorkBean> parseResults(List infos) {
        return (ArrayList<WorkBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    private void queryDataOnDBByKeyword() {
        // Replaces the adapter's items with whatever the database search returns for the stored
        // keyword.
        ArrayList<WorkBean> works = DBBusiness.getInstance().searchWorks(keyword);
        adapter.setItems(works);
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, WorkBean data, int position) {

        ImageView img_vi_item_work_main_firm_type = viewHolder.findView(R.id.img_vi_item_work_main_firm_type);
        TextView tv_item_work_main_firm_title = viewHolder.findView(R.id.tv_item_work_main_firm_title);
        TextView tv_item_work_main_firm_owner = viewHolder.findView(R.id.tv_item_work_main_firm_owner);
        TextView tv_item_work_main_firm_time = viewHolder.findView(R.id.tv_item_work_main_firm_time);
        ImageView img_vi_item_work_main_firm_status = viewHolder.findView(R.id.img_vi_item_work_main_firm_status);
        // When StringUtil.isEmpty reports the title or owner empty, an empty string is shown
        // instead.
        String title = data.getTitle();
        if (StringUtil.isEmpty(title)) {
            title = "";
        }
        String owner = "";
        long date = 0;
        // Each type sets its own colour bar, owner and date. WORK_TYPE[1] uses the owner name and
        // deadline and shows a status icon; WORK_TYPE[2] and [3] use the user name and creation
        // time; WORK_TYPE[4] uses the owner name and creation time. Any other type keeps owner
        // empty and date 0.
        if (Constants.WORK_TYPE[1] == data.getWorkType()) {
            img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_34b3e8));
            owner = data.getOwnerName();
            date = data.getDeadline();
            // Statuses WORK_STATUS[0], [1] and [2] pick the doing, done and expired icons; any
            // other status leaves image at 0, which clears the icon.
            int image = 0;
            try {
                if (Constants.WORK_STATUS[0] == data.getStatus()) {
                    image = R.mipmap.ic_work_status_doing;
                } else if (Constants.WORK_STATUS[1] == data.getStatus()) {
                    image = R.mipmap.ic_work_status_done;
                } else if (Constants.WORK_STATUS[2] == data.getStatus()) {
                    image = R.mipmap.ic_work_status_expired;
                }
                img_vi_item_work_main_firm_status.setImageResource(image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Constants.WORK_TYPE[2] == data.getWorkType() || Constants.WORK_TYPE[3] == data.getWorkType()) {
            img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_f12b04));
            owner = data.getUserName();
            date = data.getCreatedAt();
            // Resource 0 clears any status icon a recycled row still shows from an earlier
            // binding.
            img_vi_item_work_main_firm_status.setImageResource(0);
        } else if (Constants.WORK_TYPE[4] == data.getWorkType()) {
            img_vi_item_work_main_firm_type.setBackgroundColor(getResources().getColor(R.color.color_7cd61b));
            owner = data.getOwnerName();
            date = data.getCreatedAt();
            img_vi_item_work_main_firm_status.setImageResource(0);
        }
        if (StringUtil.isEmpty(owner)) {
            owner = "";
        }
        String dateStr = TimeUtils.getDate(date);
        tv_item_work_main_firm_title.setText(title);
        tv_item_work_main_firm_owner.setText(owner);
        tv_item_work_main_firm_time.setText(dateStr);
    }
}
