/*
 * Declares the long-press callback for a hexagon view; it returns a boolean.
 */
package com.gartemex.jingle.common.ui.views.sexangle;

import android.view.View;

/**
 * 六根形长按事件监听接口
 */
public interface OnSexangleViewLongClickListener {
    public boolean onLongClick(View view);
}
