/*
 * A config has no setters; it is made only through Builder.build, which hands the Builder to the
 * private constructor. The constructor keeps the Builder's list object as it is, so adding icons
 * to that list later changes getNumColumns. The list starts empty, so the count is 0 when no icons
 * are given.
 */
package com.gartemex.umeng;

import android.app.Activity;
import android.view.View;

import com.gartemex.umeng.bean.Icon;
import com.gartemex.umeng.bean.ShareBean;

import java.util.ArrayList;

/**
 * What SharedPopup shows: the activity it runs in, the view it is shown over, the platform icons
 * of the grid (one column each) and the content to share.
 */
public class UmengShareConfig {
	private Activity activity;
	private ArrayList<Icon> displayList;
	private View view;
	private ShareBean shareBean;

	private UmengShareConfig(Builder builder) {
		activity = builder.activity;
		displayList = builder.displayList;
		view = builder.view;
		shareBean = builder.shareBean;
	}

	public Activity getActivity() {
		return activity;
	}

	public ArrayList<Icon> getDisplayList() {
		return displayList;
	}

	public View getView() {
		return view;
	}

	public ShareBean getShareBean() {
		return shareBean;
	}

	/**
	 * One column per icon: three icons give one row of 3 columns.
	 */
	public int getNumColumns() {
		return displayList.size();
	}

	public static class Builder {
		private Activity activity;
		private ArrayList<Icon> displayList = new ArrayList<Icon>();
		private View view;
		private ShareBean shareBean;

		public Builder setActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		/**
		 * Passing null makes getNumColumns throw NullPointerException.
		 */
		public Builder setDisplayList(ArrayList<Icon> displayList) {
			this.displayList = displayList;
			return this;
		}

		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		public Builder setShareBean(ShareBean shareBean) {
			this.shareBean = shareBean;
			return this;
		}

		public UmengShareConfig build() {
			return new UmengShareConfig(this);
		}
	}
}
