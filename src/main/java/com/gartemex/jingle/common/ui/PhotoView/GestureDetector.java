package com.gartemex.jingle.common.ui.PhotoView;

import android.view.MotionEvent;

/**
 * {@link GestureDetector} 和 {@link OnGestureListener} 接口定义着 Touch 事件是如何被
 * PhotoView 所解释。
 * <p>该类主要用来抽象 PhotoView 所做的所有工作</p>
 */
public interface GestureDetector {

    /**
     * 判断手势是否正在缩放
     *
     * @return 正在缩放返回 true，否则返回 false
     */
    boolean isScaling();

    /**
     * 通知手势检测器当前手指的 Touch 事件需要被解释
     *
     * @param event 包含手指的运动事件。
     * @return 是否消耗了该 touch 事件
     */
    boolean onTouchEvent(MotionEvent event);

    /**
     * 设置 {@link OnGestureListener} 监听事件
     *
     * @param listener 要设置的监听事件
     */
    void setOnGestureListener(OnGestureListener listener);
    
}
