/*
 * Shows a full-screen drop-down under an anchor view that lists the given strings as FilterBean
 * rows, drawn by CategoryFilterAdapter with a fixed pair of backgrounds for the highlighted row
 * and all other rows. Building the object displays it at once: the constructor fills the list,
 * inflates the layout, sizes the window to the display and calls showAsDropDown. A tapped row's
 * name and index go to the SelectCallback, and the window then closes itself. Unlike
 * FilterPopupWindow, the list keeps the width set in its layout.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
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

public class SimpleFilterPopupWindow extends PopupWindow {
    private int screenHeight;
    private int screenWidth;
    private List<FilterBean> items = new ArrayList<>();
    private View contentView;
    private ListView listView;
    private SelectCallback listener;
    private CategoryFilterAdapter adapter;

    public SimpleFilterPopupWindow(Context context, View anchor, String[] itemTexts, SelectCallback listener) {
        for (int i = 0; i < itemTexts.length; ++i) {
            FilterBean item = new FilterBean();
            item.setName(itemTexts[i]);
            items.add(item);
        }
        this.listener = listener;
        initView(context, anchor);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On Android 7.0 and later, the height becomes the distance from the bottom of the
        // anchor's visible area to the bottom of the display; for example, a 1920px display with a
        // visible bottom at 400px gives 1520px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //Android 7.0 兼容处理
            Rect visibleRect = new Rect();
            anchor.getGlobalVisibleRect(visibleRect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleRect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    private void initView(Context context, View anchor) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popone_listview_layout, null);
        listView = (ListView) contentView.findViewById(R.id.popone_listView);
        // More than ten items caps the list at half the display height so that it scrolls, and
        // shorter lists keep the height set in the layout.
        if (items.size() > 10) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.height = (int) (dm.heightPixels * 0.5);
            listView.setLayoutParams(params);
        }
        adapter = new CategoryFilterAdapter(context, items);
        listView.setAdapter(adapter);
        // The first resource is used for the row whose name matches the selected name, and the
        // second for every other row.
        adapter.setBackgrounds(R.color.color_f1f6f8, R.drawable.selector_popview_item_selector);
        adapter.setOnItemClickListener(new CategoryFilterAdapter.OnCategoryItemClickListener() {
            @Override
            public void onItemClick(CategoryFilterAdapter filterAdapter, int position) {
                String name = items.get(position).getName();
                items.get(position).setSelected(true);
                for(FilterBean bean : items) {
                    bean.setSelected(false);
                }

                // A ParseException from onSelect skips onSelectAt, but the window is still
                // dismissed afterwards.
                try {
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
        // PopupWindow needs a non-null background on older platform versions to close on outside
        // touches and the back key.
        this.setBackgroundDrawable(new BitmapDrawable());
        // The context must be an Activity. The full display size set here is later reduced by
        // showAsDropDown on Android 7.0 and later.
        screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        screenHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight();
        this.setHeight(screenHeight);
        this.setWidth(screenWidth);

        this.showAsDropDown(anchor);
        // Any touch delivered to the content view itself closes the window, and returning false
        // lets the event continue to other handlers.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }

    /**
     * notifyDataSetChanged is not called here, so the highlight appears the next time rows are
     * bound.
     */
    public void setSelectedItem(String name) {
        adapter.setSelectedName(name);
    }
}
