/*
 * Drop-down PopupWindow that lists FilterBean names in a ListView and is shown under clickview as
 * soon as it is constructed. A tap on a row marks only that bean as selected, passes its name and
 * position to the PullDownPopListener and closes the window.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PopOneListView extends PopupWindow {

    private PopupWindow mPopupWindow;
    private int mDisplayWidth;
    private int mDisplayHeight;

    private List<FilterBean> list;
    private ListView listView;
    private PopListAdapter popAdapter;
    private View popview;
    private PullDownPopListener popListener;

    /**
     * The list is used as given, so the selection flags set on a tap change the caller's beans;
     * its items must be FilterBean.
     */
    public PopOneListView(Context context, View clickview, List list, final PullDownPopListener PopListener) {
        this.list = list;
        this.popListener = PopListener;
        initView(context, clickview);
    }

    /**
     * Wraps each string in a new FilterBean that carries only the name, keeping array order so
     * that positions match indices.
     */
    public PopOneListView(Context context, View clickview, String[] list, final PullDownPopListener PopListener) {
        this.list = new ArrayList<>();
        for (int i=0; i<list.length; i++) {
            FilterBean f = new FilterBean();
            f.setName(list[i]);
            this.list.add(f);
        }
        this.popListener = PopListener;
        initView(context, clickview);
    }

    /**
     * context must be an Activity because it is cast to read the display size; the window is sized
     * to the full display and shown near the end of setup.
     */
    private void initView(Context context, View clickview) {

        popview = LayoutInflater.from(context).inflate(R.layout.popone_listview_layout, null);
        listView = (ListView) popview.findViewById(R.id.popone_listView);
        popAdapter = new PopListAdapter(context, list);
        listView.setAdapter(popAdapter);

        popAdapter.setOnItemClickListener(new PopListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(PopListAdapter parent, int position) {
                String text = list.get(position).getName();
                // Clears every flag first so that only one bean is selected at a time.
                for (FilterBean f : list) {
                    f.setSelected(false);
                }
                list.get(position).setSelected(true);
                // Both getTextView overloads are called in turn. A ParseException from the first
                // skips the second; either way the exception is printed and the window still
                // closes.
                try {
                    popListener.getTextView(text);
                    popListener.getTextView(text, position);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        setContentView(popview);
        setFocusable(true);

        setBackgroundDrawable(new BitmapDrawable());

        mDisplayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        mDisplayHeight =((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        setHeight(mDisplayHeight);
        setWidth(mDisplayWidth);

        showAsDropDown(clickview);

        // Touches that reach the root view, rather than being taken by a row, close the window;
        // returning false lets the touch continue to be handled as usual.
        popview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }
}
