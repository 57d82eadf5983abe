package com.gartemex.jingle.common.ui.views.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based adapter. getItem should reuse convertView when one is given. getEmptyItem supplies
 * the view shown past the end of the data. Registered observers are expected to be told when the
 * data changes, and each one should be unregistered when no longer needed.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Get a View that displays an item
     * 获取一个视图，显示一个项目
     * @param index 项目的索引 the item index
     * @param convertView 可重复使用的视图 an old view to reuse if possible
     * @param parent 是指结果视图的父对象 the parent that this view will eventually be attached to
     * @return the wheel item View 车轮项目视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Get a View that displays the data when end is reached
     * 获取显示结束时的数据的视图
     * @param convertView
     * @param parent
     * @return the wheel end View 车轮端视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * 当变化发生在这个适配器使用的数据时，注册一个数据集观察器被调用
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 注销一个观察者，以前在此适配器上注册的数据集
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
