/*
 * Shows a popup list of task stages and, when one is tapped, runs the task-search business with a
 * numeric filter code, then closes the popup. The code goes to TaskSearchBusiness as the first
 * element of a two-string parameter array, and that business posts the matching tasks on EventBus.
 */
package com.gartemex.jingle.common.ui.views.pop.task;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskSearchBusiness;

public class TaskSeachPop extends JinglePop {
    private BusinessInterface business;

    public TaskSeachPop(int back_resource, int mLayoutId, int width, Handler handler, View view_relative) {
        super(back_resource, mLayoutId, width, handler, view_relative);
        // The search business is fetched once here and reused for every tap on the list.
        business = BusinessFactory.getInstance().getBusinessInstance(TaskSearchBusiness.class);
    }

    //初始化数据，即ListView的数据
    @Override
    protected void initList() {
        mDatas.add("全部");
        mDatas.add("前期接触");
        mDatas.add("需求沟通");
        mDatas.add("现场看房");
        mDatas.add("商议价格");
        mDatas.add("交定金");
        mDatas.add("签单");
        mDatas.add("售后");
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position p in 0..7 becomes code 111 + p, following the row order of initList; e.g.
        // position 3 (现场看房) gives 114, which TaskSearchBusiness maps to the house-inspecting type.
        // Any other position keeps -1.
        int what = -1;
        switch (position) {
            case 0:
                what = 111;
                break;
            case 1:
                what = 112;
                break;
            case 2:
                what = 113;
                break;
            case 3:
                what = 114;
                break;
            case 4:
                what = 115;
                break;
            case 5:
                what = 116;
                break;
            case 6:
                what = 117;
                break;
            case 7:
                what = 118;
                break;
        }
        String[] params = new String[2];
        params[0] = "" + what;
        params[1] = "";
        business.setParameters(params);
        business.doBusiness();
        dismissPop();
    }

}
