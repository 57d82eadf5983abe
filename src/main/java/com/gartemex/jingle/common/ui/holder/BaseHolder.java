/*
 * Base for list-row holders. The constructor builds the row view once through the subclass's
 * initView, then tags that view with the holder so an adapter can recover the holder from a
 * recycled row. Each setData call stores the item and redraws the row through refreshView.
 */
package com.gartemex.jingle.common.ui.holder;

import android.view.View;

/**
 * ListView条目复用的抽取
 */
public abstract class BaseHolder<T> {
    private View view;
    protected int position;
    private T data;// 展示数据的对象

    protected OnItemDeleteListener itemDeleteListener;

    protected OnListRefreshListener listRefreshListener;

    /**
     * initView runs here, before subclass constructors and field initializers, so a subclass field
     * assigned in initView must carry no initializer or it would be reset.
     */
    public BaseHolder() {
        view = initView();
        view.setTag(this);
    }

    public View getRootView() {
        return view;
    }

    /**
     * 为视图数据赋值
     */
    public void setData(T t, int position) {
        this.data = t;
        this.position = position;
        refreshView();
    }

    /**
     * 为视图数据赋值
     */
    public void setData(T t) {
        this.data = t;
        refreshView();
    }

    public T getData() {
        return data;
    }

    /**
     * 初始化视图
     */
    protected abstract View initView();

    /**
     * 刷新视图内容
     */
    public abstract void refreshView();

    public void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void setListRefreshListener(OnListRefreshListener listRefreshListener) {
        this.listRefreshListener = listRefreshListener;
    }

    public interface OnItemDeleteListener {
        public void deleteItem();
    }

    public interface OnListRefreshListener {
        public void listRefresh();
    }
}
