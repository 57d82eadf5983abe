/*
 * RecyclerView adapter that shows each data item with one layout filled by a RecyclerItemBinder,
 * and adds one footer row from R.layout.recycler_footer after the last item. getItemCount counts
 * the footer, getItemViewType gives the final position type 1, createItemViewHolder inflates
 * according to that type, and bind calls the binder only for data positions. The click listener is
 * attached during binding, so only rows bound after setOnItemClickListener is called receive it.
 */
package com.gartemex.jingle.common.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartemex.jingle.R;

import java.util.List;

/**
 * RecyclerView公共适配器，增加加载更多的底部View
 * 
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter {
    
    private Context context;
    
    private LayoutInflater inflater;
    
    private int layoutId;

    private RecyclerItemBinder binder;
    
    private List<T> data;
    
    private OnItemClickListener clickListener;
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        bind((RecyclerViewHolder)holder, position);
    }

    /**
     * 监听点击事件
     * 
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public RecyclerAdapter(Context context, int layoutId, RecyclerItemBinder binder, List<T> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.binder = binder;
        this.data = data;
    }
    
    /*公共方法*/
    @Override
    public int getItemCount() {
        // Three items give four rows: positions 0 to 2 hold data and position 3 is the footer. An
        // empty list still shows the footer, and a null list throws here.
        return data.size() + 1; // 1是底部的footer
    }

    /**
     * 创建ViewHolder
     * 
     * @param parent
     * @param i
     * @return
     */
    @SuppressWarnings("unchecked")
    public RecyclerViewHolder createItemViewHolder(ViewGroup parent, int i) {
        RecyclerViewHolder viewHolder = null;
        // Any view type other than 0 or 1 returns null.
        if (i == 0) {
            viewHolder = RecyclerViewHolder.create(context, parent, layoutId);
        } else if (i == 1) { // 为什么是1？因为getItemViewType里面为1
            // The view is inflated with a null parent, so the layout parameters on the footer's
            // root element are not applied.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_footer, null);
            viewHolder = new FooterViewHolder(itemView, parent);
        }
        return viewHolder;
    }

    /**
     * 绑定ViewHolder
     * 
     * @param viewHolder
     * @param i
     */
    public void bind(final RecyclerViewHolder viewHolder, int i) {
        // The footer's position equals data.size(), so the footer skips the binder but still gets
        // the click listener below.
        if (i < data.size()) {
            T t = data.get(i);
            binder.onBind(viewHolder, t, i);
        }
        if (clickListener != null) { // 为点击事件设置监听器
            final RecyclerViewHolder holder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read when the click happens rather than taken from i, so
                        // it reflects where the row sits now; clicking the footer reports its
                        // position too.
                        int position = holder.getLayoutPosition();
                        clickListener.onItemClick(holder.itemView, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, which getItemCount adds for the footer, has type 1: with three
        // items, position 3 is type 1 and positions 0 to 2 are type 0.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    /**
     * 公共类加载数据
     * 
     * @param data
     */
    public void setData(List<T> data) {
        this.data = data;
        // Keeps the caller's list reference and redraws every row, the footer included.
        notifyDataSetChanged();
    }

    /**
     * 公共类 设置监听器 将事件暴露出去,来替代默认的点击事件
     * 
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Rows pick up this listener only when they are next bound, because bind is where it gets
        // attached.
        this.clickListener = listener;
    }

    /**
     * 底部footer的ViewHolder
     */
    class FooterViewHolder extends RecyclerViewHolder {
        /**
         * An inner class rather than a static one, so it can pass the adapter's context to the
         * base holder.
         */
        public FooterViewHolder(View itemView, ViewGroup parent) {
            super(context, itemView, parent);
        }
    }
}
