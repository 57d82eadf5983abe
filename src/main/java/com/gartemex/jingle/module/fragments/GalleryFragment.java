/*
 * Shows a list of photo URLs full-screen in a swipeable pager, with a dot indicator and a title of
 * the form current/total. initTitleBar reads the arguments, builds one zoomable image view per URL
 * and hands that view list to PhotoPagerAdapter, so photoUrls and pageViews stay matched by index.
 * The delete action removes the current entry from both lists and refreshes the adapter. onFinish
 * hands the URL list, possibly shortened, back to the calling fragment class. Tapping a photo
 * leaves the gallery, and clicking it toggles the title bar.
 */
package com.gartemex.jingle.module.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CirclePageIndicator;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.gallery.PhotoTapHelper;
import com.gartemex.jingle.common.ui.views.gallery.ViewPagerFixed;
import com.gartemex.jingle.common.ui.views.gallery.ZoomableImageView;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.works.WorksDetailFragment;

import java.util.ArrayList;

public class GalleryFragment extends JingleBaseFragment implements View.OnClickListener {

	@Bind(R.id.view_pager_gallery)
	ViewPagerFixed view_pager_gallery;
	@Bind(R.id.cpi_gallery)
	CirclePageIndicator cpi_gallery;

	private JingleBaseFragment fragment = this;
	private ArrayList<String> photoUrls;// 图片地址
	private ArrayList<View> pageViews;// 页面View
	private PhotoPagerAdapter pagerAdapter;

	/**
	 * One-based index of the shown photo, while the pager index is this value minus one; a value
	 * of 3 shows pager item 2 and the title 3/N.
	 */
	private int currentPosition = 1;
	private CommonTitle titleBar;
	private boolean operateMode = false;

