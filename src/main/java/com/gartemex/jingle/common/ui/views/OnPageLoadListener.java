package com.gartemex.jingle.common.ui.views;

/**
 * Told by FootLoadMoreListView which page to load next.
 */
public interface OnPageLoadListener {

    void onPageLoad(int page);
}
