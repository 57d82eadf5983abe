/*
 * Binds StaffSearchFragment's tv_pub_search_desc view on top of the base search views and clears
 * it again on unbind.
 */
package com.gartemex.jingle.module.fragments.crm.consumer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gartemex.jingle.R;
import com.gartemex.jingle.module.fragments.PublicSearchFragment$$ViewBinder;

public class StaffSearchFragment$$ViewBinder<T extends com.gartemex.jingle.module.fragments.crm.consumer.StaffSearchFragment>
		extends PublicSearchFragment$$ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);
		// The parent binding runs first; findRequiredView fails when the layout lacks
		// tv_pub_search_desc.
		target.tv_pub_search_desc = finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'"),
				R.id.tv_pub_search_desc, "field 'tv_pub_search_desc'");
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);
		target.tv_pub_search_desc = null;
	}
}
