package com.gartemex.jingle.common.ui.views.pop.fangyuan;

import android.content.Context;
import android.view.View;

import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.module.Interface.pop.PopListener;

/**
 * Choice list at the bottom of the screen; the tapped choice goes to the PopListener.
 */
public class NewFyPpo extends BottomPopup {

    public NewFyPpo(Context context, View v, String[] arr, PopListener popListener) {
        super(context, v, arr, FYPop.toPullDownListener(popListener));
    }
}
