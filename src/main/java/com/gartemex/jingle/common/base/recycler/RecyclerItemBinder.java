/*
 * Callback that fills a RecyclerView row's holder from its item and position.
 */
package com.gartemex.jingle.common.base.recycler;

public interface RecyclerItemBinder<T> {

    public abstract void onBind(RecyclerViewHolder holder, T item, int position);
    
}
