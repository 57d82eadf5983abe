/*
 * Header for XRefreshView that inflates the shared header/footer layout into itself and starts its
 * frame animation once at construction. The state callbacks, onHeaderMove and setRefreshTime do
 * nothing, so the header looks the same at every pull distance and refresh state.
 */
package com.gartemex.jingle.common.ui.views.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.callback.IHeaderCallBack;
import com.gartemex.jingle.R;

/**
 * Header with the same looping animation as LoadingFooter. Only show() and hide() change its layout.
 */
public class LoadingHeader extends LinearLayout implements IHeaderCallBack {

    private ImageView imageView;
    private ViewGroup container;
    protected AnimationDrawable animation;

    public LoadingHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // As in the footer, inflating into this returns this, so container is the header view and
        // its params come from its parent.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.customer_view_header_footer, this);
        imageView = (ImageView) container.findViewById(R.id.img_item);
        imageView.setImageResource(R.drawable.loading_animlist);
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

	@Override
	public void onStateNormal() {
		
	}

	@Override
	public void onStateReady() {
		
	}

	@Override
	public void onStateRefreshing() {
		
	}

	@Override
	public void onHeaderMove(double process, int lastVisibleHeight, int headerHeight) {
		
	}

	@Override
	public void show() {
	    // Unlike the footer, there is no shown-state flag. Every show() and hide() resets the
	    // params, and setLayoutParams requests a new layout each time.
	    LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = height;
        container.setLayoutParams(lp);
	}

	@Override
	public void onStateFinish(boolean success) {
		
	}

	@Override
	public void hide() {
	    LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// A height of zero collapses the header while it stays attached and its animation keeps
		// running.
		int height = 0;
        lp.height = height;
        container.setLayoutParams(lp);
	}

	@Override
	public void setRefreshTime(long time) {
		
	}

	@Override
	public int getHeaderHeight() {
		// Returns the last measured height, which is 0 before the first measure pass.
		return this.getMeasuredHeight();
	}
}
