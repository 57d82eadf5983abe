/*
 * Shows a list of image URLs as swipeable, zoomable pages with a dot indicator and an "n/total"
 * title, and lets the user delete pages. The list comes from the arguments under "params", with a
 * 1-based start position under "image_index". onViewCreated binds the views, hides the host
 * activity's title bar, sets up the listeners and then builds the pages. Each URL becomes a
 * ZoomableImageView loaded by Glide and stored in listViews, which the inner adapter serves by
 * position. Pages are deleted at index - 1, the field that the indicator callback keeps in step
 * with the visible page. Back, the activity's code-back hook, or deleting the only page swaps this
 * fragment for ImageSelectorFragment and shows the title bar again.
 */
package com.gartemex.imageselector;

import android.os.Bundle;

import com.gartemex.jingle.R;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.jingle.common.ui.views.CirclePageIndicator;
import com.gartemex.jingle.common.ui.views.gallery.ZoomableImageView;
import com.gartemex.jingle.common.ui.views.gallery.ViewPagerFixed;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {
	private ViewPagerFixed view_pager_gallery;
	private CirclePageIndicator cpi_gallery;
	private ArrayList<String> images;
	private ArrayList<View> listViews;
	private GalleryAdapter adapter;
	private LinearLayout rl_gallery_title;
	/**
	 * 1-based position of the visible image. The title displays it, and delete removes the element
	 * at index - 1.
	 */
	private int index = 1;
	private LinearLayout ll_back;
	private TextView title_text;
	private LinearLayout ll_title_delete;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.fragment_gallery_img, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view_pager_gallery = (ViewPagerFixed)view.findViewById(R.id.view_pager_gallery);
		cpi_gallery = (CirclePageIndicator)view.findViewById(R.id.cpi_gallery);
		rl_gallery_title = (LinearLayout)view.findViewById(R.id.rl_gallery_title);
		ll_back = (LinearLayout)view.findViewById(R.id.ll_back);
		title_text = (TextView)view.findViewById(R.id.title_text);
		ll_title_delete = (LinearLayout)view.findViewById(R.id.ll_title_delete);
		
		//相册 隐藏父界面的标题栏
		getActivity().findViewById(R.id.imageselector_title_bar_layout).setVisibility(View.GONE);
		
		// Listeners are registered before initData. Their handlers only read images and listViews
		// when clicked, which is after initData has filled them.
		initListener();
		initData();
	}

	/**
	 * Wires three exits and the delete action. The code-back hook is reached through the
	 * activity's static field and must be an ImageSelectorActivity, so the host's own back path
	 * also leads to goBack.
	 */
	private void initListener(){
		ll_title_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Deleting the only remaining page empties the list and leaves the gallery instead
				// of showing an empty pager.
				if(listViews.size() == 1){
					images.clear();
					goBack();
				} else {
					// The same slot is removed from images and listViews so that the two stay
					// aligned. For example, at 3 of 5, element 2 goes and the title becomes "3/4"
					// for the image that moved into that slot. setListViews is needed because the
					// adapter caches the size. Clearing the pager's children and returning
					// POSITION_NONE makes notifyDataSetChanged add every page again.
					images.remove(index - 1);
					view_pager_gallery.removeAllViews();
					listViews.remove(index - 1);
					initTitleView(index);
					adapter.setListViews(listViews);
					adapter.notifyDataSetChanged();
				}
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		ImageSelectorActivity activity = (ImageSelectorActivity) ImageSelectorActivity.activity;
		activity.setCodeBack(new ImageSelectorActivity.OnCodeBack() {
			@Override
			public void onCodeBack() {
				goBack();
			}
		});
		
	}
	
	/**
	 * Without arguments the gallery closes at once. Otherwise it reads the list and the start
	 * position, sets the title, builds one view per URL and binds the adapter and indicator.
	 */
	public void initData() {
		Bundle bundle = getArguments();
		if(bundle == null) {
			goBack();
		} else {
			images = bundle.getStringArrayList("params");
			index = bundle.getInt("image_index");
			initTitleView(index);
			// Clears views left over from an earlier call, so a second call does not append
			// duplicates.
			if(listViews != null && listViews.size() > 0){
				listViews.clear();
			}
			for(int i = 0; i < images.size(); i++){
				initViewList(images.get(i));
			}
			adapter = new GalleryAdapter(listViews);
			view_pager_gallery.setAdapter(adapter);
			// Pager positions are 0-based, so image_index 1 selects page 0.
			view_pager_gallery.setCurrentItem(index - 1);
			cpi_gallery.setViewPager(view_pager_gallery);
			cpi_gallery.setPageSelectedListener(new CirclePageIndicator.OnPageSelectedListener() {
				@Override
				public void onPageSelected(int position) {
					// Converts the pager's 0-based position back to the 1-based index; page 0
					// shows "1/total".
					index = position + 1;
					initTitleView(index);
				}
			});
			cpi_gallery.setFillColor(getResources().getColor(R.color.white));
			cpi_gallery.setPageColor(getResources().getColor(R.color.color_626262));
		    cpi_gallery.setRadius(7f);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The view was kept, so the pager's adapter and the argument list are taken back.
		if(images == null && getArguments() != null && view_pager_gallery != null){
			images = getArguments().getStringArrayList("params");
			adapter = (GalleryAdapter) view_pager_gallery.getAdapter();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// images and adapter are dropped while paused. onResume takes them back from the arguments
		// and the pager while the view still exists.
		images = null;
		adapter = null;
		
	}

	/**
	 * Replaces the content of image_grid with a new ImageSelectorFragment, makes the activity
	 * title bar visible and asks the activity to re-initialise.
	 */
	private void goBack(){
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.image_grid, new ImageSelectorFragment(), null).commit();
		//相册 显示父界面的标题栏
		getActivity().findViewById(R.id.imageselector_title_bar_layout).setVisibility(View.VISIBLE);
		((ImageSelectorActivity)getActivity()).init();
	}
	
	private void initTitleView(int index){
		// With index 2 and five images the title reads "2/5".
		title_text.setText(index+"/"+ images.size());
	}
	
	private void initViewList(String url) {
		// listViews is created on first use and then appended to once per URL, in list order.
		if(listViews == null){
			listViews = new ArrayList<View>();
		}
		ZoomableImageView img = new ZoomableImageView(getActivity());
		img.setBackgroundColor(0xff000000);
		img.setOnClickListener(new OnItemClickListener());
		RequestManager glideRequest = Glide.with(this);
		// An empty URL gets no load request, so its page stays the black background.
		if(!url.isEmpty()) {
			try {
				glideRequest.load(url).fitCenter().crossFade().into(img);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		listViews.add(img);
	}

	/**
	 * Serves the prebuilt views as pages. size is cached in the constructor and in setListViews,
	 * so getCount changes only through those two methods.
	 */
	private class GalleryAdapter extends PagerAdapter {

		private int size;
		private ArrayList<View> listViews = null;

		public GalleryAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}
		
		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}
		public int getCount() {
			return size;
		}

		public int getItemPosition(Object object) {
			// POSITION_NONE makes every existing page count as stale, so notifyDataSetChanged
			// rebuilds all of them after a delete.
			return POSITION_NONE;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView(listViews.get(position % size));
		}

		public void finishUpdate(View container) {
		}

		/**
		 * position % size maps the position onto the list, and is the identity for positions below
		 * size. The view itself is returned as the page key, which isViewFromObject compares by
		 * identity.
		 */
		public Object instantiateItem(View container, int position) {
			try{
				((ViewPagerFixed) container).addView(listViews.get(position % size),0);
			}catch(Exception e){
			}
			return listViews.get(position % size);
		}

		public boolean isViewFromObject(View container, Object object) {
			return container == object;
		}
	}

	/**
	 * A tap on any image toggles the title bar. Both GONE and INVISIBLE count as hidden and are
	 * made visible.
	 */
	private class OnItemClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int visibility = rl_gallery_title.getVisibility();
			if (visibility == View.VISIBLE) {
				rl_gallery_title.setVisibility(View.GONE);
			} else if (View.GONE == visibility || View.INVISIBLE == visibility) {
				rl_gallery_title.setVisibility(View.VISIBLE);
			}
		}
		
	}

}
