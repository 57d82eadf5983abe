/*
 * Shows a list of image paths as full-screen pages that can be swiped and zoomed, and returns to
 * the fragment class it was opened from. initData reads the paths, the 1-based start page, a
 * read-only flag and the return class from the arguments, builds one ZoomableImageView per path
 * with addPhoto, and hands that list to PhotoPagerAdapter. The same index links imagePaths,
 * pageViews and currentPage - 1, so a delete removes one entry from each. backToList passes the
 * possibly shortened path list back to the caller under "fragment_params".
 */
package com.gartemex.jingle.module.fragments.work;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.ui.views.CirclePageIndicator;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.gallery.ZoomableImageView;
import com.gartemex.jingle.common.ui.views.gallery.PhotoTapHelper;
import com.gartemex.jingle.common.ui.views.gallery.ViewPagerFixed;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;

import java.util.ArrayList;

/**图片放大查看*/
public class GalleryFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Kept as a field so the anonymous listeners can reach the fragment for Glide and for the
	 * remove step of the transaction.
	 */
	private BaseFragment hostFragment = this;
	
	@Bind(R.id.view_pager_gallery)
	ViewPagerFixed view_pager_gallery;
	@Bind(R.id.cpi_gallery)
	CirclePageIndicator cpi_gallery;
	
	/**
	 * One view per entry of imagePaths, in the same order; delete relies on that shared index.
	 */
	private ArrayList<View> pageViews;
	private PhotoPagerAdapter pagerAdapter;
	// 当前页，从1开始
	private int currentPage = 1;

	/** 图片 */
	private ArrayList<String> imagePaths;
	/** 返回时跳转的目标Fragment类 */
	private Class contentClass;
	/** 只读 */
	private boolean readOnly = false;
	/**
	 * Starts hidden in initView; TitleToggleListener shows it on a tap unless the gallery is
	 * read-only.
	 */
	private CommonTitle titleBar;
	
	@Override
	protected void initTitle() {
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = ViewUtils.inflate(R.layout.fragment_gallery);
		
		titleBar = (CommonTitle)rootView.findViewById(R.id.common_title_gallery);
		titleBar.showLeftIconAndRightIcon("",R.drawable.selector_pub_title_back,R.drawable.selector_pub_title_delete,this);
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected void initListener() {
//		在Activity中设置返回键监听
		MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				backToList();
			}
		});
	}

	@Override
	protected void initData() {
		Bundle args = getArguments();
		if(args == null) {
			// Without arguments there is nothing to show, so the gallery closes at once.
			backToList();
		} else {
			contentClass = (Class)args.getSerializable("fragment_params_class");
			imagePaths = args.getStringArrayList("fragment_params");
			currentPage = args.getInt("fragment_params_sec");
			readOnly = args.getBoolean("fragment_params_operate");
			
			titleBar.setRightShow(!readOnly);
			updateTitle(currentPage);
			
			// Clearing first keeps a repeated initData from appending a second copy of every page.
			if(pageViews != null&&pageViews.size()>0){
				pageViews.clear();
			}
			for(int i = 0; i < imagePaths.size(); i++){
				addPhoto(imagePaths.get(i));
			}
			pagerAdapter = new PhotoPagerAdapter(pageViews);
			view_pager_gallery.setAdapter(pagerAdapter);
			// The pager is 0-based and currentPage is 1-based, so a start page of 3 selects item
			// 2.
			view_pager_gallery.setCurrentItem(currentPage - 1);
			cpi_gallery.setViewPager(view_pager_gallery);
			
			cpi_gallery.setPageSelectedListener(new CirclePageIndicator.OnPageSelectedListener () {
				@Override
				public void onPageSelected(int position) {
					// Position 2 of 5 pages gives currentPage 3 and the title "3/5".
					currentPage = position + 1;
					updateTitle(currentPage);
				}
			});
			
			cpi_gallery.setFillColor(this.getResources().getColor(R.color.color_ffffff));
			cpi_gallery.setPageColor(this.getResources().getColor(R.color.color_626262));
			cpi_gallery.setRadius(7f);
		}
	}
	
	/**
	 * 更新标题显示*/
	private void updateTitle(int currentPage) {
		// Opened from WorksDetailFragment, the title has no delete icon, and onClick ignores the
		// right button for that origin as well.
		if(WorksDetailFragment.class.equals(contentClass)) {
			titleBar.showLeftIconAndRightText(currentPage + "/" + imagePaths.size(), R.drawable.selector_pub_title_back, "", this);
		} else {
			titleBar.showLeftIconAndRightIcon(currentPage + "/" + imagePaths.size(), R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume flagged with isFirstInit leaves the pages as they are, then clears the
		// flag.
		if(!isFirstInit) {
        	// On later resumes the pages are rebuilt from the arguments, which are still there
        	// after onPause has dropped imagePaths and the adapter.
        	initData();
        	initListener();
        } else {
        	isFirstInit = false;
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		imagePaths = null;
		pagerAdapter = null;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_leftLayout:
				backToList();
				break;
			case R.id.title_rightLayout:
				if(!WorksDetailFragment.class.equals(contentClass)) {
					// Deleting the only page empties the path list and leaves, so the caller
					// receives an empty list.
					if(pageViews.size()==1){
						imagePaths.clear();// 及时删除
						backToList();
						break;
					}
					
					imagePaths.remove(currentPage - 1);// 删除路径
					// Removing every child and then notifying the adapter, whose getItemPosition
					// answers POSITION_NONE, makes the pager build its pages again from the
					// shortened list.
					view_pager_gallery.removeAllViews();// 先移除全部的视图
					pageViews.remove(currentPage - 1);// 移除本页对应的视图元素
					// currentPage is left as it was, so deleting page 2 of 3 shows "2/2", now the
					// page that used to be third.
					updateTitle(currentPage);// title更新
					pagerAdapter.setViews(pageViews);
					pagerAdapter.notifyDataSetChanged();// 触发刷新页面	
				}
				break;
		}
	}

	/**
	 * 返回列表
	 */
	private void backToList() {
		// The target is made from contentClass, and the path list with any deletions becomes its
		// "fragment_params" argument.
		BaseFragment toFragment = FragmentFactory.getInstance().getFragment(contentClass);
		Bundle args = new Bundle();
		args.putStringArrayList("fragment_params", imagePaths);
		toFragment.setArguments(args);
		FragmentFactory.getTransaction(MainActivity.instance)
				.remove(hostFragment)
				.replace(R.id.content, toFragment).commit();
	}
	
	/**
	 * 添加一张图片页*/
	private void addPhoto(String  path) {
		// The list is created when the first photo is added.
		if(pageViews == null)
			pageViews =  new ArrayList<>();
		ZoomableImageView pivPhoto = new ZoomableImageView(AppContext.getContext());
		pivPhoto.setBackgroundColor(Color.BLACK);
		pivPhoto.setOnClickListener(new TitleToggleListener());
		pivPhoto.setOnPhotoTapListener(new PhotoTapHelper.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				backToList();
			}
		});
		RequestManager picturePathRequest = Glide.with(hostFragment);
		// An empty path still adds a blank page, which keeps the page indexes in step with
		// imagePaths.
		if(!StringUtils.isEmpty(path)){
			if(StringUtils.isUrl(path)) {
				// Only URLs get the resize query, which asks the server for an image 860 pixels
				// wide; local paths load as they are.
				path += "?x-oss-process=image/resize,w_860";
			}
			try {
				picturePathRequest.load(path).placeholder(R.mipmap.pub_photo_default).fitCenter().crossFade().into(pivPhoto);
			} catch(Exception e){
				e.printStackTrace();
			}
		}
		pivPhoto.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		pageViews.add(pivPhoto);
	}

	/**
	 * 图片分组page的装饰器*/
	private class PhotoPagerAdapter extends PagerAdapter {
		
		/**
		 * 图片组*/
        private ArrayList<View> views;
        /**
         * Cached from the list size when the adapter is built or given a new list, so the list
         * must be handed over again through setViews after it changes.
         */
        private int count; 
 
        public PhotoPagerAdapter(ArrayList<View> v) {  
        	views = v;
            count = views == null ? 0 : views.size();
        }
        
        public void setViews(ArrayList<View> v) {  
        	views = v;
        	count = views == null ? 0 : views.size();
        }
        
        @Override  
        public int getCount() {  
            return count;  
        }
        
        @Override  
        public int getItemPosition(Object object) {  
            // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild
            // all pages, which a delete needs.
            return POSITION_NONE;  
        }
 
        @Override  
        public void destroyItem(View container, int position, Object object) {  
        	// The position is taken modulo count; while count equals the list size, the index is
        	// the position itself.
        	try {
        		((ViewPagerFixed) container).removeView(views.get(position % count));  
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
 
        @Override  
        public void finishUpdate(View arg0) {}  
 
        @Override  
        public Object instantiateItem(View container, int position) {  
        	// The item key is the view itself, which is what isViewFromObject compares.
        	try {
        		((ViewPagerFixed) container).addView(views.get(position % count), 0);  
        	} catch (Exception e) {}
            return views.get(position % count);  
        }
 
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            return arg0 == arg1;  
        }
    }
	
	/**
	 * 切换标题开关*/
	private class TitleToggleListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// In read-only mode a tap only ever hides the title bar.
			if(readOnly) {
				titleBar.setVisibility(View.GONE);
			} else {
				int visibility = titleBar.getVisibility();
				if(visibility == View.VISIBLE) {
					titleBar.setVisibility(View.GONE);
				} else if(View.GONE == visibility || View.INVISIBLE == visibility) {
					titleBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
