/*
 * Search screen for follow-up records that shows matches as a day-grouped timeline and opens the
 * detail screen for a tapped row. search() stores the keyword and fires the follow_main_list
 * business request. The list is filled only when a FollowupEvent arrives: onEventMainThread reads
 * matching records from Realm with the stored keyword, marks which rows start a new day and hands
 * them to the adapter. onBind then draws each row, showing a date header only on rows whose
 * isTitle is 1. The keyword field is the state shared by search(), getTargetClass() and the event
 * handler.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.FollowupBusiness;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.FollowupEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;

/**
 * Search screen for follow-ups. It also binds its own rows, so createItemFactory returns
 * this.
 */
public class FollowupSearchFragment extends PublicSearchFragment<FollowupBean> implements ListItemBinder<FollowupBean> {

    /**
     * Last keyword passed to search(). The event handler reads it for the Realm query, and
     * getTargetClass() resets it to empty.
     */
    private String keyword = "";

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_followup_main;
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the adapter's current items, so it refers to the list last set by
        // the event handler.
        FollowupBean bean = adapter.getItems().get(position);
        if (bean != null) {
            BaseFragment fragment = FragmentFactory.getInstance().getFragment(FollowupDetailFragment.class);
            Bundle bundle = new Bundle();
            // The tapped bean goes to FollowupDetailFragment under fragment_params, and this class
            // goes under fragment_logo. Removing self before replace takes the search screen out
            // of the content container.
            bundle.putSerializable("fragment_params", bean);
            bundle.putSerializable("fragment_logo", getClass());
            fragment.setArguments(bundle);
            FragmentFactory.getTransaction(MainActivity.instance).remove(self)
                    .replace(R.id.content, fragment)
                    .commit();
        }
    }

    @Override
    public Class getTargetClass() {
        // Clearing here means a FollowupEvent that arrives after this call queries Realm with an
        // empty keyword.
        keyword = "";
        return FollowupFragment.class;
    }

    @Override
    public ListItemBinder<FollowupBean> createItemFactory() {
        return this;
    }

    @Override
    public int getHintResId() {
        return R.string.public_search;
    }

    @Override
    protected ArrayList<FollowupBean> parseResults(List infos) {
        // Unchecked cast: it succeeds only when the caller passes an ArrayList, and any other List
        // implementation throws ClassCastException here.
        return (ArrayList<FollowupBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    public void search(String keyword) {
        // The keyword is kept for the later Realm query. The request parameters below carry only
        // the follow_main_list action under key 0.
        this.keyword = keyword;
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
        HashMap<Integer, Object> param = new HashMap<>();
        param.put(0, "follow_main_list");
        businessInterface.setParameters(param);
        businessInterface.doBusiness();
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder viewHolder, FollowupBean item, int position) {
        TextView tv_head = (TextView) viewHolder.getItemView().findViewById(R.id.tv_listitem_followup_head);
        ImageView imageView = (ImageView) viewHolder.getItemView().findViewById(R.id.img_vi_listitem_followup_icon);
        TextView time = (TextView) viewHolder.getItemView().findViewById(R.id.tv_listitem_followup_time);
        TextView title = (TextView) viewHolder.getItemView().findViewById(R.id.tv_listitem_followup_title);
        TextView saleman = (TextView) viewHolder.getItemView().findViewById(R.id.tv_listitem_followup_saleman);
        String startAt = item.getStartAtShort();//yyyy-MM-dd HH:mm
        String yyyymmdd = "";
        String hhmm = "";
        // startAtShort is read by position. For a 16-character yyyy-MM-dd HH:mm value, characters
        // 0 to 9 give the day and 11 to 15 give the time. A value of exactly 10 characters gets no
        // day because the test is > 10, and one of 15 characters or fewer gets no time.
        if (!StringUtil.isEmpty(startAt)){
            if (startAt.length() > 10){
                yyyymmdd = startAt.substring(0,10);
            }
            if (startAt.length() > 15){
                hhmm = startAt.substring(11,16);
            }
        }

        boolean isTitle = (item.getIsTitle() == 1);//如果为1则为一天的开头
        // Both branches set visibility explicitly because the ViewHolder is reused and would
        // otherwise keep the previous row's state. The same holds for the colors and icon below.
        if (isTitle) {
            tv_head.setVisibility(View.VISIBLE);
            tv_head.setText(yyyymmdd);
        } else {
            tv_head.setVisibility(View.GONE);
        }
        //判断是否有对应的联系人，若有则显示联系人信息
        String contactsId = item.getContactId();
        String contactsName = item.getContactName();
        // The contact line is hidden when either the id or the name is empty. Its text is still
        // set below in both cases.
        if (StringUtil.isEmpty(contactsId) || StringUtil.isEmpty(contactsName)) {
            saleman.setVisibility(View.GONE);
        } else {
            saleman.setVisibility(View.VISIBLE);
        }
        time.setText(hhmm);
        title.setText(item.getSubject());
        saleman.setText(item.getContactName());
        //判断是否超时
        long startTime = item.getStartAt();
        // A row is overdue when its start time is at or before the current time corrected by
        // JingleApplication.getTimeDelta(). For example, a start 1000 ms before the adjusted now
        // gives -1000 <= 0. Only overdue rows whose progress equals Constants.PROGRESS[1] turn
        // yellow with the pass-time icon.
        boolean isOverTime = (startTime - (System.currentTimeMillis()+ JingleApplication.getTimeDelta()) <= 0);
        if (isOverTime && Constants.PROGRESS[1].equals(item.getProgress())) {
            time.setTextColor(getResources().getColor(R.color.color_eda917));//超时为黄色
            title.setTextColor(getResources().getColor(R.color.color_eda917));
            saleman.setTextColor(getResources().getColor(R.color.color_eda917));
            imageView.setImageResource(R.mipmap.ic_time_line_point_pass_time);
        } else {
            time.setTextColor(getResources().getColor(R.color.color_787878));//正常时为灰色
            title.setTextColor(getResources().getColor(R.color.color_787878));
            saleman.setTextColor(getResources().getColor(R.color.color_787878));
            imageView.setImageResource(R.mipmap.ic_time_line_point);
        }
    }

    //响应跟进状态变化事件eventbus
    public void onEventMainThread(FollowupEvent event){
        // The superclass handler runs first. The Realm query then uses the keyword saved by
        // search() and does not use the event's contents.
        super.onEventMainThread(event);
        ArrayList<FollowupBean> list = RealmBusiness.getInstance().getFollowupListByKeyword(keyword,-1,Constants.PROGRESS[0],0);
        // A null or empty result clears the list.
        if (list != null && list.size() > 0){
            //[yyyy-MM-dd HH:mm]
            String startAt = "";
            String lastDate = "";
            String thisData = list.get(0).getStartAtShort();
            if (!StringUtil.isEmpty(thisData) && thisData.length() > 9){
                startAt = thisData.substring(0,10);
            }

            // Walks the rows in list order and sets isTitle to 0 on every row whose first 10
            // characters match the last day seen. The first row of each day keeps the isTitle it
            // came with. Example: for three rows on one day and then one on the next, rows 2 and 3
            // get 0 and row 4 becomes the new lastDate. Rows whose start string has 9 characters
            // or fewer are skipped and leave lastDate unchanged.
            for (int i = 0; i < list.size(); i++){
                thisData = list.get(i).getStartAtShort();
                if (!StringUtil.isEmpty(thisData) && thisData.length() > 9){
                    if (lastDate.equalsIgnoreCase(thisData.substring(0,10))){
                        list.get(i).setIsTitle(0);
                    }else {
                        lastDate = thisData.substring(0,10);
                    }
                }
            }
            adapter.setItems(list);
        } else {
            adapter.setItems(new ArrayList<FollowupBean>());
        }
    }
}
