/*
 * Opens a multi-select popup seeded with the field's current comma-separated text, so the existing
 * choices start out selected. The string the popup returns through onSelect is written back into
 * the field's TextView. The bean is only passed on to the popup, and the listener itself never
 * modifies it.
 */
package com.gartemex.jingle.common.ui.views.listener;

import android.view.View;
import android.widget.TextView;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.callback.MultiSelectPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MultiSelectClickListener implements View.OnClickListener {

    private CustomData customData;
    private String title;
    private List<String> options;
    private HashMap<String, TextView> fieldViews;
    private BaseBean bean;


    public MultiSelectClickListener(CustomData customData, String title, List<String> options,
                                    HashMap<String, TextView> fieldViews, BaseBean bean) {
        super();
        this.customData = customData;
        this.title = title;
        this.options = options;
        this.fieldViews = fieldViews;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // The whole text is trimmed, then split on commas. For example, "A,B" yields [A, B].
        // Spaces after a comma stay inside the entries, because only the outer ends are trimmed.
        String text = fieldViews.get(customData.getFieldName()).getText().toString().trim();
        // The entries are copied into an ArrayList because Arrays.asList is fixed-size. The copy
        // is a list that can grow and shrink.
        List<String> selectTxtList = new ArrayList(Arrays.asList(text.split(",")));
        new MultiSelectPopup(AppContext.getContext(), view, title, options, selectTxtList,
                bean, new SelectCallback() {
            @Override
            public void onSelect(String select) throws ParseException {
                // The returned string replaces the field's text as a whole.
                fieldViews.get(customData.getFieldName()).setText(select);
            }

            @Override
            public void onSelectAt(String select, int index) throws ParseException {

            }
        });
    }
}
