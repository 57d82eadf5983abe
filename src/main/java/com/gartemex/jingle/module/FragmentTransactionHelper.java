/*
 * Sets enter and exit animations on a fragment transaction by code and returns the same
 * transaction, so it fits in a call chain. The two-argument setCustomAnimations leaves pop
 * animations unset and only affects operations added after this call. The caller still commits.
 */
package com.gartemex.jingle.module;

import android.support.v4.app.FragmentTransaction;

import com.gartemex.jingle.R;

/**
 * 页面切换动画：1 新页面从右侧滑入，2 从左侧滑入（返回），其他值不加动画
 */
public class FragmentTransactionHelper {

    public static FragmentTransaction applyTransition(FragmentTransaction transaction, int transition) {
        if (1 == transition) {
            transaction.setCustomAnimations(R.anim.animation_fragment_right_enter, R.anim.animation_fragment_left_exit);
        } else if (2 == transition) {
            transaction.setCustomAnimations(R.anim.animation_fragment_left_enter, R.anim.animation_fragment_right_exit);
        }
        return transaction;
    }
}
