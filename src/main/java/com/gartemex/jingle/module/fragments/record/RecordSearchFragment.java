/*
 * Searches the locally stored call records by keyword and shows the matches in a list; choosing a
 * row opens that record's detail screen. search asks RealmBusiness for the matches and gives them
 * to the adapter. Because createItemFactory returns the fragment itself, onBind fills each row.
 * onItemSelected reads the chosen record from the adapter's current items and passes it to
 * RecordDetailFragment under the "fragment_logo" key.
 */
package com.gartemex.jingle.module.fragments.record;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.realm.RecordBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordSearchFragment extends PublicSearchFragment<RecordBean> implements ListItemBinder<RecordBean> {

    @Override
    public Class getTargetClass() {
        return RecordFragment.class;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_record_list;
    }

    @Override
    public ListItemBinder<RecordBean> createItemFactory() {
        // Returning this makes onBind below the binder for every row of the list.
        return this;
    }

    @Override
    public int getHintResId() {
        return R.string.public_search;
    }

    @Override
    protected ArrayList<RecordBean> parseResults(List infos) {
        // The cast holds only when infos really is an ArrayList; any other List type throws
        // ClassCastException here.
        return (ArrayList<RecordBean>) infos;
    }

    @Override
    public void resetSearch() {
        results.clear();
    }

    @Override
    public void search(String keyword) {// 根据关键词查询本地通话记录
        ArrayList<RecordBean> datas = searchRecord(keyword);
        // Replaces the adapter's items with the new matches rather than appending to them.
        adapter.setItems(datas);
    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the adapter's current items, so it must come from the list that the
        // last search set.
        RecordBean record = adapter.getItems().get(position);
        BaseFragment newFragment = FragmentFactory.getInstance().getFragment(RecordDetailFragment.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_logo", record);
        newFragment.setArguments(bundle);
        // Removes this search fragment and puts the detail fragment into the content container in
        // one transaction.
        FragmentFactory.getTransaction(MainActivity.instance).remove(self).replace(R.id.content, newFragment).commit();
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, RecordBean record, int position) {
        ImageView img_vi_record_item_avatar = (ImageView) holder.findView(R.id.img_vi_record_item_avatar);
        TextView tv_record_item_name = (TextView) holder.findView(R.id.tv_record_item_name);
        TextView tv_record_item_phone = (TextView) holder.findView(R.id.tv_record_item_phone);
        TextView tv_record_item_duration = (TextView) holder.findView(R.id.tv_record_item_duration);
        TextView tv_record_item_time = (TextView) holder.findView(R.id.tv_record_item_time);
        if (StringUtil.isEmpty(record.getContactName())) {// 姓名
            tv_record_item_name.setVisibility(View.GONE);
        } else {
            tv_record_item_name.setVisibility(View.VISIBLE);
            tv_record_item_name.setText(record.getContactName());
        }
        tv_record_item_phone.setText(record.getOtherDN());// 电话
        // A stored duration of "-1" marks an unanswered call, which gets the missed icon. Any
        // other value is parsed as a long, so a non-numeric value throws NumberFormatException.
        if ("-1".equals(record.getRecordDuration())) {// 接通时间
            tv_record_item_duration.setText("未接通");
            img_vi_record_item_avatar.setImageResource(R.mipmap.ic_record_missed);
        } else {
            tv_record_item_duration.setText("通话时间：" + TimeUtils.countDownTime(Long.valueOf(record.getRecordDuration())));
            img_vi_record_item_avatar.setImageResource(R.mipmap.ic_record_answered);
        }
        // A call time of "0" leaves the time blank; any other value is parsed as a long and
        // formatted.
        if (!"0".equals(record.getCallTime())) {//呼叫时间
            tv_record_item_time.setText(TimeUtils.getShowTime(Long.valueOf(record.getCallTime())));
        } else {
            tv_record_item_time.setText("");
        }
    }

    private ArrayList<RecordBean> searchRecord(String key) {
        // The cast requires searchRecordList to return an ArrayList.
        ArrayList<RecordBean> datas = (ArrayList<RecordBean>) RealmBusiness.getInstance().searchRecordList(key);
        return datas;
    }

}
