/*
 * Callback a list uses to reset paging or to request a numbered page.
 */
package com.gartemex.jingle.common.ui.views;

/**
 * 用于ListView焦点被拉向滚动结束之前的回调
 */
public interface PageLoadCallback {

    public void onReset();

    public void onPageNeeded(int pageNumber);
    
}
