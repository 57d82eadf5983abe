/*
 * Full-screen dialog, shown from the bottom, for choosing a contact's status. The constructor
 * inflates the layout, looks up the five text rows in initView, wires them to this class in
 * initListener and shows the pop at once. initView has to run first, because initListener uses the
 * views it finds. Tapping one of the four status rows passes that row's displayed text to the
 * PopListener and closes the pop. Cancel only closes it, and touches that reach the root view
 * close it as well.
 */
package com.gartemex.jingle.common.ui.views.pop.contact;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.module.Interface.pop.PopListener;

import java.text.ParseException;

/**
 * 新增联系人下, 选择联系状态的对话框
 */
public class ContactSelectMarkPop extends PopupWindow implements View.OnClickListener{
    private View pop_popview;
    private TextView popup_contact_select_mark_normal;
    private TextView popup_contact_select_mark_import;
    private TextView popup_contact_select_mark_deal;
    private TextView popup_contact_select_mark_lose;
    private TextView popup_contact_select_mark_cancel;

    /**
     * Receives the chosen status as the label text shown on screen, not as a code.
     */
    private PopListener popListener;
    /**
     * Holds the label of the status row tapped last.
     */
    private String text;
    private Context context;

    public ContactSelectMarkPop(Context context,View parent, PopListener popListener) {
        this.popListener = popListener;
        //pop布局创建, 根据xml文件
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pop_popview = inflater.inflate(R.layout.popup_contact_select_mark, null);

        //控件实例化.
        initView();
        //设置监听事件
        initListener();

        setContentView(pop_popview);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable, so the pop takes input focus while it is shown.
        setFocusable(true);
        //pop设置入场动画
        setAnimationStyle(R.style.AnimBottom);
        //pop设置显示的背景颜色
        ColorDrawable dw = new ColorDrawable(0x7f000000);
        setBackgroundDrawable(dw);

        // Touches handled by the root view close the pop. Returning false leaves the event
        // unconsumed.
        pop_popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        // Shown at the bottom of the window that holds parent as soon as the pop is built.
        showAtLocation(parent, Gravity.BOTTOM,0,0);
    }


    //设置监听
    private void initListener() {
        popup_contact_select_mark_normal.setOnClickListener(this);
        popup_contact_select_mark_import.setOnClickListener(this);
        popup_contact_select_mark_deal.setOnClickListener(this);
        popup_contact_select_mark_lose.setOnClickListener(this);
        popup_contact_select_mark_cancel.setOnClickListener(this);
    }

    //控件实例化
    private void initView() {
        popup_contact_select_mark_normal = (TextView) pop_popview.findViewById(R.id.popup_contact_select_mark_normal);
        popup_contact_select_mark_import = (TextView) pop_popview.findViewById(R.id.popup_contact_select_mark_import);
        popup_contact_select_mark_deal = (TextView) pop_popview.findViewById(R.id.popup_contact_select_mark_deal);
        popup_contact_select_mark_lose = (TextView) pop_popview.findViewById(R.id.popup_contact_select_mark_lose);
        popup_contact_select_mark_cancel = (TextView) pop_popview.findViewById(R.id.popup_contact_select_mark_cancel);
    }

    @Override
    public void onClick(View v) {
        // The four status branches differ only in which row's text they read. Each sends that
        // text, then closes the pop whether or not the listener call succeeded.
        switch (v.getId()){
            case R.id.popup_contact_select_mark_normal:
                text = popup_contact_select_mark_normal.getText().toString();
                if (text != null) {
                    // getTextView may throw ParseException; the exception is printed and the pop
                    // still closes.
                    try {
                        popListener.getTextView(text);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                this.dismiss();
                break;
            case R.id.popup_contact_select_mark_import:
                text = popup_contact_select_mark_import.getText().toString();
                if (text != null) {
                    try {
                        popListener.getTextView(text);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                this.dismiss();
                break;
            case R.id.popup_contact_select_mark_deal:
                text = popup_contact_select_mark_deal.getText().toString();
                if (text != null) {
                    try {
                        popListener.getTextView(text);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                this.dismiss();
                break;
            case R.id.popup_contact_select_mark_lose:
                text = popup_contact_select_mark_lose.getText().toString();
                if (text != null) {
                    try {
                        popListener.getTextView(text);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                this.dismiss();
                break;
            // Cancel closes the pop without calling the listener.
            case R.id.popup_contact_select_mark_cancel:
                this.dismiss();
                break;
        }
    }
}
