/*
 * Click handler that opens a bottom multi-select popup titled with key and offering the given
 * values. The entries already in the field are pre-selected: the TextView is found in ets by
 * customData's field name. When the popup reports a value through the one-argument callback, that
 * value replaces the field text.
 */
package com.gartemex.jingle.common.ui.views.select;

import android.view.View;
import android.widget.TextView;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.ui.views.pop.BottomMultiSelectPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OnMultiSelectListener implements android.view.View.OnClickListener {
    private CustomData customData;
    private String key; // popup title
    private List<String> values;
    private HashMap<String, TextView> ets;
    private BaseBean bean;

    public OnMultiSelectListener(CustomData customData, String key, List<String> values, HashMap<String, TextView> ets, BaseBean bean) {
        super();
        this.customData = customData;
        this.key = key;
        this.values = values;
        this.ets = ets;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Splits the trimmed text on commas without trimming each piece, so "A, B" gives "A" and "
        // B", and an empty field gives one empty string; a missing map entry throws
        // NullPointerException.
        String[] split = ets.get(customData.getFieldName()).getText().toString().trim().split(",");
        // Wraps the split result in an ArrayList, because Arrays.asList alone returns a fixed-size
        // list that cannot grow or shrink.
        final ArrayList<String> cache = new ArrayList<String>(Arrays.asList(split));
        new BottomMultiSelectPopup(MainActivity.instance, v, key, values, cache, bean, new PullDownPopListener() {
            @Override
            public void getTextView(String value) throws ParseException {
                // Writes the popup's result back into the same TextView the selection was read
                // from.
                ets.get(customData.getFieldName()).setText(value);
            }

            @Override
            public void getTextView(String tv, int position) throws ParseException {
            }
        });
    }
}
