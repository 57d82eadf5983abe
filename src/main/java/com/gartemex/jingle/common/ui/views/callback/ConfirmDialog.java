/*
 * Two-button confirmation popup. The constructor only stores the four texts; show inflates the
 * layout, fills it and opens a full-screen inner PopupWindow over the given view. The window on
 * screen is that inner popup, not this object, so it is closed through dismissDialog.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.ViewUtils;

/**
 * 确认对话框；视图在show()中创建，监听器需在show()之后设置
 */
public class ConfirmDialog extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private PopupWindow popup;
    public ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText) {
        super(context);
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void show(View context) {
        initViews();
        bindData();
        display(context);
    }

    /**
     * Replaces the click handler of the cancel text and returns this for chaining; a second show
     * inflates fresh views and drops any handlers set before it.
     */
    public ConfirmDialog setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
        return this;
    }

    public void dismissDialog(){
        // Does nothing before show or once the popup is already closed.
        if(popup!=null && popup.isShowing()){
            popup.dismiss();
        }
    }

    private void initViews() {
        contentView = ViewUtils.inflate(R.layout.customer_dialog);
        titleView = (TextView)contentView.findViewById(R.id.tv_dialog_tile);
        messageView = (TextView)contentView.findViewById(R.id.tv_dialog_content);
        cancelView = (TextView)contentView.findViewById(R.id.tv_dialog_cancel);
        confirmView = (TextView)contentView.findViewById(R.id.tv_dialog_confirm);
        // The popup matches the parent in both directions and is focusable, so it covers the
        // anchor's window and takes key input.
        popup = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
    }

    private void bindData() {
        titleView.setText(title);
        messageView.setText(message);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);

    }

    private void display(View view) {
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Any view that is given this object as its click listener closes the dialog.
        dismissDialog();
    }
}
