package com.gartemex.jingle.common.ui.views.pop;

import android.content.Context;
import android.view.View;

import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;

import java.util.List;

/**
 * Bottom list popup with an icon left of each item (0 for none); reports the tapped item and its
 * position to a PullDownPopListener.
 */
public class BottomIconPopup extends BottomListPopup {

    public BottomIconPopup(Context context, View view, List<String> items, List<Integer> icons, PullDownPopListener popListener) {
        super(context, view, items, icons, BottomPopup.toCallback(popListener));
    }
}
