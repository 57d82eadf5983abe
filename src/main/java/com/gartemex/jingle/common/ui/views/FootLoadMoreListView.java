package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gartemex.jingle.common.util.Logger;
import com.gartemex.lib_amap.view.PtrFrameLayoutCallback;

/**
 * ListView that requests the next page once the end of the list comes into view.
 */
public class FootLoadMoreListView extends ListView implements 
AbsListView.OnScrollListener {
	
	private OnPageLoadListener listener;
	private LayoutInflater inflater;
	
	private SparseArray<Integer> loadedPages = new SparseArray<Integer>();
	private int currentPage = 0;
	private boolean isRefresh = false;
    private int scrollState = 0;


	public FootLoadMoreListView(Context context) {
		super(context);
	}

	public FootLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FootLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	/**
	 * Clears the record of requested pages so the new listener can get every page again, and makes
	 * this view its own scroll listener.
	 */
	public void bind(LayoutInflater inflater, OnPageLoadListener listener){
		
		this.inflater = inflater;
		this.listener = listener;
		this.clearPage();
		
		this.setOnScrollListener(this);
	}
	
	/**
	 * Same as bind, with the page requests going to the callback's loadMoreCall.
	 */
	public void createLoadMoreView(LayoutInflater inflater, final PtrFrameLayoutCallback callback){
		bind(inflater, new OnPageLoadListener() {
			@Override
			public void onPageLoad(int page) {
				callback.loadMoreCall(page);
			}
		});
	}

	public void setIsRefresh(boolean isRefresh){
		this.isRefresh = isRefresh;
	}

	public boolean isRefresh(){
		return isRefresh;
	}
	
	public void clearPage(){
		loadedPages.clear();
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Runs while the end of the list is on screen, with 20 rows per page. 20 rows give last
		// index 19, page 0 and remainder 19, so page 1 is requested; 40 rows request page 2.
		// Counts of 0, 1, 21 or 41 leave no positive remainder and request nothing.
		if(firstVisibleItem + visibleItemCount >= totalItemCount){
			//last item in list is (about to be in) sight,
			//so load more
			int lastInScreen =view.getCount()-1;
			int PAGE_SIZE = 20;
			int page = lastInScreen/PAGE_SIZE;
			boolean hasRemain = lastInScreen%PAGE_SIZE > 0;
			Logger.logInfo("OnScrollListener", "scrollState= "+scrollState + "  view.getCount()=="+lastInScreen+"  onScroll lastInScreen - so load more==page="+page);
			if(hasRemain){
				// onScroll calls made while the list is at rest request nothing.
				if(scrollState!=SCROLL_STATE_IDLE){
					loadPage(page+1);
				}
			}
			
		}
	}
	
	private void loadPage(int page){
		// Each page index is requested once until clearPage.
		if(loadedPages.get(page) != null)
		{
			//in case we start scrolling again
			//this prevents reloading of the same page in the middle of a the last one loading
			Logger.logInfo("searchStart hasPage==", "scrollState= "+scrollState + " loading page=="+page );
			return;
		}
		setPage(page);
		if(listener!=null)listener.onPageLoad(page);
	}
	
	
	/**
	 * Marks a page as requested without calling the listener.
	 */
	public void setPage(int page){
		loadedPages.put(page, page);
		currentPage = page;
	}
	
	
}
