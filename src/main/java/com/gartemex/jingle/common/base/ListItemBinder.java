/*
 * Callback that fills one list row's cached views from its item and position.
 */
package com.gartemex.jingle.common.base;

public interface ListItemBinder<T> {

    public abstract void onBind(BaseListAdapter.ViewHolder holder, T item, int position);
    
}
