/*
 * A MenuPopup subclass whose rows are named actions. A tap reports the chosen name and index to an
 * optional SelectCallback, closes the popup, and then posts a Message to the inherited handler.
 * Positions 0 through 6 each post a Message with their own code, and any other position only
 * reaches the callback. Item names come from setItems or setItemNames and are handed to the base
 * class when it calls populateItems, and each Message carries the whole name list as obj.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.callback.MenuPopup;
import com.gartemex.jingle.common.ui.views.callback.SelectCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SevenActionPopMenu extends MenuPopup {

    /**
     * setItems keeps the caller's list object, while setItemNames builds a new list from the
     * array.
     */
    private List<String> itemNames;
    private int defaultIndex;
    private SelectCallback listener;

    public SevenActionPopMenu(int dimenX, int dimenY, int animStyle, Handler pHandler, View pParent,
                              boolean popDismissAble) {
        super(dimenX, dimenY, animStyle, pHandler, pParent,
                popDismissAble);
    }

    public SevenActionPopMenu(int dimenX, int dimenY, int animStyle, Handler pHandler, View pParent,
                              boolean popDismissAble, SelectCallback listener) {
        super(dimenX, dimenY, animStyle, pHandler, pParent,
                popDismissAble);
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        this.itemNames = items;
    }

    public void setItemNames(String [] names) {
        itemNames = new ArrayList<>();
        for(int i = 0; i < names.length; ++i) {
            itemNames.add(names[i]);
        }
    }

    public void setDefaultIndex(int index) {
        defaultIndex = index;
    }

    @Override
    protected void populateItems() {
        // The inherited items field becomes the same list object as itemNames, not a copy, so the
        // names must be set before the base class calls this.
        items = itemNames;
    }

    @Override
    protected int getAnimationStyle() {
        return defaultIndex;
    }

    /**
     * This only closes the popup if it is showing; it does not build or show anything.
     */
    public void initPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long loc) {
        // popup is read again from getPopup, so the dismiss below acts on the popup currently held
        // by the base class.
        popup = getPopup();
        Message msg = Message.obtain();
        try {
            // The callback runs before the popup is dismissed, and it runs even when no handler is
            // set.
            if(listener != null) {
                listener.onSelectAt(itemNames.get(position), position);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        // Without a handler, a tap ends after the callback and the dismiss, and no message is
        // sent.
        if(handler == null) {
            return;
        }

        // The codes do not follow index order: index 1 sends 6003, index 2 sends 6002 and index 3
        // sends 6007, so receivers must match on these values rather than on position.
        switch (position) {
            case 0:
                msg.what = 6001;
                msg.obj = itemNames;
                handler.sendMessage(msg);

                break;
            case 1:
                msg.what = 6003;
                msg.obj = itemNames;
                handler.sendMessage(msg);

                break;
            case 2:
                msg.what = 6002;
                msg.obj = itemNames;
                handler.sendMessage(msg);

                break;
            case 3:
                msg.what = 6007;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                break;
            case 4:
                msg.what = 6004;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                break;
            case 5:
                msg.what = 6005;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                break;
            case 6:
                msg.what = 6006;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                break;
        }

    }

}
