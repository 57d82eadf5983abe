/*
 * Shows a bottom list popup of fixed string options with the given title. The chosen option is
 * written into the custom field's TextView. Only onSelectAt acts, and it also logs the choice
 * under the CUSTOM_DATA tag. No bean is updated here.
 */
package com.gartemex.jingle.common.ui.views.listener;

import android.view.View;
import android.widget.TextView;

import com.gartemex.jingle.common.ui.views.callback.BottomListPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.util.HashMap;

public class SingleSelectClickListener implements View.OnClickListener{

    private CustomData customData;
    private String[] options;
    private HashMap<String, TextView> fieldViews;
    private String title;

    /**
     * Leaves every field null. onClick needs the four-argument constructor.
     */
    public SingleSelectClickListener() {
        super();
    }

    public SingleSelectClickListener(CustomData customData, String[] options, HashMap<String, TextView> fieldViews,
                                     String title) {
        super();
        this.customData = customData;
        this.options = options;
        this.fieldViews = fieldViews;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // The popup is built with the context from AppContext rather than the view's own context.
        // setTitle is applied to it after construction.
        new BottomListPopup(AppContext.getContext(), view, options, new SelectCallback() {
            @Override
            public void onSelect(String select) {

            }

            @Override
            public void onSelectAt(String select, int index) {
                Logger.logInfo("CUSTOM_DATA", select);
                fieldViews.get(customData.getFieldName()).setText(select);
            }
        }).setTitle(title);
    }
}
