/*
 * Builds the zoomable pages shown inside the popup opened from HousePageAdapter. Each page
 * inflates a layout and sizes its ZoomableImageView to the screen width and to the screen height
 * less 400 pixels, centred vertically. It then loads the image address at that position and wraps
 * the view in a PhotoTapHelper. A click on the layout's flex_view cleans up that helper and then
 * dismisses the popup given to the constructor.
 */
package com.gartemex.jingle.common.ui.adapters.realty;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.gallery.ZoomableImageView;
import com.gartemex.jingle.common.ui.views.gallery.PhotoTapHelper;
import com.gartemex.jingle.common.ui.adapters.ExPagerAdapter;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.utils.UIUtils;

import java.util.List;

/**
 * <p>图片缩放展示的适配器</p>
 */
public class PhotoAdapter extends ExPagerAdapter {

    /**
     * The popup that holds this pager; each page's close click dismisses it.
     */
    private PopupWindow popupWindow;

    public PhotoAdapter(List<String> data, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        if(data != null)
            setData(data);
    }

    @Override
    protected View getItem(ViewGroup container, int position) {
        View view = UIUtils.inflate(R.layout.flex_image);
        ZoomableImageView flex_images = (ZoomableImageView) view.findViewById(R.id.flex_images);
        View flex_view = view.findViewById(R.id.flex_view);
        // E.g. on a 1080 by 1920 screen the image area is 1080 by 1520 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ScreenInfo.getInstance(UIUtils.getContext()).screenWidth, ScreenInfo.getInstance(
                UIUtils.getContext()).screenHeight - 400);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        flex_images.setLayoutParams(layoutParams);
        UIUtils.getWith().load(getData().get(position)).into(flex_images);
        // If creating the helper throws IllegalArgumentException, the page is still returned, but
        // without its close listener.
        try {
            final PhotoTapHelper mAttacher = new PhotoTapHelper(flex_images);
            mAttacher.update();
            flex_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAttacher.cleanup();
                    popupWindow.dismiss();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        ViewParent vp = view.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        return view;
    }
}
