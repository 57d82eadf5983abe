/*
 * Full-screen list popup with an optional title, built in one of two modes. One mode shows plain
 * strings from itemNames; the other shows beans of type T, drawn by a BaseListAdapter with a
 * selected row and a ListItemBinder. show inflates the layout, fills the title and list, opens an
 * inner focusable PopupWindow, and then wires row clicks and the back key. Tapping the content
 * view or pressing back closes that inner window through dismissPopup.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;

import java.util.ArrayList;

/**
 * 弹出列表
 */
public class TitledListPopup<T extends BaseBean> extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private TextView titleView;
    private ListView listView;
    private View divider;
    private PopupWindow popup;
    private ItemClickListener itemClickListener;
    private int selectedIndex = -1;
    private Context context;
    private String title;
    private ArrayList<T> items;
    private ListItemBinder<T> callback;
    private String[] itemNames;

    public TitledListPopup(Context context, String title, ArrayList<T> items, int selectedIndex, ListItemBinder<T> callback) {
        super(context);
        this.context = context;
        this.title = title;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.callback = callback;
    }

    public TitledListPopup(Context context, String title, String[] itemNames) {
        super(context);
        this.context = context;
        this.title = title;
        // selectedIndex stays -1 here, which bindData reads as string mode.
        this.itemNames = itemNames;
    }

    public void show(View context) {
        initViews();
        bindData();
        display(context);
        bindKeyListener();
    }

    public void dismissPopup(){
        if(popup!=null && popup.isShowing()){
            popup.dismiss();
        }
    }

    private void initViews() {
        contentView = ViewUtils.inflate(R.layout.dialog_popup);
        titleView = (TextView)contentView.findViewById(R.id.tv_popup_title);
        listView = (ListView)contentView.findViewById(R.id.lv_popup_tabs);
        divider = contentView.findViewById(R.id.view_popup_halving);
        // The popup matches the parent and is focusable. The displayed window is this inner popup,
        // not the TitledListPopup object, so closing goes through dismissPopup.
        popup = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
        // Clicks on the content view itself close the popup through onClick.
        contentView.setOnClickListener(this);
    }

    private void bindData() {
        // The divider shows and hides together with the title.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // -1 picks the plain string adapter; any other index picks the bean adapter, which also
        // receives that index.
        if (selectedIndex == -1) {
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.listitem_dialog_popup, itemNames));
        } else {
            listView.setAdapter(new BaseListAdapter(AppContext.getContext(), selectedIndex, callback, items));
        }
    }

    private void display(View context) {
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(context, Gravity.NO_GRAVITY, 0, 0);
    }

    private void bindKeyListener() {
        // Reads itemClickListener at show time, so setItemClickListener must be called before show
        // to take effect.
        listView.setOnItemClickListener(itemClickListener);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the event, while other keys pass on.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismissPopup();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The listener is only stored here; it reaches the list on the next show.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismissPopup();
    }

    /**
     * Adds nothing to AdapterView.OnItemClickListener.
     */
    public interface ItemClickListener extends AdapterView.OnItemClickListener {

    }

}
