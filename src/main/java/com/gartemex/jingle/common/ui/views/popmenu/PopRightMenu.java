/*
 * A filter popup menu built on JinglePop: the string entries come in through either setContacts
 * overload and reach the base class as mDatas when it calls initList. A tap on an entry sends a
 * Message to the supplied Handler. The message code depends on the tapped position, and the
 * message carries the whole list. Any code that sends a message also closes the window. Because
 * initList only copies the reference it finds at that moment, setContacts has to run before the
 * base class builds its list.
 */
package com.gartemex.jingle.common.ui.views.popmenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.views.pop.JinglePop;

import java.util.ArrayList;
import java.util.List;

/** 此类是筛选popupwindow */
public class PopRightMenu extends JinglePop {

    /**
     * Menu entries, also sent as message.obj; null until a setContacts overload runs.
     */
    private List<String> list;

    /**
     * @param backId
     *            背景图id
     * @param layoutId
     *            填充布局id
     * @param widthDp
     *            宽度(单位dp)
     * @param handler
     *            Handler对象
     * @param parentView
     *            父控件
     * @param isAlphaBg
     *            是否自定义暗背景
     */
    public PopRightMenu(int backId, int layoutId, int widthDp, Handler handler, View parentView,
            boolean isAlphaBg) {
        super(backId, layoutId, widthDp, handler, parentView, isAlphaBg);
    }

    /**
     * @param backId
     *            背景图id
     * @param layoutId
     *            填充布局id
     * @param widthDp
     *            宽度(单位dp)
     * @param handler
     *            Handler对象
     * @param parentView
     *            父控件
     */
    public PopRightMenu(int backId, int layoutId, int widthDp, Handler handler, View parentView) {
        super(backId, layoutId, widthDp, handler, parentView);
    }

    /**
     * Keeps the caller's list itself, so later changes by the caller show in both the menu data
     * and the messages.
     */
    public void setContacts(List<String> list) {
        this.list = list;
    }

    /**
     * Copies the array into a new list; a null array throws NullPointerException when strs.length
     * is read.
     */
    public void setContacts(String[] strs) {
        this.list = new ArrayList<String>();
        for (int i = 0; i < strs.length; i++) {
            list.add(strs[i]);
        }
    }

    /** 设置menu数据列表,必须 */
    @Override
    protected void initList() {
        // Passes the list set by setContacts to the base class; if neither overload has run yet,
        // mDatas becomes null.
        mDatas = list;
    }

    /** 自定义PopupWindow动画,可添加,不是必须 */
    @Override
    protected int getAnimationStyle() {
        // Returns 0, so no custom animation style resource is given.
        return 0;
    }

    /** 关闭窗口 */
    public void dismiss() {
        // Checks for null and for showing, so it can be called before the window exists or after
        // it has closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-reads the window from the base class so the dismiss checks below act on the current
        // instance.
        popupWindow = getPopupWindow();
        Message message = Message.obtain();
        // Maps position to message code: 0→6001, 1→6003, 2→6002, 3→6004, 4→6005, 5→6006.
        switch (position) {
        case 0: {
            message.what = 6001;
            message.obj = list;
            handler.sendMessage(message);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;
        }
        // Position 1 sends 6003 and position 2 sends 6002, so the codes do not follow the order of
        // the positions.
        case 1: {
            message.what = 6003;
            message.obj = list;
            handler.sendMessage(message);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;
        }
        case 2: {
            message.what = 6002;
            message.obj = list;
            handler.sendMessage(message);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;
        }
        case 3: {
            message.what = 6004;
            message.obj = list;
            handler.sendMessage(message);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;
        }
        case 4: {
            message.what = 6005;
            message.obj = list;
            handler.sendMessage(message);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;
        }
        case 5: {
            message.what = 6006;
            message.obj = list;
            handler.sendMessage(message);

            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            break;
        }
        // Positions above 5 send nothing, and the window stays open.
        default:
            break;
        }
    }
}
