/*
 * A MenuPopup subclass for three named actions. A tap on position 0, 1 or 2 posts a Message with
 * its own code and the whole name list to the inherited handler, and then dismisses the popup.
 * Names come from setItemNames and reach the base class through populateItems.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.callback.MenuPopup;

import java.util.ArrayList;
import java.util.List;

public class ThreeActionPopMenu extends MenuPopup {

    private List<String> itemNames;
    private int defaultIndex;

    public ThreeActionPopMenu(int dimenX, int dimenY, int animStyle, Handler pHandler, View pParent,
                              boolean popDismissAble) {
        super(dimenX, dimenY, animStyle, pHandler, pParent,
                popDismissAble);
    }


    /**
     * This copies the array into a new list and replaces any earlier names.
     */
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
        // The inherited items field gets the same list object as itemNames, so the names must be
        // set before the base class calls this.
        items = itemNames;
    }

    @Override
    protected int getAnimationStyle() {
        return defaultIndex;
    }

    /**
     * This only dismisses a popup that is showing; it creates nothing.
     */
    public void initPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long loc) {
        // popup is read again from getPopup so that the dismiss calls below act on the current
        // popup.
        popup = getPopup();
        Message msg = Message.obtain();

        // The codes follow position order, 5001 to 5003. Any other position sends nothing and
        // leaves the popup open.
        switch (position) {
            case 0:
                msg.what = 5001;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case 1:
                msg.what = 5002;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
            case 2:
                msg.what = 5003;
                msg.obj = itemNames;
                handler.sendMessage(msg);
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                break;
        }

    }

}
