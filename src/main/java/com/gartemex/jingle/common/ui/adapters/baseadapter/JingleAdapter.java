package com.gartemex.jingle.common.ui.adapters.baseadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gartemex.jingle.common.ui.holder.BaseHolder;

import java.util.List;

/**
 * List adapter whose rows are BaseHolders: a new row gets a holder from getHolder, a recycled
 * row reuses the holder tagged on its view, and each row's holder is given its item.
 */
public abstract class JingleAdapter<T> extends BaseAdapter {

    public List<T> mDatas;

    public JingleAdapter(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public void setmDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
        } else {
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.setData(mDatas.get(position), position);
        return holder.getRootView();
    }

    protected abstract BaseHolder getHolder();
}