	/**
	 * Fragment class that onFinish returns to; it also decides whether the delete icon and the
	 * delete action are offered.
	 */
	private Class targetClass;

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_gallery);
		titleBar = (CommonTitle) rootView.findViewById(R.id.common_title_gallery);
		titleBar.showLeftIconAndRightIcon("", R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, this);
		titleBar.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				onFinish();
			}
		});
	}

	@Override
	public void initTitleBar() {
		Bundle params = getArguments();
		if (null == params) {
			onFinish();
		} else {
			targetClass = (Class) params.getSerializable("fragment_params_class");
			photoUrls = params.getStringArrayList("fragment_params");
			currentPosition = params.getInt("fragment_params_sec");
			// In operate mode the right side of the title is hidden, and clicking a photo only
			// ever hides the title bar.
			operateMode = params.getBoolean("fragment_params_operate");

			titleBar.setRightShow(!operateMode);
			updateTitle(currentPosition);

			// Cleared first because initTitleBar can run again on resume, and addPhoto only
			// appends.
			if (null != pageViews && pageViews.size() > 0) {
				pageViews.clear();
			}
			for (int i = 0; i < photoUrls.size(); i++) {
				addPhoto(photoUrls.get(i));
			}
			// The adapter keeps a reference to pageViews, so any later removal must be followed by
			// setPages to update its cached count.
			pagerAdapter = new PhotoPagerAdapter(pageViews);
			view_pager_gallery.setAdapter(pagerAdapter);
			view_pager_gallery.setCurrentItem(currentPosition - 1);
			cpi_gallery.setViewPager(view_pager_gallery);
			cpi_gallery.setPageSelectedListener(new CirclePageIndicator.OnPageSelectedListener() {
				@Override
				public void onPageSelected(int position) {
					// Converts the zero-based pager index back to the one-based position;
					// selecting item 0 gives 1 and the title 1/N.
					currentPosition = position + 1;
					updateTitle(currentPosition);
				}
			});

			cpi_gallery.setFillColor(getResources().getColor(R.color.color_ffffff));
			cpi_gallery.setPageColor(getResources().getColor(R.color.color_626262));
			cpi_gallery.setRadius(7);
		}
	}

	private void updateTitle(int limit) {
		if (WorksDetailFragment.class.equals(targetClass)) {
			titleBar.showLeftIconAndRightText(limit + "/" + photoUrls.size(), R.drawable.selector_pub_title_back, "", this);
		} else {
			titleBar.showLeftIconAndRightIcon(limit + "/" + photoUrls.size(), R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumed comes from the base fragment. When it is false, initTitleBar rebuilds photoUrls,
		// the pages and the adapter from the arguments; otherwise the flag is only reset.
		if (!resumed) {
			initTitleBar();
			initListeners();
		} else {
			resumed = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		photoUrls = null;
		pagerAdapter = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftLayout:
				onFinish();
				break;
			case R.id.title_rightLayout:
				if(!WorksDetailFragment.class.equals(targetClass)){
					// With a single photo left, deleting empties the URL list and leaves, so the
					// caller gets an empty list instead of a gallery with no pages.
					if (pageViews.size() == 1) {
						photoUrls.clear();
						onFinish();
					} else {
						// Both lists are trimmed at the same index to stay aligned. For example,
						// deleting while on 3/5 removes index 2, and because currentPosition is
						// unchanged the title becomes 3/4.
						photoUrls.remove(currentPosition - 1);
						// Views are detached from the pager before the adapter is refreshed, so no
						// removed view stays attached.
						view_pager_gallery.removeAllViews();
						pageViews.remove(currentPosition - 1);
						updateTitle(currentPosition);
						pagerAdapter.setPages(pageViews);
						// Because getItemPosition returns POSITION_NONE, this rebuilds every page
						// from the new list.
						pagerAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	private void onFinish() {
		Bundle params = new Bundle();
		// Carries the current URL list, including any deletions, back to targetClass.
		params.putStringArrayList("fragment_params", photoUrls);
		switchFragment(targetClass, params, 1);
	}

	// 添加图片
	private void addPhoto(String photoUrl) {
		if (null == pageViews) {
			pageViews = new ArrayList<>();
		}
		ZoomableImageView iv_gallery = new ZoomableImageView(AppContext.getContext());
		iv_gallery.setBackgroundColor(Color.BLACK);
		iv_gallery.setOnClickListener(new TitleToggleListener());
		iv_gallery.setOnPhotoTapListener(new PhotoTapHelper.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				onFinish();
			}
		});

		RequestManager manager = Glide.with(fragment);
		// An empty URL still yields a page, just without an image load, so page indices stay
		// aligned with photoUrls.
		if (!StringUtils.isEmpty(photoUrl)) {
			// 使用OSS缩放后的图片
			if (StringUtils.isOssUrl(photoUrl)) {
				// Asks the OSS image service for a copy resized to 860 pixels wide instead of the
				// full original.
				photoUrl += "?x-oss-process=image/resize,w_860";
			}
			try {
				manager.load(photoUrl).placeholder(R.mipmap.pub_photo_default).fitCenter().crossFade().into(iv_gallery);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		iv_gallery.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		pageViews.add(iv_gallery);
	}

	/**
	 * 查看图片适配器
	 */
	private class PhotoPagerAdapter extends PagerAdapter {
		private int count;
		private ArrayList<View> pages;

		public PhotoPagerAdapter(ArrayList<View> pages) {
			this.pages = pages;
			// count is cached here and read by getCount, so it changes only through the
			// constructor or setPages.
			this.count = null == pages ? 0 : pages.size();
		}

		public void setPages(ArrayList<View> pages) {
			this.pages = pages;
			this.count = null == pages ? 0 : pages.size();
		}

		@Override
		public int getCount() {
			return this.count;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}

		// 返回POSITION_NONE使刷新时重建页面
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// position % count maps the pager position onto the list; for any position below count
			// it is the position itself.
			try {
				((ViewPagerFixed) container).removeView(pages.get(position % count));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Inserts the page at child index 0. A failure to add is ignored, and the page is
			// still returned.
			try {
				((ViewPagerFixed) container).addView(pages.get(position % count), 0);
			} catch (Exception e) {
			}
			return pages.get(position % count);
		}
	}

	private class TitleToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// In operate mode a click only hides the title; otherwise it toggles between visible
			// and gone, treating invisible like gone.
			if (operateMode) {
				titleBar.setVisibility(View.GONE);
			} else {
				final int visibility = titleBar.getVisibility();
				if (visibility == View.VISIBLE) {
					titleBar.setVisibility(View.GONE);
				} else if (View.GONE == visibility || View.INVISIBLE == visibility) {
					titleBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
