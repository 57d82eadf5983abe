/*
 * Shows a dimmed drop-down below the anchor view with two search choices. It passes the displayed
 * text of the tapped choice to the PopListener and then closes. No animation style is set, so the
 * window keeps the PopupWindow default.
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

public class FYseachPop extends PopupWindow implements View.OnClickListener {
    private TextView text1;
    private TextView text2;
    private Context context;
    private View pop_popview;
    private String tv;
    private String tv2;
    private PopListener popListener;
    public FYseachPop(Context context, View v, PopListener popListener) {
        this.popListener = popListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        pop_popview = inflater.inflate(R.layout.pop_seach, null);
        text1=(TextView) pop_popview.findViewById(R.id.search_tv_1);
        text2=(TextView) pop_popview.findViewById(R.id.search_tv_2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        setContentView(pop_popview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x7F000000);
        setBackgroundDrawable(dw);
        // Touches that neither choice consumes, such as those on the dimmed area, dismiss the
        // popup. Returning false leaves the event unconsumed.
        pop_popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        // The window sits directly below the anchor, shifted 30 pixels right of its left edge.
        showAsDropDown(v,30,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.search_tv_1:
                try {
                    // Reads the text at click time, so whatever the layout shows is what the
                    // listener gets. dismiss sits inside the try, so a ParseException keeps the
                    // popup open.
                    popListener.getTextView(text1.getText().toString());
                    dismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.search_tv_2:
                try {
                    // The second choice is handled the same way; its text is read when clicked,
                    // and a ParseException likewise leaves the popup showing.
                    popListener.getTextView(text2.getText().toString());
                    dismiss();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
