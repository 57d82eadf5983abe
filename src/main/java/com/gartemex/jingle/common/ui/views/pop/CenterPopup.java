/*
 * Shows a product image from a URL enlarged in a popup as tall as the display. Construction
 * inflates the layout, loads the image, and shows the popup at once, so no separate show call is
 * needed. Tapping the content, the shadow or the image dismisses it.
 */
package com.gartemex.jingle.common.ui.views.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.ScreenInfo;
import com.gartemex.jingle.common.utils.UIUtils;

/** 弹出放大产品图片 PopupWindow
 */
public class CenterPopup extends PopupWindow {

      private View popview,view_popup_shadow;
      private ImageView img_vi_popup_product;

      /** 构造方法
       * @param context 上下文
       * @param v 触发展现PopupWindow
       * @param imgUrl 产品图片地址
       */
      public CenterPopup(Context context,View v,String imgUrl) {
            initView(context,v,imgUrl);
      }

      /** 组件初始化
       * @param context 上下文
       * @param v 触发展现PopupWindow
       * @param imgUrl 产品图片地址
       */
      private void initView(Context context,View v,String imgUrl) {
            popview = LayoutInflater.from(context).inflate(R.layout.include_product_content_image_popup_layout, null);
            view_popup_shadow = popview.findViewById(R.id.view_popup_shadow);
            img_vi_popup_product = (ImageView) popview.findViewById(R.id.img_vi_popup_product);

            // One listener is shared by all three views, so any tap on the popup closes it.
            View.OnClickListener listener = new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                        dismiss();
                  }
            };

            popview.setOnClickListener(listener);
            view_popup_shadow.setOnClickListener(listener);
            img_vi_popup_product.setOnClickListener(listener);

            this.setContentView(popview);
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Full display height in pixels, so the popup covers the screen vertically.
            int h = manager.getDefaultDisplay().getHeight();
            this.setHeight(h);
            this.setFocusable(true);
            // A non-null background lets PopupWindow handle back-key and outside-touch dismissal.
            this.setBackgroundDrawable(new BitmapDrawable());

            // Loads asynchronously; the popup is shown before the image arrives.
            UIUtils.getWith().load(imgUrl).into(img_vi_popup_product);
            // Screen width in pixels minus 45 dp as converted by UIUtils.dip2px, kept as the
            // image's minimum width.
            int width=ScreenInfo.getInstance(UIUtils.getContext()).screenWidth-UIUtils.dip2px(45);
            img_vi_popup_product.setMinimumWidth(width);
            // NO_GRAVITY with offsets 0,0 puts the window at the top-left; v only supplies the
            // window token.
            showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
      }


}
