package com.gartemex.jingle.common.ui.PhotoView;

/**
 * <p>检测手势的监听事件</p>
 */
public interface OnGestureListener {

    /**
     * @param x x坐标
     * @param y y坐标
     */
    void onDrag(float x, float y);

    /**
     * 手指快速移动
     *
     * @param startX    起始 x 坐标
     * @param startY    起始 y 坐标
     * @param velocityX x 方向上的速度
     * @param velocityY y 方向上的速度
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * 缩放
     *
     * @param scaleFactor  要缩放的比例因子
     * @param focusX 缩放的 x 坐标
     * @param focusY 缩放的 y 坐标
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
