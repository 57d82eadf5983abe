package com.gartemex.jingle.common.ui.views.wheel;

import com.gartemex.jingle.common.ui.views.time.WheelView;

/**
 * Wheel item click listener
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
         * 現在のアイテムがクリックされた時に呼び出されるコールバックメソッド
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
