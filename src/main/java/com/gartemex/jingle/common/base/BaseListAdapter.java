/*
 * Generic ListView adapter that inflates one layout per row, keeps a ViewHolder as each row's tag
 * and hands each row to a ListItemBinder, or to a ViewHolderInterface wrapped as one. getView
 * reuses the holder from a recycled convertView, may apply a row animation, and then binds the
 * item at that position. Animations run only when both animation ids are set and the
 * scrollListener, which the caller must attach to the list, reports a non-idle scroll state.
 * lastPosition records the last row animated so the adapter can choose between the enter and exit
 * animation.
 */
package com.gartemex.jingle.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.gartemex.jingle.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseAdapter列表公共适配器
 * 
 */

public class BaseListAdapter<T extends BaseBean> extends BaseAdapter {

    /**
     * Holds one inflated row and caches its child views by id, so a view that has been found is
     * not searched for again.
     */
    public static class ViewHolder {
        private final SparseArray<View> views;
        private View itemView;

        // 参数convertView和pos未被使用
        @SuppressWarnings("unused")
        public ViewHolder(final Context context, final View convertView, final ViewGroup parent, final int layoutId,
                final int pos) {

            views = new SparseArray<>();
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The holder is stored as the row's tag so that getView can recover it when the list
            // passes this row back as convertView.
            itemView.setTag(this);
        }
        
        @SuppressWarnings("unchecked")
        public <T extends View> T findView(final int viewId) {

            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                // The lookup result is stored even when it is null; a missing id then reads as
                // uncached and is looked up again on the next call.
                views.put(viewId, view);
            }

            // Unchecked cast: asking for the wrong view type fails only at the caller's
            // assignment, with a ClassCastException.
            return (T) view;
        }
        
        public View getItemView() {
            return itemView;
        }
        
    }
    
    /**
     * Public and replaced by setItems; getCount calls size() on it without a null check, while
     * getItemAt and getView do check for null.
     */
    public ArrayList<T> items = new ArrayList<>();
    
    private Context context;
    
    private int layoutId;

    private ListItemBinder binder;
    private Map<Integer, Boolean> itemStates;
    
    private LayoutInflater inflater;
    
    /**
     * Animation resource ids; if either one is left at 0 (the default), rows are not animated.
     */
    private int enterAnim;
    private int exitAnim;
    
    /**
     * Position of the last row that was animated; it starts at -1 so that row 0 counts as moving
     * forward.
     */
    private int lastPosition = -1;
    
    // starts false to prevent scroll animation on init
    private boolean scrolling = false;
    
    @SuppressWarnings("unchecked")
    public BaseListAdapter(Context context, int layoutId, ListItemBinder binder, ArrayList<T> items) {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.layoutId = layoutId;
        this.binder = binder;
        this.items = items;
        itemStates = new HashMap<>();
    }
    
    /**
     * For binders written against ViewHolderInterface: each row is handed to transactViewData.
     */
    public BaseListAdapter(Context context, int layoutId, final ViewHolderInterface<T> viewHolderInterface, ArrayList<T> items) {
        // Wraps the ViewHolderInterface as a ListItemBinder, so getView only has to deal with one
        // binder type.
        this(context, layoutId, new ListItemBinder<T>() {
            @Override
            public void onBind(ViewHolder holder, T item, int position) {
                viewHolderInterface.transactViewData(holder, item, position);
            }
        }, items);
    }

    public void setItems(ArrayList<T> items){
        this.items = items;
        // Keeps the caller's list reference and refreshes all rows; later changes made to that
        // list appear only after another notifyDataSetChanged.
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        // Replaces a null list with an empty one first, so callers can add to the result straight
        // away.
        if(items==null){
            items = new ArrayList<>();
        }
        
        return items;
    }
    
    /**
     * Listen for scroll state changes on the list to prevent
     * landing or recycled animations from running while scrolling.
     */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any non-idle state, whether a touch scroll or a fling, counts as scrolling and lets
            // getView animate rows.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrolling = false;
            } else {
                scrolling = true;
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };
    
    /**
     * Optionally add animations to the rows as they show up
     * @param enterAnim res id of enter anim
     * @param exitAnim res id of exit anim
     */
    public void setAnimations(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public T getItemAt(int position){
        // A null list or a position past the end gives null instead of throwing; a negative
        // position still throws from get.
        if(items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids do not follow an item when the data changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        // Create a ViewHolder or use one passed in
        ViewHolder holder;
        // Without a recycled view a new row is inflated; otherwise the holder saved in
        // convertView's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder(context, convertView, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Assign animations
        if (enterAnim != 0 && exitAnim != 0 && scrolling) {
            // Scrolling down from row 5 to row 6 picks the enter animation, and going back to row
            // 4 picks the exit one; both branches record the new position.
            if (position > lastPosition) {
                // Shows when list is being populated
                holder.getItemView().setAnimation(AnimationUtils.loadAnimation(context, enterAnim));
                lastPosition = position;
            } else {
                // Shows when item is recycled
                holder.getItemView().setAnimation(AnimationUtils.loadAnimation(context, exitAnim));
                lastPosition = position;
            }
        }

        // A position past the end skips the binder, so the row keeps whatever it showed when it
        // was inflated or last bound.
        if (items != null && position < items.size()) {
            T t = items.get(position);
            binder.onBind(holder, t, position);
        }

        return holder.getItemView();
    }

}
