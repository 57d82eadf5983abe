package com.gartemex.jingle.common.ui.views;

import android.support.v4.view.ViewPager;

/**
 * {@link ViewPager.OnPageChangeListener}接口.
 * 封装了默认的父接口中的方法，该接口不再提供更多方法.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
