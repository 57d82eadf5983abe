/*
 * Shows a BottomListPopup built from an array or a list of items. toCallback adapts the
 * PullDownPopListener to the SelectCallback the base class expects, and sibling popups in this
 * package reuse that same mapping.
 */
package com.gartemex.jingle.common.ui.views.pop;

import android.content.Context;
import android.view.View;

import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;

import java.text.ParseException;
import java.util.List;

/**
 * Bottom list popup that reports the tapped item and its position to a PullDownPopListener.
 */
public class BottomPopup extends BottomListPopup {

    public BottomPopup(Context context, View view, String[] items, PullDownPopListener popListener) {
        super(context, view, items, toCallback(popListener));
    }

    public BottomPopup(Context context, View view, List items, PullDownPopListener popListener) {
        super(context, view, items, toCallback(popListener));
    }

    /**
     * onSelect goes to the one-argument getTextView and onSelectAt to the two-argument one with
     * the position. The listener is called without a null check.
     */
    static SelectCallback toCallback(final PullDownPopListener popListener) {
        return new SelectCallback() {
            @Override
            public void onSelect(String select) throws ParseException {
                popListener.getTextView(select);
            }

            @Override
            public void onSelectAt(String select, int index) throws ParseException {
                popListener.getTextView(select, index);
            }
        };
    }

    /**
     * Both overloads simply forward to the inherited setTitle.
     */
    public void setPopupTitle(int resId) {
        setTitle(resId);
    }

    public void setPopupTitle(String title) {
        setTitle(title);
    }
}
