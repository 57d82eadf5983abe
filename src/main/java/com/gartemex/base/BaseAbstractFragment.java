/*
 * Base fragment that runs navigation inside its host activity. Each add, replace, switch or remove
 * call first checks the target class with checkClazz, then takes a reused instance from the host's
 * fragment cache through obtainFragment, attaches any Bundle as arguments, and commits one
 * transaction on the host's containerId. The host must extend BaseAbstractActivity, whose
 * containerId and fragmentCache all these methods share, so a class maps to the same fragment
 * object while the cache holds it. A null flag is treated as 1, which is the only flag the cache
 * answers with a fragment.
 */
package com.gartemex.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

/**
 * 基础加载类 - fragment的管理可以用
 * <p>
 * 用法:
 * 1.添加fragment到framengholder
 * addFragment(Fragment.class, null,null);
 * 2.替换fragment到framengholder
 * replaceFragment(Fragment.class, null,null);
 */
public abstract class BaseAbstractFragment extends Fragment {

    /**
     * Adds rather than replaces, so whatever already sits in the host container stays attached
     * beneath the new fragment.
     */
    public void addFragment(Class clazz, Bundle bundle, Integer flag) {
        if(checkClazz(clazz))
        {
            BaseAbstractFragment fragment = obtainFragment(clazz,
                   flag == null ? 1 : flag);

            if (null != bundle) {
                fragment.setArguments(bundle);
            }
            getBaseActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(getBaseActivity().containerId, fragment)
                    .commit();
        }
    }

    public void switchFragment(Class clazz, Bundle bundle, Integer flag) {
        replaceFragmentRemoving(clazz, bundle, flag, 0, 0);
    }

    public void replaceFragmentRemoving(Class clazz, Bundle bundle, Integer flag,
                               int enter, int exit) {
        if(checkClazz(clazz))
        {
            FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
            // Custom animations apply only when both resource ids are non-zero, so switchFragment,
            // which passes 0 and 0, never animates.
            if(enter!=0&&exit!=0) {
                transaction.setCustomAnimations(enter,exit);
            }
            // Removes the cached instance of this fragment's own class in the same transaction as
            // the replace, so both changes commit together.
            transaction.remove(obtainFragment(this.getClass(), 1));

            BaseAbstractFragment fragment = obtainFragment(clazz,
                    flag == null ? 1 : flag);

            if (null != bundle) {
                fragment.setArguments(bundle);
            }
            transaction.replace(getBaseActivity().containerId, fragment);
            transaction.commit();
        }
    }

    public void replaceFragment(Class clazz, Bundle bundle, Integer flag) {
        replaceFragmentWithAnimation(clazz, bundle, flag, 0, 0);
    }

    public void replaceFragmentWithAnimation(Class clazz, Bundle bundle, Integer flag,
                                             int enter, int exit) {
        if(checkClazz(clazz))
        {
            BaseAbstractFragment fragment = obtainFragment(clazz,
                    flag == null ? 1 : flag);

            if (null != bundle) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction transaction = getBaseActivity().getSupportFragmentManager().beginTransaction();
            if(enter!=0&&exit!=0) {
                transaction.setCustomAnimations(enter,exit);
            }
            transaction.replace(getBaseActivity().containerId, fragment)
                    .commit();
        }
    }

    /**
     * Works like replaceFragment but targets the given container id instead of the host's
     * containerId, and never animates.
     */
    public void replaceFragmentInContainer(Class clazz, Bundle bundle, Integer flag, int container) {
        if(checkClazz(clazz))
        {
            BaseAbstractFragment fragment = obtainFragment(clazz,
                    flag == null ? 1 : flag);

            if (null != bundle) {
                fragment.setArguments(bundle);
            }
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .replace(container, fragment).commit();
        }
    }

    public void removeFragment(Class clazz) {
        if(checkClazz(clazz))
        {
            BaseAbstractFragment fragment = obtainFragment(clazz, 1);
            getBaseActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public BaseAbstractActivity getBaseActivity() {
        // getActivity() returns null while the fragment is detached, which also fails the
        // instanceof test and leads to the throw.
        FragmentActivity activity = getActivity();
        if(activity instanceof BaseAbstractActivity)
        {
          return  (BaseAbstractActivity)activity;
        }else
        {
            throw new ClassCastException("this activity mast be extends BaseAbstractActivity");
        }
    }


    /**
     * 获取fragmet
     *
     * @param clazz
     * @param flag
     * @return
     */
    private BaseAbstractFragment obtainFragment(Class clazz, int flag) {
        return getBaseActivity().fragmentCache.getFragment(clazz, flag);
    }

    /**
     * 校验所有添加的fragment class
     * @param clazz
     * @return
     */
    private boolean checkClazz(Class clazz)
    {
        boolean flag = true;
        // A null class, or one that does not extend BaseAbstractFragment, aborts navigation. The
        // current fragment is removed, the host is finished, and false is returned so the caller
        // skips its own transaction. The nested removeFragment(this.getClass()) passes this check,
        // so it does not land here again.
        if (clazz == null||!BaseAbstractFragment.class.isAssignableFrom(clazz)) {
            flag=false;
            removeFragment(this.getClass());
            getBaseActivity().finish();
            Log.e("checkClazz", "this fragment mast be extends BaseAbstractFragment");
        }
        return flag;
    }
}
