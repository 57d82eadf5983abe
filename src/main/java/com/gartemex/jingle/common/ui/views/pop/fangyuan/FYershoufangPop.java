/*
 * Shows a dimmed popup dropped below the anchor view with two choices, and reports the chosen
 * label to the PopListener before closing. Both choices send a fixed string rather than text taken
 * from the layout. The popup appears as soon as the constructor runs.
 */
package com.gartemex.jingle.common.ui.views.pop.fangyuan;

import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.module.Interface.pop.PopListener;

import java.text.ParseException;

//房源筛选框----------------------------------------------
public class FYershoufangPop extends PopupWindow implements View.OnClickListener {
    private TextView text1;
    private TextView text2;
    private Context context;
    private View pop_popview;
    private String tv;
    private String tv2;
    private PopListener popListener;

    public FYershoufangPop(Context context, View v, PopListener popListener) {

        this.popListener = popListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        pop_popview = inflater.inflate(R.layout.pop_ershoufang, null);
        text1=(TextView) pop_popview.findViewById(R.id.text1);
        text2=(TextView) pop_popview.findViewById(R.id.text2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        setContentView(pop_popview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        setBackgroundDrawable(dw);
        // Touches not consumed by the two choices, such as those on the dimmed area, close the
        // popup. Returning false leaves the event unconsumed.
        pop_popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // Places the window directly below v with no offset, rather than at the bottom of the
        // screen.
        showAsDropDown(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.text1:
                // The label is overwritten before it is read back, so the listener always receives
                // this literal whatever the layout text says.
                text1.setText("二手房");
                tv=text1.getText().toString();
                if (tv!=null)
                {
                    try {
                        popListener.getTextView(tv);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Dismissal happens even when getTextView throws ParseException.
                dismiss();
                break;
            case R.id.text2:

                // This choice sends its literal directly without reading text2, so text2's layout
                // text has no effect on what is reported.
                tv2 = "租房";

                if (tv2!=null)
                {
                    try {
                        popListener.getTextView(tv2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
                break;
        }
    }
}
