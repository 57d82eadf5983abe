/*
 * Callback for a click on a control inside a list row.
 */
package com.gartemex.jingle.common.ui.listener;

import android.view.View;

/**
 * recyclerview中item内控件点击事件的监听接口
 */
public interface OnItemViewClickListener {
    void onItemViewClick(int position, View viewId);
}
