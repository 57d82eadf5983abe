// Stand-in for the pull-to-refresh container com.andview.refreshview.XRefreshView: a plain vertical
// layout holding an optional header view, its content child and an optional footer view. It keeps the
// refresh and load-more state, tells the header, footer and listener about each change, and loads more
// by itself when a list child is scrolled to its end. Refreshes are started from code (startRefresh);
// there is no pull gesture.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.callback.IHeaderCallBack;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private View headerView;
    private View footerView;
    private View contentView;
    private XRefreshViewListener listener;
    private AbsListView.OnScrollListener absListViewScrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            setContentView(getChildAt(0));
        }
    }

    private void setContentView(View view) {
        contentView = view;
        contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Only an AbsListView child gets a scroll listener, so loading more starts only at the end
        // of such a list. A RecyclerView child never triggers it here, unlike XRefreshView, which
        // also loads more when a RecyclerView reaches its end.
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (absListViewScrollListener != null) {
                        absListViewScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (absListViewScrollListener != null) {
                        absListViewScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    if (totalItemCount > 0 && visibleItemCount > 0
                            && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        onReachEnd();
                    }
                }
            });
        }
    }

    public void setCustomHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        IHeaderCallBack callBack = headerCallBack();
        if (callBack != null) {
            callBack.onStateNormal();
            callBack.hide();
        }
    }

    public void setCustomFooterView(View footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = footer;
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null) {
            callBack.show(pullLoadEnable && !loadComplete);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setOnAbsListViewScrollListener(AbsListView.OnScrollListener listener) {
        absListViewScrollListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null) {
            if (enable && !loadComplete) {
                callBack.onStateReady();
            }
            callBack.show(enable && !loadComplete);
        }
    }

    /** Marks whether everything has been loaded; while it is, no more is loaded. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null) {
            if (complete) {
                callBack.onStateComplete();
            } else {
                callBack.onStateReady();
            }
            callBack.show(pullLoadEnable && !complete);
        }
    }

    public void startRefresh() {
        if (!pullRefreshEnable || refreshing) {
            return;
        }
        refreshing = true;
        IHeaderCallBack callBack = headerCallBack();
        if (callBack != null) {
            int height = callBack.getHeaderHeight();
            callBack.show();
            // The header is put at its full height at once, with fraction 1.0, and no animated
            // pull or scroll follows, unlike XRefreshView, which moves the header into view.
            callBack.onHeaderMove(1.0, height, height);
            callBack.onStateReady();
            callBack.onStateRefreshing();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        IHeaderCallBack callBack = headerCallBack();
        if (callBack != null) {
            callBack.onStateFinish(true);
            callBack.setRefreshTime(System.currentTimeMillis());
            callBack.hide();
            callBack.onStateNormal();
        }
    }

    public void stopLoadMore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        IFooterCallBack callBack = footerCallBack();
        if (callBack != null) {
            callBack.onStateFinish(true);
            if (!loadComplete) {
                callBack.onStateReady();
            }
        }
    }

    private void onReachEnd() {
        if (!pullLoadEnable || loadComplete || loadingMore || refreshing) {
            return;
        }
        IFooterCallBack callBack = footerCallBack();
        if (!autoLoadMore) {
            if (callBack != null) {
                callBack.onReleaseToLoadMore();
                callBack.callWhenNotAutoLoadMore(this);
            }
            return;
        }
        loadingMore = true;
        if (callBack != null) {
            if (!callBack.isShowing()) {
                callBack.show(true);
            }
            callBack.onStateRefreshing();
        }
        if (listener != null) {
            // isSilence is always false here because this stub has no silent load-more mode,
            // unlike XRefreshView, whose setSilenceLoadMore makes it pass true.
            listener.onLoadMore(false);
        }
    }

    private IHeaderCallBack headerCallBack() {
        return headerView instanceof IHeaderCallBack ? (IHeaderCallBack) headerView : null;
    }

    private IFooterCallBack footerCallBack() {
        return footerView instanceof IFooterCallBack ? (IFooterCallBack) footerView : null;
    }
}
