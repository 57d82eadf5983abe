/*
 * Controls the shared title bar of an activity: back image and text on the left, a title in the
 * middle, text and two images on the right, and a divider line. The constructor binds the fields
 * through ReflectionUtils.initViews, sets the container's visibility, and hides every item but the
 * divider, so callers must show what they need afterwards. Most setters do nothing when their view
 * was not bound. The main-title setters, setRightTextSize, setRightTextColor,
 * initTitleClickListener and isShowHavlingLine call their views directly and throw if a view is
 * missing.
 */
package com.gartemex.jingle.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 公共标题部分的逻辑操作类
 */
public class TitleManageUitl {

      // 以下控件由 ReflectionUtils 按字段名绑定
      private RelativeLayout view_rl_title;

      private ImageView left_img;
      private TextView left_tv;

      private TextView title;
      private TextView right_tv;
      private ImageView right_img;
      private ImageView right2_img;
      private View havling_line;

      private Context mContext;

      /**
       * visibility applies to the container only. Any exception from binding or hiding is printed,
       * so the constructor never throws, but a half-initialised bar can result.
       */
      public TitleManageUitl(Activity mContext, int visibility) {
            this.mContext = mContext;
            try {
                  ReflectionUtils.initViews(mContext, this);

                  if (view_rl_title != null) {
                        view_rl_title.setVisibility(visibility);
                  }
                  initGone();
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }

      /**
       * 布局初始化隐藏控件
       */
      private void initGone() {
            // If a view is unbound, the exception stops this method at that line and the later
            // views keep their layout visibility.
            left_img.setVisibility(View.GONE);
            left_tv.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            right_tv.setVisibility(View.GONE);
            right_img.setVisibility(View.GONE);
            right2_img.setVisibility(View.GONE);

            // The divider is the one item left visible by default.
            havling_line.setVisibility(View.VISIBLE);
      }


      /**
       * color is a color value, not a resource id.
       */
      public void setLeftTextColor(int color) {

            if (left_tv != null) {
                  left_tv.setTextColor(color);
            }

      }

      public void isShowLeftText(int isvisibility) {

            if (left_tv != null) {
                  left_tv.setVisibility(isvisibility);
            }

      }

      public void setLeftText(String resid) {
            if (left_tv != null) {
                  left_tv.setText(resid);
            }
      }

      /**
       * Resolves the string resource through the activity's resources before setting it.
       */
      public void setLeftText(int resid) {
            if (left_tv != null) {
                  left_tv.setText(mContext.getResources().getString(resid));
            }
      }


      /**
       * setCompoundDrawables needs explicit bounds, so each non-null drawable gets its minimum
       * size at the origin, e.g. 48x48 becomes (0,0,48,48); a null argument leaves that side
       * empty.
       */
      public void setLeftDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
            if (left_tv != null) {
                  if (left != null) {
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight()); //设置边界
                  }
                  if (top != null) {
                        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); //设置边界
                  }
                  if (right != null) {
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight()); //设置边界
                  }
                  if (bottom != null) {
                        bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
                  }
                  left_tv.setCompoundDrawables(left, top, right, bottom); //设置左侧文字图标
            }

      }

      public void isShowTitle(int visibility) {
            if (title != null) {
                  title.setVisibility(visibility);
            }

      }


      /**
       * Same bounds handling as setLeftDrawables, applied to the title.
       */
      public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
            if (title != null) {
                  if (left != null) {
                        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight()); //设置边界
                  }
                  if (top != null) {
                        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight()); //设置边界
                  }
                  if (right != null) {
                        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight()); //设置边界
                  }
                  if (bottom != null) {
                        bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
                  }

                  title.setCompoundDrawables(left, top, right, bottom); //设置标题图标
            }

      }

      /**
       * No null check, unlike the left and right setters.
       */
      public void setMainTitleText(String text) {
            title.setText(text);
      }

      public void setMainTitleText(int resid) {
            title.setText(resid);
      }

      /**
       * The value goes to setTextColor, so it is used as a color int.
       */
      public void setMainTitleColor(int resId) {
            title.setTextColor(resId);
      }

      /**
       * Sets the size in sp, then vertical padding from UIUtils.px2dip(44), which setPadding
       * applies as pixels; left and right padding become 0.
       */
      public void setMainTitleSize(int size) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            title.setPadding(0, UIUtils.px2dip(44), 0, UIUtils.px2dip(44));
      }


      public void isShowLeftImage(int isVisibility) {
            if (left_img != null) {
                  left_img.setVisibility(isVisibility);
            }

      }

      public void setLeftImage(int resid) {

            if (left_img != null) {
                  left_img.setImageResource(resid);
            }

      }

      public void isShowRightImage(int isVisibility) {
            if (right_img != null) {
                  right_img.setVisibility(isVisibility);
            }

      }

      public void setRightImage(int resid) {
            if (right_img != null) {
                  right_img.setImageResource(resid);
            }
      }


      public void isShowRight2Image(int isVisibility) {
            if (right2_img != null) {
                  right2_img.setVisibility(isVisibility);
            }

      }

      public void setRight2Image(int resid) {
            if (right2_img != null) {
                  right2_img.setImageResource(resid);
            }

      }


      public void setRightText(String text) {
            if (right_tv != null) {
                  right_tv.setText(text);
            }

      }


      /**
       * The int overload of TextView.setText treats text as a string resource id.
       */
      public void setRightText(int text) {
            if (right_tv != null) {
                  right_tv.setText(text);
            }

      }

      public void isShowRightText(int isVisibility) {
            if (right_tv != null) {
                  right_tv.setVisibility(isVisibility);
            }

      }


      /**
       * Size is in sp, and there is no null check here.
       */
      public void setRightTextSize(int size) {
            right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
      }

      public void setRightTextColor(int resId) {
            right_tv.setTextColor(resId);
      }

      /**
       * One listener serves all six items, so onClick must tell them apart by view; the container
       * and divider get none.
       */
      public void initTitleClickListener(View.OnClickListener clickListener) {
            left_img.setOnClickListener(clickListener);
            left_tv.setOnClickListener(clickListener);
            title.setOnClickListener(clickListener);
            right_img.setOnClickListener(clickListener);
            right2_img.setOnClickListener(clickListener);
            right_tv.setOnClickListener(clickListener);

      }

      /**
       * No null check; throws if the divider was not bound.
       */
      public void isShowHavlingLine(int isVisibility) {
            havling_line.setVisibility(isVisibility);
      }

}
