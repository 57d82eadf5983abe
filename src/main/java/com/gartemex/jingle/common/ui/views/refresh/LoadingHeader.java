package com.gartemex.jingle.common.ui.views.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gartemex.jingle.R;

/**
 * Header with the same looping animation as LoadingFooter. Only b() and a() change its layout.
 */
public class LoadingHeader extends LinearLayout implements com.andview.refreshview.a.b {

    private ImageView imageView;
    private ViewGroup container;
    protected AnimationDrawable animation;

    public LoadingHeader(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.customer_view_header_footer, this);
        imageView = (ImageView) container.findViewById(R.id.img_item);
        imageView.setImageResource(R.drawable.loading_animlist);
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

	@Override
	public void c() {
		
	}

	@Override
	public void d() {
		
	}

	@Override
	public void e() {
		
	}

	@Override
	public void a(double process, int lastVisibleHeight, int headerHeight) {
		
	}

	@Override
	public void b() {
	    // Restores the container to the height of its content.
	    LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = height;
        container.setLayoutParams(lp);
	}

	@Override
	public void a(boolean success) {
		
	}

	@Override
	public void a() {
	    // Collapses the container to height 0, so the header takes no space while it stays
	    // attached.
	    LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
		int height = 0;
        lp.height = height;
        container.setLayoutParams(lp);
	}

	@Override
	public void setRefreshTime(long time) {
		
	}

	@Override
	public int getHeaderHeight() {
		// Returns the measured height, which is 0 until the view has been measured.
		return this.getMeasuredHeight();
	}
}
