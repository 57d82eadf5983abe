package com.gartemex.jingle.common.ui.views.wheel;

import com.gartemex.jingle.common.ui.views.time.WheelView;

/**
 * Both the old and the new value are passed, so a listener need not keep the previous selection
 * itself.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 当前项目改变时调用回调方法
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item 前值的当前项
     * @param newValue the new value of current item 的新值项目
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
