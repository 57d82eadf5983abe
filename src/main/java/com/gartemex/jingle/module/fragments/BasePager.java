/*
 * Base for pages built outside a Fragment. The constructor registers the page on the default
 * EventBus, then runs initTitle, initView, ButterKnife binding, initListener and initData in that
 * order. Subclasses must return the root View from initView, because binding and getRootView both
 * use it. Callers must call onDestory to unregister the page from the bus.
 */
package com.gartemex.jingle.module.fragments;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.gartemex.jingle.module.entity.EventNull;

import de.greenrobot.event.EventBus;

public abstract class BasePager {

    protected  View view;

    protected Object data;

    protected Context context;

    protected BaseFragment fragment;

    public BasePager(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;

        // Registration comes before the init hooks, so events posted during initData can already
        // reach this page. The check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // These hooks run inside the superclass constructor, so subclass field initialisers have
        // not run yet when they are called.
        initTitle();
        view = initView();
        // Binding must follow initView and come before initListener and initData, since @Bind
        // fields stay null until this line.
        ButterKnife.bind(this, view) ;
        initListener();
        initData();
    }

    protected abstract void initTitle();

    protected abstract View initView();

    protected abstract void initListener();

    protected abstract void initData();

    public View getRootView(){
        return view ;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * This empty handler gives every page at least one onEvent method, which EventBus requires
     * before it accepts a registration.
     */
    public void onEventMainThread(EventNull eventNull){}

    public void onDestory(){
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
