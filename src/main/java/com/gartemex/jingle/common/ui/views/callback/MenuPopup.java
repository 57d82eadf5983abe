/*
 * Abstract dropdown menu: a subclass supplies rows through populateItems, an animation style
 * through getAnimationStyle, and row handling through onItemClick. show runs initPopup, initList,
 * showPopup and bindListeners in that order. Each call creates new windows, an optional
 * full-screen background window and a fresh item list. The menu is right-aligned to the display
 * and placed just below the anchor, and dismissing it also closes the background.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
  * 弹出面板封装
 */

public abstract class MenuPopup implements AdapterView.OnItemClickListener {
    protected Handler handler;
    protected PopupWindow popup;
    protected List<String> items;
    protected View anchor;

    private PopupWindow background;
    /**
     * Right margin of the menu, in dp.
     */
    private int indentX = 3;
    /**
     * Pixels taken off the 40dp height of the first row.
     */
    private int paddingValue = 10;
    private int bgId;
    private boolean showBackground = true;

    private View contentView;
    private ListView listView;
    private View parentView;
    private int width;
    private int popupWidth;

    public MenuPopup(int bgId, int width, int popupWidth, Handler handler, View anchor, boolean showBackground) {
        this.bgId = bgId;
        this.width = width;
        this.popupWidth = popupWidth;
        this.handler = handler;
        this.anchor = anchor;
        this.showBackground = showBackground;
    }

    public void show(View context) {
        initPopup();
        initList();
        showPopup(context);
        bindListeners();
    }

    private void initPopup() {
        contentView = ViewUtils.inflate(R.layout.popup_jingle);
        listView = (ListView) contentView.findViewById(R.id.popup_jingle_list);
        View bgview = ViewUtils.inflate(R.layout.popup_bg);
        parentView = bgview.findViewById(R.id.bgpop_parent);
        if (showBackground) {
            // Only the menu window is focusable; this background window just lies behind it.
            background = new PopupWindow(bgview, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
        }
        // popupWidth fixes the menu's width, while its height follows the list content.
        popup = new PopupWindow(contentView, popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }

    private void initList() {
        // items is recreated on every show(). populateItems must fill it before the adapter reads
        // its size.
        items = new ArrayList<>();
        populateItems();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 首项高度设为 40dp - 10
                View view = View.inflate(AppContext.getContext(), R.layout.itemlist_pop_menu, null);
                TextView name = (TextView) view.findViewById(R.id.tv_pop_menu_name);
                if (position == 0 || position == items.size()) {
                    ViewGroup.LayoutParams params = name.getLayoutParams();
                    params.height = ViewUtils.dpToPx(40) - paddingValue;
                    name.setLayoutParams(params);
                }
                name.setText(items.get(position));
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    private void showPopup(View context) {
        listView.setBackgroundResource(bgId);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(getAnimationStyle());
        // The anchor position is measured once, on the first show, and reused afterwards, so later
        // moves of the anchor are not followed.
        if (offset == null){
            offset = computeOffset();
        }
        // The background is shown first so that the menu window lies above it.
        if (showBackground) {
            background.showAtLocation(context, Gravity.NO_GRAVITY, 0, 0);
        }
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Right-aligns the menu. For example, on a 1080 px display with a 400 px menu, where 3dp
        // equals 9 px, x = 1080 - 400 - 9 = 671.
        int x = wm.getDefaultDisplay().getWidth() - popup.getWidth() - ViewUtils.dpToPx(indentX);
        // y is offset[1], the anchor's bottom edge in window coordinates.
        popup.showAtLocation(context, Gravity.NO_GRAVITY, x, offset[1]);
    }

    private void bindListeners(){
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The background closes with the menu, whichever way the menu is dismissed.
                if(background!=null && background.isShowing()){
                    background.dismiss();
                }
            }
        });
        // Row clicks go to the subclass's onItemClick.
        listView.setOnItemClickListener(this);
    }

    protected PopupWindow getPopup() {
        return popup;
    }

    private int[] offset;

    /**
     * Returns the anchor's horizontal center and bottom edge in window coordinates; subclasses may
     * override it to move the menu.
     */
    protected int[] computeOffset() {
        int[] array = new int[2];
        anchor.getLocationInWindow(array);
        array[0] += anchor.getWidth()/2;
        array[1] += anchor.getHeight();
        return array;
    }

    protected abstract void populateItems();

    /**
     * Animation style resource applied to the menu window on each show.
     */
    protected abstract int getAnimationStyle();
}
