package com.gartemex.jingle.common.ui.views.popmenu;

import android.view.View;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu of the work screens; the screen itself handles the tapped item in onItemClick.
 */
public abstract class WorkPopupMenu extends JinglePop {

    private List<String> list;

    /**
     * @param backId     背景图id
     * @param layoutId   填充布局id
     * @param width      宽度(px)
     * @param parentView 父控件
     * @param isAlphaBg  是否自定义暗背景
     */
    public WorkPopupMenu(int backId, int layoutId, int width, View parentView, boolean isAlphaBg) {
        super(backId, layoutId, width, null, parentView, isAlphaBg);
    }

    public WorkPopupMenu(int backId, int layoutId, int width, View parentView) {
        super(backId, layoutId, width, null, parentView);
    }

    public void setContacts(String[] strs) {
        this.list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
    }

    @Override
    protected void initList() {
        mDatas = list;
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }
}
