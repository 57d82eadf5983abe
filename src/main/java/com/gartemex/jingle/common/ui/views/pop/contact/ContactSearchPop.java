/*
 * Drop-down filter for the contact list. initList fills the inherited item list with five choices.
 * A tap on rows 0 to 4 sends the matching SELECT_ code to the handler and closes the pop.
 */
package com.gartemex.jingle.common.ui.views.pop.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;

/**
 * 所有联系人下spinner的弹出框
 */
public class ContactSearchPop extends JinglePop{

    public ContactSearchPop(int popList, int popListItem, int popWidth, Handler handler, View btnView) {
        super(popList, popListItem, popWidth, handler, btnView);
    }

    /**
     * The codes follow the row order of initList: row 0 (全部) gives 101 and row 4 (卖房) gives 105.
     * Reordering either side breaks this match.
     */
    public static final int SELECT_ALL = 101;
    public static final int SELECT_RENT = 102;
    public static final int SELECT_PURCHASE = 103;
    public static final int SELECT_LEASE = 104;
    public static final int SELECT_SALE = 105;

    @Override
    protected void initList() {
        mDatas.add("全部");
        mDatas.add("租房");
        mDatas.add("买房");
        mDatas.add("出租");
        mDatas.add("卖房");
    }

    @Override
    protected int getAnimationStyle() {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message msg = Message.obtain();
        // Any other position only closes the pop and sends no message.
        switch (position){
            case 0:
                handler.sendEmptyMessage(SELECT_ALL);
                dismissPop();
                break;
            case 1:
                handler.sendEmptyMessage(SELECT_RENT);
                dismissPop();
                break;
            case 2:
                handler.sendEmptyMessage(SELECT_PURCHASE);
                dismissPop();
                break;
            case 3:
                handler.sendEmptyMessage(SELECT_LEASE);
                dismissPop();
                break;
            case 4:
                handler.sendEmptyMessage(SELECT_SALE);
                dismissPop();
                break;
            default:
                dismissPop();
                break;
        }

    }
}
