/*
 * Lists an "all tasks" row followed by each task type from a dictionary and, on tap, sends the
 * choice to the caller's Handler as a Message, then closes the popup. Type keys and display names
 * are kept in two parallel lists filled in the same loop, so list row i after the leading row maps
 * to key i - 1.
 */
package com.gartemex.jingle.common.ui.views.pop.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;
import com.gartemex.jingle.common.utils.DictionariesTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskSelectPop extends JinglePop {
    private Map<String, String> taskTypeData;
    /**
     * Keys in dictionary iteration order; key index k belongs to list row k + 1.
     */
    private List<String> taskTypeDataKey;

    public TaskSelectPop(Context mContext, int back_resource, int mLayoutId, int width, Handler handler, View view_relative) {
        super(back_resource, mLayoutId, width, handler, view_relative);
        taskTypeData = DictionariesTool.getInstance().getTaskTypeData(mContext);
        taskTypeDataKey = new ArrayList<>();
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
        // This leading row shifts every dictionary entry down by one row.
        mDatas.add("全部任务");
        Iterator<Map.Entry<String, String>> iter = taskTypeData.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            taskTypeDataKey.add(key + "");
            mDatas.add(val + "");
        }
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
        // Re-reads the inherited popupWindow through getPopupWindow before the dismiss calls
        // below.
        popupWindow = getPopupWindow();
        Message msg = Message.obtain();
        // Row 0 sends 8472 with no payload; rows 1 to 6 send 8473 carrying the type key, e.g. row
        // 2 carries taskTypeDataKey.get(1); rows beyond 6 send nothing.
        switch (position) {
            case 0:
                msg.what = 8472;
                handler.sendMessage(msg);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                msg.what = 8473;
                msg.obj = taskTypeDataKey.get(position - 1) + "";
                handler.sendMessage(msg);
                break;
            default:
                dismissPop();
                break;
        }
        dismissPop();

    }
}
