/*
 * Base for dropdown menus anchored below a view. A subclass fills mDatas in initList, supplies an
 * animation style and handles item taps. showPopup inflates a list window of the configured width
 * and, when isBackground is set, a separate full-screen non-focusable shade window. The shade is
 * shown first and the menu on top of it, right-aligned with an 8 dp margin just below
 * relativeView. A dismiss listener closes the shade whenever the menu closes, and dismissPop
 * closes both explicitly.
 */
package com.gartemex.jingle.common.ui.views.pop;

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
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Jingle弹窗
 */
public abstract class JinglePop implements AdapterView.OnItemClickListener {

	protected PopupWindow popupWindow;
	private PopupWindow bgPopupWindow;
	private View view;
	
	private View bgpop_parent;// pop阴影
	
	private ListView popup_jingle_list;
	
	protected List<String> mDatas;
	protected Handler handler;
	protected View relativeView;
	/**
	 * Cached after the first show and reused unless setLocation replaces it; only index 1, the y
	 * value, is used for placement.
	 */
	private int[] location;
	
	private int backResourceId;
	private int layoutId;
	private int width;
	/**
	 * The five-argument constructor leaves this at true, so a shade window is created and shown.
	 */
	private boolean isBackground = true;// 是否有背景
	
	/**
	 * @param backResourceId 背景资源
	 * @param layoutId 布局资源
	 * @param width 弹窗宽度
	 * @param handler handler对象
	 * @param relativeView 关联控件
	 * @param isBackground 是否有背景
	 */
	public JinglePop(int backResourceId, int layoutId, int width, Handler handler, View relativeView,
			boolean isBackground) {
		this.backResourceId = backResourceId;
		this.layoutId = layoutId;
		this.width = width;
		this.handler = handler;
		this.relativeView = relativeView;
		this.isBackground = isBackground;
	}
	
	/**
	 * 默认有背景
	 * @param backResourceId 背景资源
	 * @param layoutId 布局资源
	 * @param width 弹窗宽度
	 * @param handler handler对象
	 * @param relativeView 关联控件
	 */
	public JinglePop(int backResourceId, int layoutId, int width, Handler handler, View relativeView) {
		this.backResourceId = backResourceId;
		this.layoutId = layoutId;
		this.width = width;
		this.handler = handler;
		this.relativeView = relativeView;
	}
	
	/**
	 * 显示popup window
	 */
	public void showPopup(View v) {
		// Order matters: initData needs the list view from initView, and refreshView shows the
		// windows initView created.
		initView();
		initData();
		refreshView(v);
		initListener();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		// popup
		view = UIUtils.inflate(R.layout.popup_jingle);
		popup_jingle_list = (ListView) view.findViewById(R.id.popup_jingle_list);
		View bgView = UIUtils.inflate(R.layout.popup_bg);
		bgpop_parent = bgView.findViewById(R.id.bgpop_parent);
		// 背景window
		if (isBackground) {
			// Non-focusable, so focus and keys go to the focusable menu window shown on top of it.
			bgPopupWindow = new PopupWindow(bgView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
		}
		// The caller's width is in pixels, while the height wraps the list content.
		popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// A new list on every show, so initList fills an empty list instead of appending to
		// earlier entries.
		mDatas = new ArrayList<String>();
		
		initList();
		popup_jingle_list.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int i, View view, ViewGroup viewGroup) {
				View pop_view = View.inflate(Utils.getContext(), R.layout.itemlist_pop_menu, null);
				TextView tv_pop_menu_name = (TextView) pop_view.findViewById(R.id.tv_pop_menu_name);
				// 最上面与最下面修改距离
				if (i == 0 || i == mDatas.size() - 1) {
					android.view.ViewGroup.LayoutParams params = tv_pop_menu_name
							.getLayoutParams();
					// The height is dip2px(33) less 10 raw pixels.
					params.height = UIUtils.dip2px(33) - 10;
					tv_pop_menu_name.setLayoutParams(params);
				}
				tv_pop_menu_name.setText(mDatas.get(i));
				return pop_view;
			}
			
			@Override
			public long getItemId(int i) {
				// getItemId always returns 0 and getItem returns null, so in onItemClick only
				// position identifies the tapped row.
				return 0;
			}
			
			@Override
			public Object getItem(int i) {
				return null;
			}
			
			@Override
			public int getCount() {
				return mDatas.size();
			}
		});
	}
	
	/**
	 * @param v
	 *            刷新视图
	 */
	private void refreshView(View v) {
		popup_jingle_list.setBackgroundResource(backResourceId);
		// 设置背景图
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);// 弹窗可触摸
		popupWindow.setOutsideTouchable(true);//点击外部时退出
		popupWindow.setAnimationStyle(getAnimationStyle());// 设置popup动画
		if (location == null)
			location = getLocation();
		if (isBackground) {
			bgPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);// 显示灰色背景
		}
		
		WindowManager wm = (WindowManager) Utils.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();// 获取屏幕宽
		// Right-aligns the menu: with a 1080 px screen, a 400 px width and dip2px(8) returning 24,
		// x = 1080 - 400 - 24 = 656.
		int x = screenWidth - popupWindow.getWidth() - UIUtils.dip2px(8);
		// y is the bottom edge of relativeView from getLocation, so the menu opens just below it.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, location[1]);// 显示白色背景
	}
	
	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Ties the shade's lifetime to the menu, covering an outside-touch dismissal that
				// never passes through dismissPop.
				if (bgPopupWindow != null && bgPopupWindow.isShowing()) {
					bgPopupWindow.dismiss();// 隐藏灰色背景
				}
			}
		});
		popup_jingle_list.setOnItemClickListener(this);
	}
	
	/**
	 * 获取对象
	 * 
	 * @return 对象
	 */
	protected PopupWindow getPopupWindow() {
		return popupWindow;
	}
	
	/**
	 * 隐藏弹窗
	 */
	protected void dismissPop() {
		if (bgPopupWindow != null && bgPopupWindow.isShowing()) {
			bgPopupWindow.dismiss();
		}
		
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * 设置Location
	 * 
	 * @param location
	 *            位置
	 */
	public void setLocation(int[] location) {
		this.location = location;
	}
	
	/**
	 * 获取的位置
	 * 
	 * @return 位置
	 */
	protected int[] getLocation() {
		// 显示位置
		int[] location = new int[2];
		// getLocationInWindow gives the view's top-left in its window; adding half the width and
		// the full height gives the bottom-centre point. For example, a 100×60 view at (500, 200)
		// yields (550, 260).
		relativeView.getLocationInWindow(location);
		location[0] += relativeView.getWidth() / 2;
		location[1] += relativeView.getHeight();
		return location;
	}
	
	/**
	 * Called on each show right after mDatas is reset; implementations add the menu strings here.
	 */
	protected abstract void initList();
	
	/**
	 * Applied through setAnimationStyle before the menu window is shown.
	 */
	protected abstract int getAnimationStyle();

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
	
}
