/*
 * Searches sales clues by keyword and lists the hits, with behaviour that depends on which screen
 * opened the search. onResume reads the caller class, task and reminder from the arguments and
 * reruns the last keyword. search uses the caller class to pick either the clue search or the pool
 * search service, and gives it a new callback. onBind draws each row and shows the call button and
 * the new-clue icon only when the caller is SaleClueFragment. callOut starts a call, and the
 * ClueCallOutListener callbacks store the clue id before dialing or open the calling page with the
 * call's unique id.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.bean.TaskBean;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.util.ArrayList;
import java.util.List;

public class ClueSearchFragment extends PublicSearchFragment<SaleClue> implements ListItemBinder<SaleClue>, ClueCallOutListener {

    /**
     * Holds this fragment so that its runtime class can be passed as the caller when the detail
     * page is opened.
     */
    private JingleBaseFragment owner = this;
    /**
     * Class of the screen that opened this search, read from the arguments. When it is null,
     * getTargetClass falls back to SaleClueFragment, but search matches neither of its branches
     * and sends no request.
     */
    private Class callerClass;

    private TaskBean task;
    private CrmRemind remind;
    private Bundle arguments;

    @Override
    public void onResume() {
        // Arguments are read again on every resume, so a new task or reminder takes effect. The
        // caller class is only overwritten when the arguments carry one, so an earlier value is
        // kept otherwise.
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_params_class") != null) {
                this.callerClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            task = (TaskBean) arguments.getSerializable("fragment_params_sec");
            this.remind = (CrmRemind) arguments.getSerializable("fragment_params_operate");
        }
        // Reruns the last non-empty keyword, so the list is refreshed each time the fragment comes
        // back into view.
        if (!StringUtils.isEmpty(keyword)) {
            search(keyword);
        }
        super.onResume();

    }


    @Override
    public int getHintResId() {
        return R.string.public_search_name_phone;
    }

    @Override
    public void onItemSelected(int position) {
        // Position indexes the adapter's items. A new Bundle is built for the detail page, and the
        // operate flag is set only when the caller is ClueManageFragment.
        SaleClue consumer = adapter.getItems().get(position);
        arguments = new Bundle();
        arguments.putSerializable("fragment_params", consumer);
        if (ClueManageFragment.class.equals(callerClass)) {
            arguments.putBoolean("fragment_params_operate", true);
        }
        arguments.putSerializable("fragment_params_class", owner.getClass());
        startPageWithTransition(SaleClueDetailFragment.class, arguments, 1, 1);
    }

    @Override
    public Class getTargetClass() {
        // Falls back to SaleClueFragment when no caller class was passed.
        return callerClass == null ? SaleClueFragment.class : callerClass;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_task_clue;
    }

    @Override
    public ListItemBinder createItemFactory() {
        return this;
    }

    @Override
    public void resetSearch() {
        // Only the backing list is cleared; the adapter is not told to refresh here.
        results.clear();
    }

    @Override
    public void search(String keyword) {
        // An empty keyword is ignored, which leaves the previous keyword and results untouched.
        if (!StringUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            // Each search gets a new callback whose request id is the current time in
            // milliseconds.
            searchCallback = new SearchCallback<>();
            searchCallback.setRequestId(System.currentTimeMillis());
            Logger.logInfo("=searchtime="+keyword, System.currentTimeMillis() + "");
            if (SaleClueFragment.class.equals(callerClass)) {
                if (remind != null) {
                    // A missing task is sent as an empty id. The reminder is passed along only
                    // when one was given in the arguments.
                    ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueSearch(searchCallback, task == null ? "" : task.getId(), keyword, remind);
                } else {
                    ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).saleClueSearch(searchCallback, task == null ? "" : task.getId(), keyword);
                }
            } else if (ClueManageFragment.class.equals(callerClass)) {
                // For the pool search the task id is read directly from task.
                ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).cluePoolSearch(searchCallback, task.getId(), keyword);
            }

        }
    }

    @Override
    protected ArrayList<SaleClue> parseResults(List list) {
        // The list from the service must already be an ArrayList; any other List type throws
        // ClassCastException at this cast.
        return (ArrayList<SaleClue>) list;
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final SaleClue clue, final int position) {
        TextView tvItemName = (TextView) holder.findView(R.id.tv_item_name);
        TextView tvItemPhone = (TextView) holder.findView(R.id.tv_item_phone);
        ImageView ivCall = (ImageView) holder.findView(R.id.iv_item_call);
        // Only the SaleClueFragment caller gets a visible call button.
        if(SaleClueFragment.class.equals(callerClass)) {
            ivCall.setVisibility(View.VISIBLE);
        }else {
            ivCall.setVisibility(View.GONE);
        }
        //拨打电话
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is used to look up the clue in results when
                // the button is tapped.
                callOut(position);
            }
        });
        // A row without a name uses the phone as its title and hides the second line. For example,
        // name "" and phone "555" shows "555" only once.
        tvItemName.setText(StringUtils.isEmpty(clue.getName()) ? clue.getPhone() : clue.getName());
        tvItemPhone.setText(clue.getPhone());
        tvItemPhone.setVisibility(View.VISIBLE);
        // Bounds must be set before setCompoundDrawables, or the drawable has no size and is not
        // drawn.
        Drawable right = getResources().getDrawable(R.mipmap.ic_new);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        if (StringUtils.isEmpty(clue.getName())) {
            tvItemPhone.setVisibility(View.GONE);
        }
        // The new icon appears only when the scanned type is 1 and the caller is SaleClueFragment.
        // The else branch clears the icon so that a reused row view does not keep it.
        if (clue.getScanedType() == 1 && SaleClueFragment.class.equals(callerClass)) {
            tvItemName.setCompoundDrawables(null, null, right, null);
        } else {
            tvItemName.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onCallOutEntity(Object object) {
        SaleClue clue = (SaleClue) object;
        // Saves the clue id, and 2 as the call type, in preferences before the call starts.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 2);
        SalesClueManager.getInstance().startSalesClueCall(getActivity(), clue.getPhone());
    }

    @Override
    public void onCallOutResult(int position, Object object, String uniqueId) {
        SaleClue clue = (SaleClue) object;
        arguments = new Bundle();
        // The clue is stored under both the consumer key and the plain params key. The row
        // position goes under the sec key and the call's unique id under the operate key.
        arguments.putSerializable("fragment_params_consumer", clue);
        arguments.putSerializable("fragment_params_class", ClueSearchFragment.class);
        arguments.putSerializable("fragment_params", clue);
        arguments.putInt("fragment_params_sec", position);
        arguments.putString("fragment_params_operate", uniqueId);
        // Opens the calling page for this clue and then writes a line to the clue log.
        startPageWithTransition(SaleClueCallingFragment.class, arguments, 1, 1);
        //打开线索拨打界面，并记录日志
        Logger.writeLog(SalesClueManager.CLUE_LOG_PATH, "sale clue list " + " click not call out by id:[" + clue.getId() + "] phone:[" + clue.getPhone() + "].\n");
    }

    /**
     * 拨出
     */
    private void callOut(final int position) {
        // Position indexes results, the same list a removal below takes the clue out of.
        SaleClue clue = results.get(position);
        ApkInstallCallback callback = new ApkInstallCallback() {
            @Override
            public void install(String result) {
                // The result string from the call check decides whether the row stays.
                Logger.logDebug(tag + ":ClueCallOutCallback=" + result);
                //如果线索已被删除或已被分配
                if ("clue_deleted".equals(result) || "clue_allocated".equals(result)) {
                    // If the clue was deleted or allocated, it is removed and the list is redrawn,
                    // so the stale row disappears.
                    results.remove(clue);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Passes the second entry of AppConfig.SOURCE_TYPES as the source type, and this fragment
        // as the listener for the call-out callbacks.
        startCallOut(clue.getId(), AppConfig.SOURCE_TYPES[1], clue, callback, this);
    }

}
