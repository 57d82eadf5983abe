/*
 * Adapts a list of any item type to rows inflated from one layout. getView either inflates a new
 * row with its ViewHolder or reuses the holder stored as a recycled row's tag. It then passes the
 * holder, the item and the position to the ItemBinder. The holder caches findViewById results by
 * id, so each id is normally searched only once per row.
 */
package com.gartemex.jingle.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over any item type: each row is inflated from one layout and handed to an
 * {@link ItemBinder}.
 */
public class CommonAdapter<T> extends BaseAdapter {

    /**
     * Row holder, kept as the row's tag; caches looked-up views by id.
     */
    public static class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(Context context, ViewGroup parent, int layoutId) {
            // The row is inflated against the parent without being attached, so the parent's
            // layout params apply while the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // getView finds this holder again through the tag when the row is recycled.
            convertView.setTag(this);
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            // An id that is not found is searched again on every call, because the stored null
            // reads back as a miss.
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public View getConvertView() {
            return convertView;
        }
    }

    private Context context;
    private int layoutId;
    /**
     * "? super T" lets a binder written for a supertype of T serve this adapter.
     */
    private ItemBinder<? super T> binder;
    private List<T> data;

    public CommonAdapter(Context context, int layoutId, ItemBinder<? super T> binder, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.binder = binder;
        this.data = data;
    }

    /**
     * Keeps the given list itself and refreshes the rows.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        // When no list was given, an empty list is created and kept, so callers can add to the
        // returned list. They must call notifyDataSetChanged after changing it.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    @Override
    public int getCount() {
        // A null list shows no rows, so getItem and getView are not reached for it.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled row must come from this adapter and carry a ViewHolder tag.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        binder.bindItem(holder, data.get(position), position);
        return holder.getConvertView();
    }
}
