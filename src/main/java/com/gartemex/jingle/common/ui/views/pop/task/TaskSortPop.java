/*
 * Offers two sort orders for the task list and reports the tapped one to the caller's Handler as
 * an empty Message whose what code identifies the order, then closes the popup.
 */
package com.gartemex.jingle.common.ui.views.pop.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;

/**
 * 任务列表排序
 */
public class TaskSortPop extends JinglePop {

    public TaskSortPop(int back_resource, int mLayoutId, int width, Handler handler, View view_relative) {
        super(back_resource, mLayoutId, width, handler, view_relative);
    }

    @Override
    public void showPopup(View v) {
        super.showPopup(v);
    }

    @Override
    protected PopupWindow getPopupWindow() {
        return super.getPopupWindow();
    }

    //初始化数据，即ListView的数据
    @Override
    protected void initList() {
        mDatas.add("按任务创建时间排序");
        mDatas.add("按任务完成时间排序");
    }


    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    protected int[] getLocation() {
        return super.getLocation();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-reads the inherited popupWindow before dismissPop runs.
        popupWindow = getPopupWindow();
        // Message.obtain takes a pooled message instead of allocating a new one.
        Message msg = Message.obtain();
        // Code 8470 means sort by creation time and 8471 by completion time, following the row
        // order in initList; any other position only dismisses.
        switch (position) {
            case 0:
                msg.what = 8470;
                handler.sendMessage(msg);
                break;
            case 1:
                msg.what = 8471;
                handler.sendMessage(msg);
                break;
            default:
                dismissPop();
                break;
        }
        dismissPop();

    }
}
