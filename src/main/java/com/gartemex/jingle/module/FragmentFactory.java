/*
 * Builds page fragments on demand and keeps one instance per fragment class for reuse. A page id
 * is turned into a fragment class by a switch. The static getFragment(int) passes that class to
 * the singleton's getFragment(Class). That method looks the class up in a shared static map keyed
 * by the class's hashCode and, on a miss, creates the fragment through its no-arg constructor and
 * stores it. remove drops a map entry by its integer key, and getTransaction only opens a
 * transaction that the caller must commit.
 */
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
     * Shared by every caller for the life of the process. Each key is a Class.hashCode() written
     * by getFragment(Class), so asking twice for the same class returns the same fragment object.
     */
    public static Map<Integer, BaseFragment> mFragmentCache = new HashMap<Integer, BaseFragment>();

    /**
     * Private, so the only instance is the one the holder class creates.
     */
    private FragmentFactory() {
    }

    /**
     * Lazy-holder idiom: INSTANCE is built when FragmentFactoryHolder is first initialized, and
     * JVM class initialization runs that only once.
     */
    public static FragmentFactory getInstance() {
        return FragmentFactoryHolder.INSTANCE;
    }

    /**
     * Returns null for a null class or when the class can't be instantiated. A class that is not a
     * BaseFragment makes the cast throw; the outer Throwable catch swallows that, and fragment is
     * still null.
     */
    public BaseFragment getFragment(Class pClass) {
        BaseFragment fragment = null;
        try{
            if (pClass == null) {
                return null;
            }
            try {
                // The field is public and not final, so outside code may have nulled it; it is
                // rebuilt here before use.
                if (mFragmentCache == null) {
                    mFragmentCache = new HashMap<Integer, BaseFragment>();
                }
                // For example, the second request for TaskFragment.class finds the entry stored
                // under TaskFragment.class.hashCode() and skips construction.
                fragment = mFragmentCache.get(pClass.hashCode());
                if (fragment == null) {
                    // Needs an accessible no-arg constructor; otherwise one of the catches below
                    // returns null and nothing is cached.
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
        // Also reached after any other Throwable is swallowed, returning whatever fragment held at
        // that moment.
        return fragment;
    }

    /**
     * Page ids of the realty screens, passed between them under "fragment_logo". An unknown id
     * gives null.
     */
    public static BaseFragment getFragment(int pageId) {
        // For example, pageId 3 resolves to RealtyFragment.class and returns its cached instance,
        // while pageId 4 has no case and returns null.
        Class pageClass = getPageClass(pageId);
        if (pageClass == null) {
            return null;
        }
        return getInstance().getFragment(pageClass);
    }

    private static Class getPageClass(int pageId) {
        // The ids are sparse: values such as 4, 8 and 10 to 15 fall to default and give null.
        switch (pageId) {
            case 1:
                return com.gartemex.jingle.module.fragments.task.TaskFragment.class;
            case 2:
                return com.gartemex.jingle.module.fragments.contact.ContactFragment.class;
            case 3:
                return com.gartemex.jingle.module.fragments.availability.RealtyFragment.class;
            case 5:
                return com.gartemex.jingle.module.fragments.task.NewTaskFragment.class;
            case 6:
                return com.gartemex.jingle.module.fragments.task.SearchTaskFragment.class;
            case 7:
                return com.gartemex.jingle.module.fragments.task.TaskDetailFragment.class;
            case 9:
                return com.gartemex.jingle.module.fragments.availability.RealtySearchFragment.class;
            case 16:
                return com.gartemex.jingle.module.fragments.task.ChoiceContactFragment.class;
            case 17:
                return com.gartemex.jingle.module.fragments.task.EditTaskFragment.class;
            case 18:
                return com.gartemex.jingle.module.fragments.contact.ContactDetailFragment.class;
            case 19:
                return com.gartemex.jingle.module.fragments.contact.DialingFragment.class;
            case 20:
                return com.gartemex.jingle.module.fragments.contact.SearchContactFragment.class;
            case 21:
                return com.gartemex.jingle.module.fragments.contact.NewContactFragment.class;
            case 22:
                return com.gartemex.jingle.module.fragments.contact.ContactEditFragment.class;
            case 24:
                return com.gartemex.jingle.module.fragments.contact.ContactRemarkFragment.class;
            case 25:
                return com.gartemex.jingle.module.fragments.contact.ContactLogsFragment.class;
            case 32:
                return com.gartemex.jingle.module.fragments.contact.ContactRecordsFragment.class;
            case 33:
                return com.gartemex.jingle.module.fragments.task.ChoiceContactSeachFragment.class;
            case 37:
                return com.gartemex.jingle.module.fragments.availability.RealtyDetailFragment.class;
            case 38:
                return com.gartemex.jingle.module.fragments.task.ChoiceRealtyFragment.class;
            case 39:
                return com.gartemex.jingle.module.fragments.task.EditTaskMarkFragment.class;
            case 53:
                return com.gartemex.jingle.module.fragments.availability.NewRealtyFragment.class;
            case 88:
                return com.gartemex.jingle.module.fragments.availability.EditRealtyFragment.class;
            default:
                return null;
        }
    }

    private static class FragmentFactoryHolder {
        private static final FragmentFactory INSTANCE = new FragmentFactory();
    }

    /**
     * Removes the entry whose key equals the given int. Since getFragment stores entries under
     * class hash codes, only a matching hash code removes anything; after removal, the next
     * request for that class creates a new fragment.
     */
    public static void remove(int pPosition) {
        mFragmentCache.remove(pPosition);
    }

    /**
     * Each call opens a new transaction on the activity's support FragmentManager; nothing takes
     * effect until the caller commits it.
     */
    public static FragmentTransaction getTransaction(MainActivity pContext) {
        FragmentManager pManager = pContext.getSupportFragmentManager();
        FragmentTransaction pTransaction = pManager.beginTransaction();
        return pTransaction;
    }

}
