/*
 * Shows clue search results as a list where each row has a name, a phone or serial number and a
 * call button, and tapping a row opens the clue detail page. onResume reads the navigation
 * arguments: a return page class, a reminder filter and a secondary filter that search() passes to
 * the clue business service, and a clue handed back from another page that replaces or removes the
 * matching row. Calls start through startCallOut with this fragment as the ClueCallOutListener.
 * onCallOutResult then opens the call page, while onCallOutEntity stores the clue id and starts a
 * sales call directly.
 */
package com.gartemex.jingle.module.fragments.marketing;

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
import com.gartemex.jingle.module.entity.bean.ClueBean;
import com.gartemex.jingle.module.entity.bean.CrmRemind;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClueSearchFragment extends PublicSearchFragment<ClueBean> implements ListItemBinder<ClueBean>, ClueCallOutListener{
    private Bundle params;
    /**
     * Page to return to, taken from the arguments; getTargetClass falls back to TaskFragment while
     * this is null.
     */
    private Class returnClass;
    /**
     * When non-null, search uses the clueListSearch overload that also takes this reminder.
     */
    private CrmRemind remindFilter;
    /**
     * Extra filter passed to every search; it is only overwritten by a non-empty argument, so an
     * earlier value persists.
     */
    private String searchFilter;
    @Override public void onResume() {
        // Arguments are re-read on every resume, so values placed in them while this page was
        // hidden are applied before the list is shown again.
        params = getArguments();
        if (params != null) {
            if(params.getSerializable("fragment_params_class") != null){
                returnClass = (Class)params.getSerializable("fragment_params_class");
            }
            // Bundle.get returns null for a missing key, so a resume without this key resets the
            // reminder filter.
            remindFilter = (CrmRemind) params.get("fragment_params_operate");
            if (!StringUtils.isEmpty(params.getString("fragment_params_sec"))) {
                searchFilter = params.getString("fragment_params_sec");
            }
            Serializable s = params.getSerializable("fragment_params");
            // A clue handed back is matched to its row by id with a linear scan; if no row has
            // that id, the list is left untouched.
            if(s != null && s instanceof ClueBean){
                ClueBean bean = (ClueBean)s;
                String id = bean.getId();
                int index = -1;
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (id.equals(adapter.getItems().get(i).getId())) {
                        index = i;
                        break;
                    }
                }

                //如果找到同id的数据
                if (index != -1) {
                    // An empty serial number marks the returned clue as removed, so its row is
                    // dropped; otherwise the returned bean replaces the stale row in place.
                    if (StringUtils.isEmpty(bean.getSerialNumber())) {//如果对象光掉了--伪删了
                        adapter.getItems().remove(index);
                    } else {
                        adapter.getItems().set(index, bean);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Clearing stops the same bean from being applied again on the next resume, but it
                // also drops the other keys. After that, returnClass and searchFilter keep their
                // old values because they are only assigned when present, while remindFilter
                // becomes null.
                params.clear();
            }
        }
        // The parent's resume runs only after the adapter already reflects the returned clue.
        super.onResume();
    }

    @Override public int getHintResId() {
        return R.string.public_search_name_number;
    }

    @Override public Class getTargetClass() {

        return returnClass == null ? TaskFragment.class : returnClass;
    }

    @Override public int getItemLayoutId() {
        return R.layout.listitem_task_clue;
    }

    /**
     * The fragment itself binds each row through onBind.
     */
    @Override public ListItemBinder createItemFactory() {
        return this;
    }

    @Override public void resetSearch() {
        results.clear();
    }

    @Override public void onItemSelected(int position) {
        params = new Bundle();
        // The clue goes under fragment_params and this class under fragment_params_class, the same
        // key onResume reads into returnClass.
        params.putSerializable("fragment_params", adapter.getItems().get(position));
        params.putSerializable("fragment_params_class", self.getClass());
        startPageWithTransition(ClueDetailFragment.class, params, 1, 1);
    }

    @Override public void search(String keyword) {
        // An empty keyword sends no request and leaves the current results in place.
        if(StringUtils.isEmpty(keyword)) return;
        this.keyword = keyword;
        searchCallback = new SearchCallback<>();
        // Each search gets a fresh callback tagged with the current time, so every request carries
        // its own id.
        searchCallback.setRequestId(System.currentTimeMillis());
        if(remindFilter != null){
            ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .clueListSearch(searchCallback, keyword, searchFilter, remindFilter);
        }else{
            ServiceLocator.getInstance()
                .createService(ClueBusiness.class, IClueBusiness.class)
                .clueListSearch(searchCallback, keyword, searchFilter);
        }
    }

    @Override protected ArrayList<ClueBean> parseResults(List list) {

        // The list is cast, not copied, so the service must already supply an ArrayList of
        // ClueBean.
        return (ArrayList<ClueBean>) list;
    }

    @Override public void onBind(BaseListAdapter.ViewHolder viewHolder, ClueBean item, final int position) {
        TextView tv_item_name = (TextView)viewHolder.findView(R.id.tv_item_name);
        TextView tv_item_phone = (TextView)viewHolder.findView(R.id.tv_item_phone);
        ImageView iv_item_call = (ImageView)viewHolder.findView(R.id.iv_item_call);

        // The listener captures this bind's position, so a recycled row always calls the clue it
        // currently shows.
        iv_item_call.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                callClue(position);
            }
        });

        // Alpha is reset on every bind because row views are recycled. A row is dimmed only when
        // it has no phone and either has no calls left or has expired. For example, an empty phone
        // with 3 calls remaining but a past expireTime is dimmed, while any clue with a phone
        // stays at full alpha. The click still calls callClue either way.
        iv_item_call.setAlpha(1f);
        if (StringUtils.isEmpty(item.getPhone()) &&
            (item.getRemainCallNumber() == 0 || item.getExpireTime() < System.currentTimeMillis())) {
            iv_item_call.setAlpha(0.5f);
        }

        // The title falls back from name to phone to serial number, so a clue with only a serial
        // number shows that number as its title.
        String clueName = !StringUtils.isEmpty(item.getName()) ? item.getName() : ((!StringUtils.isEmpty(item.getPhone())) ? item.getPhone() : item.getSerialNumber());
        tv_item_name.setText(clueName);

        //状态值不在SALES_STAGES[0]到SALES_STAGES[5]之间，或等于SALES_STAGES[4]时，重置为SALES_STAGES[0]
        if(item.getStatus() < AppConfig.SALES_STAGES[0]
            || item.getStatus() > AppConfig.SALES_STAGES[5]
            || item.getStatus() == AppConfig.SALES_STAGES[4]){
            // The corrected status is written back into the bean held by the adapter, not only
            // used for display.
            item.setStatus(AppConfig.SALES_STAGES[0]);
        }
        //无电话时显示编号
        String number = StringUtils.isEmpty(item.getPhone()) ? item.getSerialNumber() : item.getPhone();
        tv_item_phone.setText(number);
        tv_item_phone.setVisibility(View.VISIBLE);
        Drawable drawable = this.getResources().getDrawable(
            R.mipmap.ic_new);

        // A drawable passed to setCompoundDrawables shows only once bounds are set, here at its
        // own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());

        // Without a name, the title already shows the phone or serial number, so the second line
        // is hidden instead of repeating it.
        if (StringUtils.isEmpty(item.getName())) {
            tv_item_phone.setVisibility(View.GONE);
        }
        // The else branch clears the icon so a recycled view does not keep the marker from an
        // earlier row.
        if (item.getScanedType() == 1) {
            tv_item_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_item_name.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 描述：打开呼出界面
     *
     * @param position
     */
    private void callClue(final int position) {
        // The id is captured instead of the position because rows can move or disappear before the
        // call result arrives.
        final String clueId = adapter.getItems().get(position).getId();
        ApkInstallCallback callback = new ApkInstallCallback() {
            @Override public void install(String msg) {
                Logger.logDebug(tag + ":ClueCallOutCallback=" + msg);
                // The callback removes the row whose id matches the clue the call was started for.
                if ("clue_deleted".equals(msg) || "clue_allocated".equals(msg)) {//线索被删或重新被分配了，隐藏此条数据
                    // Only the first row with a matching id is removed; if the row is already
                    // gone, nothing changes.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (clueId.equals(adapter.getItems().get(i).getId())) {
                            adapter.getItems().remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        };

        ClueBean data = adapter.getItems().get(position);
        // Passing this as the listener routes the call outcome to onCallOutResult or
        // onCallOutEntity below.
        startCallOut(data.getId(),
            AppConfig.SOURCE_TYPES[0], data, callback, this);
    }

    @Override public void onCallOutResult(int mode, Object obj, String operate) {
        ClueBean clueBean = (ClueBean)obj;
        params = new Bundle();
        // The clue goes under fragment_params_consumer, together with this class as the return
        // page, the call mode and the operate string.
        params.putSerializable("fragment_params_consumer", clueBean);
        params.putSerializable("fragment_params_class", self.getClass());
        params.putInt("fragment_params_sec", mode);
        params.putString("fragment_params_operate", operate);
        startPageWithTransition(ClueCallFragment.class, params, 1, 1);
    }

    @Override public void onCallOutEntity(Object obj) {
        ClueBean clueBean = (ClueBean)obj;
        // The clue id and type 1 are stored in preferences before the call starts, so they are
        // available while the call runs.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clueBean.getId());
        PreferenceUtils.putInt("sptool_call_sale_clue_type", 1);
        SalesClueManager.getInstance()
            .startSalesClueCall(getActivity(), clueBean.getPhone());
    }
}
