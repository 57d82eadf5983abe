/*
 * Caches one fragment instance per class in an insertion-ordered map. createOrGetFragment returns
 * the cached instance, or creates and stores a new one by reflection. getFragment wraps that
 * lookup behind a flag, and BaseAbstractFragment obtains every fragment it navigates to through
 * getFragment with flag 1.
 */
package com.gartemex.base.cache;

import android.support.v4.app.FragmentActivity;

import com.gartemex.base.BaseAbstractFragment;

import java.util.LinkedHashMap;

public class FragmentCache {

    /**
     * Keys are the decimal text of the class's hashCode; for example, a class whose hashCode is 42
     * is stored under "42".
     */
    private LinkedHashMap<String, BaseAbstractFragment> fragments;
    private final FragmentActivity activity;
    private final int containerId;

    public FragmentCache(FragmentActivity activity, int containerId) {
        fragments = new LinkedHashMap<>();
        this.activity = activity;
        this.containerId = containerId;
    }

    /**
     * 清除缓存的fragment
     */
    public void clear() {
        fragments.clear();
    }

    /**
     * 是否有某个fragment
     *
     * @param clazz
     * @return
     */
    public boolean containsFragment(Class clazz) {
        return fragments.containsKey(clazz.hashCode() + "");
    }

    /**
     * 移除某个fragment
     *
     * @param clazz
     */
    public void removeCachedFragment(Class clazz) {
        if (fragments.containsKey(clazz.hashCode() + "")) {
            fragments.remove(clazz.hashCode() + "");
        }
    }

    /**
     * 获取一个fragment
     *
     * @param clazz
     * @param flag
     * @return
     */
    public BaseAbstractFragment getFragment(Class clazz, int flag) {

        BaseAbstractFragment fragment = null;
        // Only flag 1 is handled, so any other value returns null.
        switch (flag) {
            case 1:
                try {
                    fragment = createOrGetFragment(clazz);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                }
                break;
        }

        return fragment;
    }

    /**
     * 获取一个fragment
     * 有的话,直接获取
     * 没有的话,new一个
     *
     * @param clazz
     * @return
     */
    public BaseAbstractFragment createOrGetFragment(Class clazz) throws InstantiationException, IllegalAccessException {
        if (clazz == null) return null;
        try {
            if (fragments == null)
                fragments = new LinkedHashMap<>();

            BaseAbstractFragment fragment = fragments.get(clazz.hashCode() + "");
            if (fragment != null) return fragment;

            // newInstance needs an accessible no-argument constructor. A failed creation, or a
            // class that is not a BaseAbstractFragment, is caught below and returns null, leaving
            // the cache unchanged.
            fragment = (BaseAbstractFragment) clazz.newInstance();
            fragments.put(clazz.hashCode() + "", fragment);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 是否有某个fragment
     *
     * @param clazz
     * @return
     */
    public boolean hasFragment(Class clazz) {
        BaseAbstractFragment fragment = fragments.get(clazz.hashCode() + "");
        return fragment != null;
    }

}
