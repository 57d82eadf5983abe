/*
 * Hosts fragments in one container view whose id the subclass supplies. onCreate builds a
 * FragmentCache tied to this activity and that id. Each placement method fetches a fragment from
 * the cache by class and flag, sets optional arguments, and commits one transaction into the
 * container. The methods differ only in how they treat a fragment: add re-attaches one a manager
 * already holds, replace always swaps, and show only unhides. None of them may run before
 * onCreate, because the cache and container id are set there.
 */
package com.gartemex.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.gartemex.base.cache.FragmentCache;

/**
 * 基础activity - 管理fragment
 * <p>
 * 子类在getContentId()中给出fragment的容器id, fragment都从fragmentCache中获取
 */
public abstract class BaseAbstractActivity extends FragmentActivity {

    /**
     * Stays 0 until onCreate copies getContentId() into it.
     */
    public int containerId;
    public FragmentCache fragmentCache;

    /**
     * fragment容器的id
     *
     * @return
     */
    public abstract int getContentId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read first because the cache is built with it.
        containerId = getContentId();
        fragmentCache = new FragmentCache(this, containerId);
    }

    /**
     * 添加fragment到容器; 已经添加过(或添加还未执行)的fragment(如tab页)替换容器中的其他fragment,
     * 并重新attach, 使其暂停后再onResume
     */
    public void addFragment(Class clazz, Bundle bundle, int flag) {
        BaseAbstractFragment fragment = fragmentCache.getFragment(clazz, flag);
        // If the cache gives no fragment, the call ends without any transaction.
        if (null == fragment) {
            return;
        }
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment that already has a manager is swapped in with replace, then detached and
        // attached so its view is rebuilt and its resume runs again. A fragment with no manager
        // yet is simply added.
        if (fragment.getFragmentManager() != null) {
            transaction.replace(containerId, fragment).detach(fragment).attach(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
    }

    /**
     * 替换容器中的fragment
     */
    public void replaceFragment(Class clazz, Bundle bundle, int flag) {
        BaseAbstractFragment fragment = fragmentCache.getFragment(clazz, flag);
        if (null == fragment) {
            return;
        }
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }

    /**
     * 显示fragment, 没有添加的先添加
     */
    public void showFragment(Class clazz, Bundle bundle, int flag) {
        BaseAbstractFragment fragment = fragmentCache.getFragment(clazz, flag);
        if (null == fragment) {
            return;
        }
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Show only makes this fragment visible. Other fragments in the container keep their
        // current state.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commit();
    }
}
