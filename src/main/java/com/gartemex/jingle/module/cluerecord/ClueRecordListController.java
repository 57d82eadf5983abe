/*
 * Backs a ListView of clue records shown as a timeline, and also acts as the Rx subscriber that
 * loads them. The constructor builds the adapter over the `items` list, with this class as the row
 * binder. `bindViews` (or `bind`) must run before any response arrives, because `_onNext` and
 * `onError` use the fragment and list it stores. Each successful response appends its records to
 * `items` and refreshes the adapter. Other code can edit the same list through `getItems` and must
 * then call `notifyDataSetChanged` on `getAdapter`.
 */
package com.gartemex.jingle.module.cluerecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.http.BaseSubscriber;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ClueRecordListController extends BaseSubscriber<List<ClueInfoRecordBean>>
        implements ListItemBinder<ClueInfoRecordBean>{

    /**
     * The list handed to the adapter at construction; `getItems` returns this same instance.
     */
    private ArrayList<ClueInfoRecordBean> items = new ArrayList<>();
    private BaseListAdapter<ClueInfoRecordBean> adapter;
    private ListView listView;
    private RelativeLayout emptyView;
    private RelativeLayout loadingView;
    /**
     * Decides which placeholder shows when a response brings no records; set only through
     * `bindViews`.
     */
    private boolean isFirstPage;
    private JingleBaseFragment fragment;

    public ClueRecordListController(){
        // The adapter is created here rather than in `bindViews`, so `getAdapter` and `getItems`
        // work before any view is bound.
        adapter = new BaseListAdapter<>(ViewUtils.getContext(), R.layout.listitem_clue_info_record, this, items);
        adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
    }

    /**
     * With no placeholder views passed in, `_onNext` only toggles the list's own visibility.
     */
    public void bind(JingleBaseFragment fragment, ListView listView) {
        bindViews(fragment, listView, null, null, false);
    }

    /**
     * @param isFirstPage 列表无数据时：true 显示 loadingView、隐藏 emptyView；false 则相反
     */
    public void bindViews(final JingleBaseFragment fragment, ListView listView, RelativeLayout emptyView,
                           RelativeLayout loadingView, boolean isFirstPage){
        this.fragment = fragment;
        this.listView = listView;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        this.isFirstPage = isFirstPage;
        // The list only shows rows once it is bound here, since this is where it receives both the
        // adapter and the adapter's scroll listener.
        listView.setOnScrollListener(adapter.scrollListener);
        listView.setAdapter(adapter);
    }

    public ArrayList<ClueInfoRecordBean> getItems() {
        return items;
    }

    public BaseListAdapter<ClueInfoRecordBean> getAdapter() {
        return adapter;
    }

    @Override
    public void onBind(final BaseListAdapter.ViewHolder holder, ClueInfoRecordBean item, int position) {
        LinearLayout mLlContent = (LinearLayout) holder.findView(R.id.ll_content);
        TextView mTvItemTimeLineTop = (TextView) holder.findView(R.id.tv_item_time_line_top);
        TextView mTvItemTime = (TextView) holder.findView(R.id.tv_item_time);
        TextView mTvItemContent = (TextView) holder.findView(R.id.tv_item_content);
        ImageView mIvItemTimeLineEnd = (ImageView) holder.findView(R.id.iv_item_time_line_end);

        long createdAt = item.getCreatedAt();
        mTvItemTime.setText(DateUtils.formatDate(createdAt) + " " + DateUtils.formatTime(createdAt));
        mTvItemContent.setText(item.getContent());

        // Both branches set visibility explicitly so a reused row view does not keep the state of
        // another position. With 3 items, row 0 hides the top line, row 1 shows it, and row 2
        // shows the top line plus the end marker.
        if(position == 0){
            mTvItemTimeLineTop.setVisibility(View.GONE);
        }else {
            mTvItemTimeLineTop.setVisibility(View.VISIBLE);
        }
        if((position+1) == items.size()){
            mIvItemTimeLineEnd.setVisibility(View.VISIBLE);
        }else {
            mIvItemTimeLineEnd.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlContent.getLayoutParams();
        // The last row gets a 12dp bottom margin, converted to pixels; every other row gets 0.
        params.bottomMargin = ViewUtils.dpToPx(((position+1) == items.size())?12:0);
    }

    @Override
    public void _onNext(UcccResponse<List<ClueInfoRecordBean>> response) {
        fragment.dismissLoadingDialog();
        // A null response, object or info list counts as no data, the same as an empty list.
        boolean hasData = ((response != null) && (response.getObject() != null)
                && (response.getObject().getInfo() != null) && (response.getObject().getInfo().size() > 0));
        listView.setVisibility(hasData?View.VISIBLE:View.GONE);
        if(hasData){
            List<ClueInfoRecordBean> info = response.getObject().getInfo();
            // Records are appended, never replacing what is there, so successive responses
            // accumulate pages.
            items.addAll(info);
            adapter.notifyDataSetChanged();
            if(emptyView != null){
                emptyView.setVisibility(View.VISIBLE);
            }
            if(loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
        }else {
            if(emptyView != null){
                emptyView.setVisibility(isFirstPage?View.GONE:View.VISIBLE);
            }
            if(loadingView != null){
                loadingView.setVisibility(isFirstPage?View.VISIBLE:View.GONE);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failure only dismisses the dialog, logs and shows a generic toast; the list and
        // placeholders are left as they were.
        fragment.dismissLoadingDialog();
        Logger.logError("***onError***", e.getMessage());
        ToastUtils.showShort(fragment.getContext(), R.string.error_code_4xx_5xx);
    }
}
