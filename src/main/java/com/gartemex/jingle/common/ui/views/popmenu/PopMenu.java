/*
 * Wraps PopupWindow with a builder. PopMenuBuilder gathers settings into PopupHelper.PopupParams.
 * build creates the menu and its PopupHelper, applies the params, calls OnContentReadyListener for
 * inflated layouts, then measures the content. getWidth and getHeight report that measured size
 * rather than the window's set size, so they are meaningful only after build. dismiss restores the
 * host window's alpha to the alpha field, undoing dimming that build applied.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow封装类
 */
public class PopMenu extends PopupWindow {

    /**
     * Window alpha written back on dismiss; 1 is fully opaque.
     */
    public Float alpha = 1f;
    /**
     * While false, dismiss does nothing, so the popup stays open until this is set back to true.
     */
    public boolean dismissible = true;
    final PopupHelper helper;

    private PopMenu(Context context) {
        helper = new PopupHelper(context, this);
    }

    @Override
    public int getWidth() {
        return helper.contentView.getMeasuredWidth();
    }

    @Override
    public int getHeight() {
        return helper.contentView.getMeasuredHeight();
    }

    @Override
    public void dismiss() {
        if (dismissible) {
            helper.applyAlpha(alpha);
            super.dismiss();
        }
    }

    public static class PopMenuBuilder {
        private final PopupHelper.PopupParams params;
        private OnContentReadyListener listener;

        /**
         * 构造方法
         */
        public PopMenuBuilder(Context context) {
            params = new PopupHelper.PopupParams(context);
        }

        /**
         * 设置布局以显示在弹出窗口中
         *
         * @param layoutRes 以显示布局ID
         */
        public PopMenuBuilder setContentLayout(int layoutRes) {
            // apply prefers contentView over layoutRes, so the view is cleared to let the layout
            // take effect.
            params.contentView = null;
            params.layoutRes = layoutRes;
            return this;
        }

        /**
         * 设置布局加载完成后的回调
         *
         * @param listener 回调
         */
        public PopMenuBuilder setListener(OnContentReadyListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 设置PopupWindow的宽度和高度
         *
         * @param width  宽度值
         * @param height 高度值
         */
        public PopMenuBuilder setSize(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        /**
         * 设置窗口背景暗化的程度
         *
         * @param alpha 透明度值（0~1）
         */
        public PopMenuBuilder setAlpha(float alpha) {
            // Dimming is applied by build itself, before the popup is shown, and needs an Activity
            // context.
            params.alphaEnabled = true;
            params.alpha = alpha;
            return this;
        }

        /**
         * 设置窗口出现的动画效果
         *
         * @param animationStyle 动画效果的制定值
         */
        public PopMenuBuilder setAnimationStyle(int animationStyle) {
            params.animationEnabled = true;
            params.animationStyle = animationStyle;
            return this;
        }

        /**
         * 构造一个PopupWindow对象
         *
         * @return PopupWindow对象
         */
        public PopMenu build() {
            PopMenu popMenu = new PopMenu(params.context);

            params.apply(popMenu.helper);

            // Only inflated layouts trigger the callback; it runs before measuring, so views it
            // fills in count toward the size.
            if (listener != null && params.layoutRes != 0) {
                listener.onContentReady(popMenu.helper.contentView, params.layoutRes);
            }

            measure(popMenu.helper.contentView);
            return popMenu;
        }

        private void measure(View contentView) {
            // UNSPECIFIED with size 0 lets the content take its natural size, e.g. a wrap_content
            // text row reports the width of its text.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            contentView.measure(widthSpec, heightSpec);
        }
    }

    public interface OnContentReadyListener {
        void onContentReady(View contentView, int layoutRes);
    }
}
