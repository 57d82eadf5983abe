/*
 * Applies the result of a single-record request to the list owned by a ClueRecordListController.
 * The `type` char chosen at construction selects the change: 'c' inserts, 'd' removes and 'u'
 * replaces. `onNext` casts the raw item and routes it by response code. Code 0 edits the list, 18
 * and 19 show the server description in a message dialog, and any other code is posted as a
 * `BaseEvent` on the default EventBus. A null response posts an `EventNull`. For deletion,
 * `setRecordId` must be called before the response arrives, because the removed row is found by
 * that id and not from the response.
 */
package com.gartemex.jingle.module.cluerecord;

import android.view.View;
import android.widget.ListView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.EventNull;
import com.gartemex.jingle.module.entity.bean.ClueInfoRecordBean;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ClueRecordSubscriber extends Subscriber{

    private JingleBaseFragment fragment;
    private ListView listView;
    private ClueRecordListController presenter;
    /**
     * Used only by the 'd' branch to pick the row to remove.
     */
    private String recordId = "";
    /**
     * Any value other than 'c', 'd' or 'u' leaves the list untouched even when the code is 0.
     */
    private char type;

    public ClueRecordSubscriber(JingleBaseFragment fragment, ListView listView,
                                ClueRecordListController presenter, char type){
        this.fragment = fragment;
        this.listView = listView;
        this.presenter = presenter;
        this.type = type;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void onCompleted() {
        Logger.logInfo("***onCompleted***", "--->ClueInfoRecordPresenter<---");
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError("***onError***", e.getMessage());
        // The toast is shown only when a fragment was supplied, but it uses the application
        // context, not the fragment's.
        if(fragment != null){
            ToastUtils.showShort(ViewUtils.getContext(), R.string.error_code_4xx_5xx);
        }
    }

    @Override
    public void onNext(Object response) {
        // This is a raw `Subscriber`, so the item arrives as `Object` and the cast is unchecked;
        // an item of another runtime class fails here with a `ClassCastException`.
        handleResponse((UcccResponse<ClueInfoRecordBean>)response);
    }

    public void handleResponse(UcccResponse<ClueInfoRecordBean> response) {
        // A null response is reported as an `EventNull` carrying 500, and no code is examined.
        if(response == null){
            EventNull en = new EventNull(500);
            EventBus.getDefault().post(en);
            return;
        }

        int code = response.getCode();
        switch (code) {
            case 0:
                Logger.logInfo("***onNext***", "--->ErrorCode.OK <---");
                updateList(response);
                break;
            // Codes 18 and 19 share one branch, which passes the response description to the
            // dialog with no callback.
            case 18:
            case 19:
                SalesClueManager.getInstance().showMessageWithCallback(fragment.getContext(),
                        response.getDescription(), null, "");
                break;
            // Any other code, negative ones included, is forwarded with the toast flag set so a
            // listener elsewhere can display the description.
            default:
                Logger.logInfo("***businessError***", "--->business error code <---");
                BaseEvent event = new BaseEvent();
                event.setCode(code);
                event.setShowToast(true);
                event.setDescription(response.getDescription());
                EventBus.getDefault().post(event);
                break;
        }
    }

    private void updateList(UcccResponse<ClueInfoRecordBean> response) {
        switch (type) {
            // The new record goes to index 0, so it appears at the top of the timeline.
            case 'c':// 新增
                if ((response == null) || (response.getObject() == null)
                        || (response.getObject().getInfo() == null)) {
                    return;
                }
                ClueInfoRecordBean info = response.getObject().getInfo();
                presenter.getItems().add(0, info);
                presenter.getAdapter().notifyDataSetChanged();
                // After an insertion the list holds at least one item, so this always takes the
                // visible branch.
                if(presenter.getItems() == null || presenter.getItems().size() <= 0){
                    listView.setVisibility(View.GONE);
                }else {
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case 'd':// 删除某一条
                if ((response == null) || (response.getObject() == null)
                        || (response.getObject().getInfo() == null)) {
                    return;
                }
                // The response must carry a non-null info object even though only `recordId` is
                // matched. Only the first matching row is removed; with no match the list is
                // unchanged.
                for (int i = 0; i < presenter.getItems().size(); i++) {
                    ClueInfoRecordBean crrInfo = presenter.getItems().get(i);
                    if (crrInfo.getId().equals(recordId)) {
                        presenter.getItems().remove(i);
                        presenter.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
                // Removing the only record hides the list: with 1 item whose id matches, the size
                // becomes 0 and the list goes to GONE.
                if(presenter.getItems() == null || presenter.getItems().size() <= 0){
                    listView.setVisibility(View.GONE);
                }else {
                    listView.setVisibility(View.VISIBLE);
                }
                break;
            case 'u':// 修改某一条
                if ((response == null) || (response.getObject() == null)
                        || (response.getObject().getInfo() == null)) {
                    return;
                }
                // The returned record replaces the first row with the same id, keeping its
                // position. When no row matches, nothing is added, and visibility is not touched
                // in this branch.
                ClueInfoRecordBean record = response.getObject().getInfo();
                for (int i = 0; i < presenter.getItems().size(); i++) {
                    ClueInfoRecordBean crrInfo = presenter.getItems().get(i);
                    if (crrInfo.getId().equals(record.getId())) {
                        presenter.getItems().set(i, record);
                        presenter.getAdapter().notifyDataSetChanged();
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }
}
