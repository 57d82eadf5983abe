package com.gartemex.jingle.common.ui.views.wheel;

import com.gartemex.jingle.common.ui.views.time.WheelView;

/**
 * Work that depends on the item the wheel settles on belongs in onScrollingFinished, not
 * onScrollingStarted.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 滚动开始时被调用的回调方法。
     * @param wheel the wheel view whose state has changed.
     *              改变状态的车轮视图
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *  滚动结束时要调用的回调方法。
     * @param wheel the wheel view whose state has changed.
     *              状态变化的车轮体位
     */
    void onScrollingFinished(WheelView wheel);
}
