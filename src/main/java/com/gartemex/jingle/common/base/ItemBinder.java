package com.gartemex.jingle.common.base;

/**
 * Fills one row of a {@link CommonAdapter} with its item.
 */
public interface ItemBinder<T> {

    void bindItem(CommonAdapter.ViewHolder holder, T item, int position);

}
