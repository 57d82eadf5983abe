package com.gartemex.jingle.module;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.gartemex.jingle.module.fragments.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * fragment管理工厂
 */
public class FragmentFactory {

    /**
     * Keyed by the class's hashCode, so each fragment class yields one cached instance that is
     * reused across calls. Public and static, so other code may read or replace it.
     */
    public static Map<Integer, BaseFragment> mFragmentCache = new HashMap<Integer, BaseFragment>();

    private FragmentFactory() {
    }

    public static FragmentFactory getInstance() {
        return FragmentFactoryHolder.INSTANCE;
    }

    /**
     * Returns null for a null class or when reflection cannot instantiate it; the class needs a
     * public no-arg constructor.
     */
    public BaseFragment getFragment(Class pClass) {
        BaseFragment fragment = null;
        try{
            if (pClass == null) {
                return null;
            }
            try {
                // Recreates the map if a caller set the public field to null.
                if (mFragmentCache == null) {
                    mFragmentCache = new HashMap<Integer, BaseFragment>();
                }
                fragment = mFragmentCache.get(pClass.hashCode());
                if (fragment == null) {
                    fragment = (BaseFragment) pClass.newInstance();
                    mFragmentCache.put(pClass.hashCode(), fragment);
                }
            }catch (InstantiationException e){
                e.printStackTrace();
                return null;
            }catch (IllegalAccessException e){
                e.printStackTrace();
                return null;
            }
        }catch (Throwable e){
        }
        return fragment;
    }

    private static class FragmentFactoryHolder {
        private static final FragmentFactory INSTANCE = new FragmentFactory();
    }

    public static void remove(int pPosition) {
        mFragmentCache.remove(pPosition);
    }

    public static FragmentTransaction getTransaction(MainActivity pContext) {
        FragmentManager pManager = pContext.getSupportFragmentManager();
        FragmentTransaction pTransaction = pManager.beginTransaction();
        return pTransaction;
    }

}
