package com.gartemex.jingle.common.ui.views.pop;

import android.content.Context;
import android.view.View;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.callback.MultiSelectPopup;

import java.util.List;

/**
 * Bottom multiple-choice popup for a custom field; the chosen values go to the
 * PullDownPopListener as one text.
 */
public class BottomMultiSelectPopup extends MultiSelectPopup {

    public BottomMultiSelectPopup(Context context, View view, String key, List<String> values, List<String> selected, BaseBean bean, PullDownPopListener popListener) {
        super(context, view, key, values, selected, bean, BottomPopup.toCallback(popListener));
    }
}
