/*
 * Declares the callback run when a hexagon view is tapped.
 */
package com.gartemex.jingle.common.ui.views.sexangle;

import android.view.View;

/**
 * 六根形单击事件监听接口
 */
public interface OnSexangleViewClickListener {
    public void onClick(View view);
}
