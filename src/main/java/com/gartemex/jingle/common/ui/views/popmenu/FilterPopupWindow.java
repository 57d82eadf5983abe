/*
 * Shows a full-screen drop-down below an anchor view, listing text options built from a string
 * array at a width and left margin that the caller gives. The constructor wraps each string in a
 * FilterBean, builds the view, sizes the window and shows it straight away, so constructing the
 * object is enough to display it. Tapping a row passes its name and position to the SelectCallback
 * and closes the window, and any touch handled by the content view itself also closes it. Row
 * backgrounds and the highlighted name can be set afterwards and go to the TextFilterAdapter.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.FilterBean;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow {
    private int screenHeight;
    private int screenWidth;
    private List<FilterBean> items = new ArrayList<>();
    private View contentView;
    private ListView listView;
    private SelectCallback listener;
    private TextFilterAdapter adapter;
    private int listWidth = -1;
    private int leftMargin;

    public FilterPopupWindow(Context context, View anchor, String[] itemTexts, int[] positions, SelectCallback listener) {
        for (int i = 0; i < itemTexts.length; ++i) {
            FilterBean item = new FilterBean();
            item.setName(itemTexts[i]);
            items.add(item);
        }
        // positions must hold at least two values: index 0 is the list width and index 1 is its
        // left margin.
        listWidth = positions[0];
        leftMargin = positions[1];
        this.listener = listener;
        initView(context, anchor);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On Android 7.0 and later, the height is cut to the space below the anchor; for example,
        // a 1920px display with the anchor at y=300 and 100px tall gives 1920-300-100=1520px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //Android 7.0 兼容处理
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - a[1] - anchor.getHeight());
        }
        super.showAsDropDown(anchor);
    }

    private void initView(Context context, View anchor) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popone_listview_layout, null);
        listView = (ListView) contentView.findViewById(R.id.popone_listView);

        // These layout params are changed in place before the view is first laid out, so the width
        // and margin apply even when setLayoutParams below is skipped.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.width = listWidth;
        params.setMargins(leftMargin, 0, 0, 0);
        // Lists of more than ten entries are capped at half the display height, for example 960px
        // on a 1920px display, and the list scrolls inside that.
        if (items.size() > 10) {
            params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5);
            listView.setLayoutParams(params);
        }

        adapter = new TextFilterAdapter(context, items);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextFilterAdapter.OnTextItemClickListener() {
            @Override
            public void onItemClick(TextFilterAdapter filterAdapter, int position) {
                String name = items.get(position).getName();
                items.get(position).setSelected(true);
                for(FilterBean bean : items) {
                    bean.setSelected(false);
                }
                try {
                    // A ParseException from onSelect skips onSelectAt, and in every case the
                    // window is dismissed afterwards.
                    listener.onSelect(name);
                    listener.onSelectAt(name, position);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dismiss();

            }
        });
        this.setContentView(contentView);
        this.setFocusable(true);
        // A non-null background is set because on older platform versions PopupWindow needs one to
        // close on outside touches and the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        // The context must be an Activity. The window starts at the full display size, and
        // showAsDropDown may then reduce its height.
        screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
        this.setHeight(screenHeight);
        this.setWidth(screenWidth);

        // The window is shown from the constructor only after its content and size are set, so the
        // height rule in showAsDropDown can override the full-screen height.
        this.showAsDropDown(anchor);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }

    public void setItemBackgrounds(int first, int last, int other) {
        // Backgrounds are applied only when the first and other resources are non-zero, while last
        // may be 0. They are passed to the adapter in the order first, last, middle.
        if(first != 0 && other != 0 && adapter != null) {
            adapter.setBackgrounds(first, last, other);
        }
    }

    /**
     * This only stores the name and does not redraw, so rows show the highlight the next time they
     * are bound.
     */
    public void setSelectedItem(String name) {
        adapter.setSelectedName(name);
    }
}
