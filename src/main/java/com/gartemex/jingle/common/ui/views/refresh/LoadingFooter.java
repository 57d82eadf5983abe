/*
 * Footer for XRefreshView that shows a looping frame animation. The animation is started once at
 * construction and runs regardless of load state, and all state callbacks are empty. show() sets
 * the container's height to wrap content or to zero, and footerShown records which of the two was
 * last applied.
 */
package com.gartemex.jingle.common.ui.views.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.gartemex.jingle.R;

public class LoadingFooter extends LinearLayout implements IFooterCallBack {

    private ImageView imageView;
    private ViewGroup container;
    /**
     * Starts true, so the first show(true) is a no-op and the first show(false) collapses the
     * footer.
     */
    private boolean footerShown = true;
    protected AnimationDrawable animation;

    public LoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout to the footer and returns the footer
        // itself. show() therefore resizes the whole footer through the layout params its parent
        // assigned.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.customer_view_header_footer, this);
        imageView = (ImageView) container.findViewById(R.id.img_item);
        imageView.setImageResource(R.drawable.loading_animlist);
        // The drawable must be an animation-list, or this cast throws ClassCastException.
        animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
    }

    @Override
    public void onStateReady() {

    }

    @Override
    public void onStateFinish(boolean isFooter) {

    }

    @Override
    public void onStateRefreshing() {

    }

    @Override
    public void onReleaseToLoadMore() {

    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public void show(boolean show) {
        // Skips the layout change when the requested state matches the current one, so repeated
        // calls do not trigger a relayout.
        if (show != footerShown) {
            footerShown = show;
            int height = show ? LinearLayout.LayoutParams.WRAP_CONTENT : 0;
            LinearLayout.LayoutParams lp = (LayoutParams) container.getLayoutParams();
            lp.height = height;
            container.setLayoutParams(lp);
        }
    }

    @Override
    public boolean isShowing() {
        return footerShown;
    }

    @Override
    public void callWhenNotAutoLoadMore(XRefreshView xRefreshView) {

    }


    @Override
    public int getFooterHeight() {
        // Returns the last measured height, which is 0 before the first measure pass.
        return getMeasuredHeight();
    }
}
