/*
 * Pages a list of picture URLs in a ViewPager. Subclasses build the view for each position; this
 * class adds that view to the container and removes it again when the pager drops the page.
 */
package com.gartemex.jingle.common.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of picture URLs; subclasses make the page view for each position.
 */
public abstract class ExPagerAdapter extends PagerAdapter {

    private List<String> data = new ArrayList<String>();

    /**
     * Keeps the given list itself, so the page count follows it. notifyDataSetChanged must run so
     * the pager asks for the count again.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a plain identity check tells
        // the pager which view belongs to which page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItem(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected abstract View getItem(ViewGroup container, int position);
}
