/*
 * The constructor builds everything: it inflates the layout, fills the list through
 * PopupItemAdapter, and wires the item taps, the cancel button and the background to close the
 * popup and notify the ActionSheetListener. It then sizes the window to the full screen and shows
 * it at the bottom of the anchor's window. The title stays hidden until show is called.
 */
package com.gartemex.jingle.common.ui.views.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.callback.PopupItemAdapter;

import java.text.ParseException;
import java.util.List;

/**
 * Action sheet at the bottom of the screen: the actions, then a cancel button. It shows as soon
 * as it is made; a tap on an action or on cancel tells the listener and closes it.
 */
public class ActionPopup extends PopupWindow {

    private TextView titleView;

    public ActionPopup(Context context, View anchor, final List<String> items, final ActionSheetListener listener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_action, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_popup_action_title);
        titleView.setVisibility(View.GONE);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_popup_action);
        final TextView cancelView = (TextView) contentView.findViewById(R.id.tv_popup_action_cancel);
        listView.setAdapter(new PopupItemAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first closes the sheet even when the listener throws a
                // ParseException, which is only printed.
                dismiss();
                try {
                    // position comes from the list view, so items must be the same list given to
                    // the adapter.
                    listener.onItemSelected(items.get(position), position);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    // The cancel callback receives the button's current text.
                    listener.onCancel(cancelView.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        cancelView.setOnClickListener(cancel);
        // The window covers the whole screen, so a tap anywhere outside the actions lands on this
        // background and counts as a cancel.
        contentView.findViewById(R.id.view_popup_action_bg).setOnClickListener(cancel);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A focusable PopupWindow with a background can be closed by the back key or an outside
        // touch, even on older platforms.
        setBackgroundDrawable(new BitmapDrawable());
        // The popup shows at once, so the anchor must already be attached to a window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the sheet's title above the actions.
     */
    public void show(int titleRes) {
        // This may be called after the popup is already showing; it only fills in and reveals the
        // title view.
        titleView.setText(titleRes);
        titleView.setVisibility(View.VISIBLE);
    }
}
