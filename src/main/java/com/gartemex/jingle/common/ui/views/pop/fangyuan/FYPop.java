/*
 * Shows a drop-down list under v built from arr. toPullDownListener bridges PopListener to the
 * PullDownPopListener that PullDownPop expects, and NewFyPpo in this package reuses it.
 */
package com.gartemex.jingle.common.ui.views.pop.fangyuan;

import android.content.Context;
import android.view.View;

import com.gartemex.jingle.common.ui.views.pop.PullDownPop;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.module.Interface.pop.PopListener;

import java.text.ParseException;

/**
 * 房源筛选下拉框: the choices drop down under v; the tapped one goes to the PopListener.
 */
public class FYPop extends PullDownPop {

    public FYPop(Context context, View v, String[] arr, PopListener popListener) {
        super(context, v, arr, toPullDownListener(popListener));
    }

    static PullDownPopListener toPullDownListener(final PopListener popListener) {
        return new PullDownPopListener() {
            @Override
            public void getTextView(String result) throws ParseException {
                popListener.getTextView(result);
            }

            @Override
            public void getTextView(String result, int position) throws ParseException {
                // The position is dropped: both overloads hand only the chosen text to the
                // PopListener.
                popListener.getTextView(result);
            }
        };
    }
}
