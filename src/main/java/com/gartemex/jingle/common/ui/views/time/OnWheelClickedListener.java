package com.gartemex.jingle.common.ui.views.time;

/**
 * Wheel clicked listener interface.
 * <p>
 * The onItemClicked() method is called when an item is clicked.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
