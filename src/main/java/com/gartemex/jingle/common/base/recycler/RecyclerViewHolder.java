/*
 * RecyclerView holder that keeps its row's root view and caches child views by id once they have
 * been found. The static create method inflates a layout and wraps it in a new holder.
 */
package com.gartemex.jingle.common.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView ViewHolder，节点缓存
 * 
 */

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    
    private SparseArray<View> views;
    
    private View rootView;
    
    private Context context;


    public RecyclerViewHolder(Context context, final View itemView, final ViewGroup parent) {
        super(itemView);
        this.context = context;
        this.rootView = itemView;
        views = new SparseArray<>();
    }
    
    public static RecyclerViewHolder create(Context context, ViewGroup parent, int layoutId) {
        // The layout is inflated against parent without being attached, so its root layout
        // parameters apply while RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView, parent);        
    }
    
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A missing id stores null, which the next call treats as uncached and looks up again.
            views.put(viewId, view);
        }
        return (T) view;
    }
    
}
