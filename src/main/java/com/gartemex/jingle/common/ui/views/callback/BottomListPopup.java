/*
 * Full-screen popup listing items, optionally with icons and a title, that opens as soon as it is
 * constructed. Each constructor stores items, icons and callback, then calls show. show inflates
 * the layout, wires an adapter and click handlers, and opens the window over the anchor view.
 * Tapping a row passes the row's text and position to the SelectCallback and closes the popup;
 * tapping the mask closes it without a callback.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomListPopup extends PopupWindow {

    private View contentView;
    private TextView titleView;
    private TextView titleLine;
    private ListView listView;
    private View maskView;
    private SelectCallback callback;
    private List items;
    private PopupItemAdapter adapter;
    private List<Integer> icons;

    public BottomListPopup(Context context, View view, List items, SelectCallback callback) {
        this.items = items;
        this.callback = callback;
        show(context, view);
    }

    public BottomListPopup(Context context, View view, String[] items, SelectCallback callback) {
        // A String[] is copied into an ArrayList, so items holds a resizable list.
        this.items = new ArrayList(Arrays.asList(items));
        this.callback = callback;
        show(context, view);
    }

    /**
     * Rows with a left icon each; icons pair with items by position.
     */
    protected BottomListPopup(Context context, View view, List items, List<Integer> icons, SelectCallback callback) {
        // All fields must be set before show, which reads items, icons and callback immediately;
        // icons stays null in the other constructors.
        this.items = items;
        this.icons = icons;
        this.callback = callback;
        show(context, view);
    }

    private void show(Context context, View view) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_base_bottom, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_popup_bottom_title);
        titleLine = (TextView)contentView.findViewById(R.id.tv_popup_bottom_title_line);
        // The title and its line start hidden until setTitle is called on the already open popup.
        titleView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        listView = (ListView) contentView.findViewById(R.id.listView2);
        maskView = contentView.findViewById(R.id.view_bg);

        adapter = new PopupItemAdapter(context, items, icons);
        listView.setAdapter(adapter);
        // set listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback receives the item's toString(), so items of any type work.
                String text = items.get(position).toString();
                try {
                    callback.onSelectAt(text, position);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The popup closes even when the callback throws ParseException, which is only
                // printed.
                dismiss();
            }
        });
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The height is the default display's full height, so the window spans the whole screen
        // vertically.
        this.setHeight(wm.getDefaultDisplay().getHeight());
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    public void setTitle(int resId) {
        titleView.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleLine.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
