/*
 * Shows a dimmed popup from the bottom with four wheels that pick counts for the four room kinds.
 * An int array tracks each wheel's current value, and the array goes to the PopListener when the
 * button is pressed. All four wheels share one adapter built from unitsValues, so a given wheel
 * index maps to the same count on every wheel. The popup is displayed as soon as the constructor
 * finishes.
 */
package com.gartemex.jingle.common.ui.views.pop.fangyuan;

import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.time.ArrayWheelAdapter;
import com.gartemex.jingle.common.ui.views.time.OnWheelChangedListener;
import com.gartemex.jingle.common.ui.views.time.WheelView;
import com.gartemex.jingle.module.Interface.pop.PopListener;

import java.text.ParseException;
import java.util.List;

/**
 * 室、厅、厨、卫数量选择
 */

public class CheckPop extends PopupWindow {

    private View popview;
    private WheelView wl_ting, wl_cu, wl_shi, wl_wei;
    private Button btn_quxiao;
    //当前选中的室、厅、厨、卫数量
    private int tv[]={1,1,1,1};
    public CheckPop(Context context, android.view.View v, List list, final PopListener popListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        popview = inflater.inflate(R.layout.pop_check, null);
        wl_ting = (WheelView) popview.findViewById(R.id.wl_ting);
        wl_cu = (WheelView) popview.findViewById(R.id.wl_cu);
        wl_shi = (WheelView) popview.findViewById(R.id.wl_shi);
        wl_wei = (WheelView) popview.findViewById(R.id.wl_wei);
        btn_quxiao = (Button) popview.findViewById(R.id.btn_quxiao);
        // unitsValues is declared after the constructor in the source, but Java runs field
        // initializers before the constructor body, so it is already set here.
        ArrayWheelAdapter<String> unitsAdapter = new ArrayWheelAdapter<String>(context,
                unitsValues);
        unitsAdapter.setItemResource(R.layout.units_item);
        unitsAdapter.setItemTextResource(R.id.text);
        unitsAdapter.setEmptyItemResource(R.layout.units_item);
        wl_ting.setViewAdapter(unitsAdapter);
        wl_shi.setViewAdapter(unitsAdapter);
        wl_cu.setViewAdapter(unitsAdapter);
        wl_wei.setViewAdapter(unitsAdapter);
        // Each listener turns the new wheel index into a count by parsing the string at that
        // index. For example, index 5 yields "0" and stores 0, while index 2 yields "3" and stores
        // 3.
        wl_shi.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                tv[0] = Integer.parseInt(unitsValues[newValue]);

            }
        });
        wl_ting.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tv[1] = Integer.parseInt(unitsValues[newValue]);
            }
        });
        wl_cu.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tv[2] = Integer.parseInt(unitsValues[newValue]);
            }
        });
        wl_wei.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                tv[3] = Integer.parseInt(unitsValues[newValue]);
            }
        });
        setContentView(popview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        setBackgroundDrawable(dw);

        // The click passes the tv array itself rather than a copy, so the receiver holds the same
        // array these listeners write into.
        btn_quxiao.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {


                try {
                    popListener.getTextView(tv);
                    // dismiss runs only if getTextView returns normally, so a ParseException
                    // leaves the popup open.
                    dismiss();

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Row order, not numeric order, defines the wheel values: the first five rows are 1 to 5 and
     * the last row is 0.
     */
    final String[] unitsValues = {"1", "2", "3", "4", "5", "0"};

}
