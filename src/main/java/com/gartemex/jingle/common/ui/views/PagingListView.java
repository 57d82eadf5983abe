/*
 * ListView that asks for further pages when scrolled to its end. onScroll derives the next page
 * number from the item count, and loadPage skips pages already recorded; otherwise it records the
 * page through setPage and then notifies the PageLoadCallback. Page numbers accumulate in
 * loadedPages, which only grows here, so each page is requested at most once.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gartemex.jingle.common.util.Logger;

/**
 * ListView,支持分页加载
 */
public class PagingListView extends ListView implements AbsListView.OnScrollListener {

    // page load callback
    private PageLoadCallback listener;

    // paging stuff
    private SparseArray<Integer> loadedPages = new SparseArray<>();
    private int currentPage = 0;
    private boolean isRefresh = false;

    private int scrollState = 0;

    public PagingListView(Context context) {
        super(context);
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsRefresh(boolean r) {
        isRefresh = r;
    }

    public int getCurrentPage(){
        return currentPage;
    }

    /**
     * Marks the page as loaded as well as current, so loadPage will not request it again.
     */
    public void setPage(int page) {
        loadedPages.put(page, page);
        currentPage = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newScrollState) {
        scrollState = newScrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        final int lastItemInScreen = firstVisibleItem + visibleItemCount;

        // Reached when the last visible row is the last row of the list.
        if (lastItemInScreen >= totalItemCount) {
            // Pages hold 20 rows, counted from the count minus one. For example, 42 rows give 41,
            // which is page 2 with remainder 1, so page 3 is requested; 41 rows give 40 with
            // remainder 0, so nothing is requested.
            int viewItems = view.getCount() -1;
            int page = viewItems / 20;
            boolean flag =(viewItems % 20)>0;
            Logger.logInfo("OnScrollListener", "scrollState= " + scrollState + "  " +
                    "view.getCount()==" + viewItems + "  onScroll lastInScreen - so load more==page=" + page);
            if(flag){
                page = page + 1;
                // Requests a page only while the list is moving; 0 is the idle scroll state.
                if (scrollState!=0) {
                    loadPage(page);
                }
            }
        }
    }

    private void loadPage(int page) {
        Object hasPage = loadedPages.get( page);
        if(hasPage != null) {
            Logger.logInfo("searchStart hasPage==","scrollState= " + scrollState + " loading page==" + page);
            return;
        }
        setPage(page);
        // now call the listener
        if (listener != null) {
            listener.onPageNeeded(page);
        }
        return;
    }

}
