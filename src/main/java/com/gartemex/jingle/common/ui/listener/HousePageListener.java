/*
 * Writes the selected page as a one-based "page/count" text. For example, position 0 of 5 shows
 * "1/5".
 */
package com.gartemex.jingle.common.ui.listener;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/**
 * Shows which picture of the house album is on screen, as "page/count".
 */
public class HousePageListener implements ViewPager.OnPageChangeListener {

    private TextView pageNumber;
    private int count;

    public HousePageListener(TextView pageNumber, int count) {
        this.pageNumber = pageNumber;
        this.count = count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs only when a page is selected, so the caller sets the text shown for the first page.
        pageNumber.setText(String.format("%d/%d", position + 1, count));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
