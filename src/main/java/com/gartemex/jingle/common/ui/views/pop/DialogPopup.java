/*
 * A full-screen titled list popup that works in one of two modes. One mode renders a plain string
 * array with an ArrayAdapter. The other renders typed BaseBean items through BaseListAdapter,
 * using a caller's item layout and view holder. Each showDialog call inflates a new layout and
 * PopupWindow, fills the title and list, shows the window, then attaches the item listener and a
 * back-key handler. A click on the popup's root view or a back press closes it through
 * dismissDialog.
 */
package com.gartemex.jingle.common.ui.views.pop;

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
import com.gartemex.jingle.common.base.ViewHolderInterface;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;

import java.util.ArrayList;

/**
 * 弹出框
 */
public class DialogPopup<T extends BaseBean> extends PopupWindow implements View.OnClickListener {

	/**
	 * 弹出框父级
	 */
	private PopupWindow popupWindow;
	/**
	 * 布局文件视图
	 */
	private View popupView;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * 标题控件
	 */
	private TextView tv_popup_title;
	/**
	 * 条目信息
	 */
	private ArrayList<T> items;
	/**
	 * listItem视图
	 */
	private int itemLayout = -1;
	/**
	 * ViewHolder对象，用于获取listItem中控件
	 */
	private ViewHolderInterface<T> viewHolder;
	/**
	 * 条目
	 */
	private String[] tabs;
	/**
	 * 条目数据来源控件
	 */
	private ListView lv_popup_tabs;
	/**
	 * 条目点击监听器
	 */
	private DialogPopupItemClickListener listener;
	/**
	 * Context对象
	 */
	private Context context;
	
	/**
	 * 构造方法，用于处理数据适配器
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param items
	 *            条目信息
	 * @param itemLayout
	 *            itemLayout
	 * @param viewHolder
	 *            viewHolder，用来获取listItem中控件内容
	 */
	public DialogPopup(Context context, String title, ArrayList<T> items, int itemLayout,
			ViewHolderInterface<T> viewHolder) {
		super(context);
		this.context = context;
		this.title = title;
		this.items = items;
		// Only this constructor sets itemLayout, which switches initData to the BaseListAdapter
		// mode.
		this.itemLayout = itemLayout;
		this.viewHolder = viewHolder;
	}

	/**
	 * 构造方法，用于保存显示信息
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param tabs
	 *            条目数据来源
	 */
	public DialogPopup(Context context, String title, String[] tabs) {
		super(context);
		this.context = context;
		this.title = title;
		// itemLayout keeps its default of -1 here, so initData shows tabs with the plain
		// ArrayAdapter.
		this.tabs = tabs;
	}

	/**
	 * 显示界面
	 */
	public void showDialog(View v) {
		initView();// 初始化控件
		initData();// 初始化数据
		refreshView(v);// 刷新界面
		initListener();// 初始化监听事件
	}

	/**
	 * 隐藏界面
	 */
	public void dismissDialog() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 加载控件
	 */
	private void initView() {
		// 加载布局文件
		popupView = UIUtils.inflate(R.layout.dialog_popup);
		// 标题控件
		tv_popup_title = (TextView) popupView
				.findViewById(R.id.tv_popup_title);
		// 条目数据来源控件
		lv_popup_tabs = (ListView) popupView
				.findViewById(R.id.lv_popup_tabs);
		// 初始化弹出窗口
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 点击弹窗视图则弹窗隐藏
		popupView.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 设置标题
		tv_popup_title.setText(title);
		// 设置条目
		if(itemLayout == -1){
			// The -1 sentinel picks the string-array mode; each entry is rendered with
			// listitem_dialog_popup.
			lv_popup_tabs.setAdapter(new ArrayAdapter<String>(context,
					R.layout.listitem_dialog_popup, tabs));
		} else {
			// The typed mode passes Utils.getContext() to the adapter instead of the constructor's
			// context.
			lv_popup_tabs.setAdapter(new BaseListAdapter(Utils
					.getContext(), itemLayout, viewHolder, items));
		}
	}

	/**
	 * 刷新界面
	 */
	private void refreshView(View v) {
		popupWindow.setTouchable(true);// 弹窗可触摸
		popupWindow.setOutsideTouchable(true);// 监听外部点击
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		// The listener is read at show time, so setListener must be called before showDialog; if
		// it was never set, null is passed and item taps do nothing.
		lv_popup_tabs.setOnItemClickListener(listener);// 条目点击监听器
		// 按键监听
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isHandler = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:// 返回键
					// onKey fires for both the key-down and the key-up of back; the second
					// dismissDialog call does nothing because the window is no longer showing.
					dismissDialog();
					isHandler = true;
					break;
				}
				// Returning false for every other key leaves it to default handling.
				return isHandler;
			}
		});
	}

	/**
	 * 设置条目监听事件
	 * 
	 * @param listener
	 *            条目点击事件
	 */
	public void setListener(DialogPopupItemClickListener listener) {
		// Takes effect on the next showDialog, since the listener is attached only in
		// initListener.
		this.listener = listener;
	}

	/**
	 * 点击隐藏弹出框
	 */
	@Override
	public void onClick(View v) {
		// Registered on the inflated root view in initView, so any click that reaches the root
		// closes the popup.
		dismissDialog();
	}

	/**
	 * 自定义条目点击接口
	 */
	public interface DialogPopupItemClickListener extends AdapterView.OnItemClickListener {
	}
}
