/*
 * Builds one full-width ImageView page per image address for a ViewPager. When a page is tapped,
 * it opens a full-screen popup holding a second pager over the same list, starting at the tapped
 * image. The list passed in is stored through setData only when it is not null.
 */
package com.gartemex.jingle.common.ui.adapters.realty;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.gallery.ViewPagerFixed;
import com.gartemex.jingle.common.ui.adapters.ExPagerAdapter;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.utils.UIUtils;

import java.util.List;

/**
 * <p>房屋图片轮播的 Adapter</p>
 */
public class HousePageAdapter extends ExPagerAdapter {

    public HousePageAdapter(List<String> data) {
        if(data != null)
            setData(data);
    }

    @Override
    protected View getItem(ViewGroup container, final int position) {
        // Each page gets the screen's full width and the container's height, with the image
        // cropped to fill it.
        ImageView view = new ImageView(UIUtils.getContext());
        UIUtils.getWith().load(getData().get(position)).into(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenInfo.getInstance(UIUtils.getContext()).screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View popView = UIUtils.inflate(R.layout.photo_pager);
                // The last argument makes the popup focusable; the empty background drawable is
                // what lets older platform versions dismiss it on back or outside touches.
                final PopupWindow popWin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);
                popWin.setBackgroundDrawable(new BitmapDrawable());
                // Passing the popup to PhotoAdapter lets its pages dismiss it; if the pager setup
                // throws IllegalArgumentException, the error is printed and the popup is still
                // shown.
                try {
                    ViewPager viewPager = (ViewPagerFixed) popView.findViewById(R.id.vPager);
                    viewPager.setAdapter(new PhotoAdapter(getData(), popWin));
                    viewPager.setCurrentItem(position);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                popWin.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });
        return view;
    }


}
