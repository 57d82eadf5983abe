/*
 * Contract for filling a BaseListAdapter view holder with one item at a position.
 */
package com.gartemex.jingle.common.base;

public interface ViewHolderInterface<T> {

	void transactViewData(BaseListAdapter.ViewHolder viewHolder,T data,int position);

}
