/*
 * Wraps the views of an activity's title bar so callers can show, hide, label and decorate them
 * without finding each view themselves. The constructor has ReflectionUtils fill the view fields
 * from the activity and applies the caller's visibility to the bar container. It then hides every
 * sub-view except the divider line, so each screen turns on only the parts it needs. Later calls
 * work on those same field references, and most setters do nothing when their field is null.
 */
package com.gartemex.jingle.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * TitleManageUtil.java
 * 
 * @desc 标题栏的相关操作
 */
public class TitleManageUtil {
	/**
	 * Used only by setLeftText(int) to resolve a string resource id.
	 */
	private Context mContext;
	/**
	 * Like the view fields below, this is assigned only by ReflectionUtils.initViews in the
	 * constructor.
	 */
	private RelativeLayout view_rl_title;
	private View havling_line;
	private ImageView left_img;//左侧小图标
	private TextView left_tv;//左侧可设置文字
	private TextView title;//title显示内容有可能是头像和文字
	private ImageView right_img;//右侧主图标，如菜单按钮等
	private ImageView right2_img;
	private TextView right_tv;//右侧文字内容
	
	public TitleManageUtil(final Activity act, int visible){
		this.mContext = act;
		// Any exception from the reflection step or from initGone is caught and printed, so
		// construction still finishes; fields that stayed null turn the guarded setters into
		// no-ops.
		try {
			//反射获取资源id和viewvalue
			ReflectionUtils.initViews(act, this);
			// visible is a View visibility constant such as View.VISIBLE or View.GONE and applies
			// to the whole bar.
			if(view_rl_title != null)
				view_rl_title.setVisibility(visible);
			
			// Runs after the bar's own visibility is set, so a visible bar starts with all its
			// children hidden; a null field here throws and skips the remaining hides.
			initGone();//初始化控制按钮，
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化控制按钮，
	 */
	private void initGone(){
		left_img.setVisibility(View.GONE);
		left_tv.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
		right_tv.setVisibility(View.GONE);
		right_img.setVisibility(View.GONE);
		right2_img.setVisibility(View.GONE);
		// The divider is the only element left visible by default.
		havling_line.setVisibility(View.VISIBLE);
	}
	
	///////////////////////////////左侧显示设置

	/**
	 * 设置左侧文字颜色
	 * 
	 * @param color
	 *            the text color to set
	 */
	public void setLeftTextColor(int color) {
		if(left_tv != null)
		left_tv.setTextColor(color);
	}
	/**
	 *是否显示左侧文字
	 */
	public void isShowLeftText(int visible){
		if(left_tv != null)
		left_tv.setVisibility(visible);
	}
	/**
	 * 设置左侧文字内容
	 */
	public void setLeftText(String titleResid){
		if(left_tv != null)
			left_tv.setText(titleResid);
	}
	/**
	 * 设置左侧文字内容
	 */
	public void setLeftText(int titleResid){
		// Looks the id up through the stored context before setting the text.
		if(left_tv != null)
			left_tv.setText(mContext.getResources().getString(titleResid));
	}
	
	/**
	 * 设置左侧文字图片 Sets the Drawables (if any) to appear to the left of, above,
	 * to the right of, and below the text. Use null if you do not want a Drawable
	 * there. The bounds of each Drawable are set to its minimum size.
	 */
	public void setLeftDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
	{
		if(left_tv != null){
			// setCompoundDrawables draws with each drawable's existing bounds, so bounds are set
			// first: a 24x24 minimum-size icon gets (0, 0, 24, 24).
			if (left != null)
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			if (top != null)
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			if (right != null)
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			if (bottom != null)
				bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
			left_tv.setCompoundDrawables(left, top, right, bottom);
		}
	}
	///////////////////////////////中间标题显示设置
	/**
	 * 是否显示中间view
	 */
	public void isShowTitle(int visible){
		if(title != null)
			title.setVisibility(visible);
	}
	/**
	 * 设置中间view的显示
	 */
	public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
	{
		if(title != null){
			// Same bounds handling as setLeftDrawables, applied to the centre title view.
			if (left != null)
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			if (top != null)
				top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			if (right != null)
				right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
			if (bottom != null)
				bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
			title.setCompoundDrawables(left, top, right, bottom);
		}
	}

	/**
	 * 设置头部标题文字(String)内容
	 */
	public void setMainTitleText(String title) {
		this.title.setText(title);
	}
	/**
	 * 设置头部标题文字(int)内容
	 */
	public void setMainTitleText(int titleId) {
		title.setText(titleId);
	}

	/**
	 * 设置头部标题颜色
	 */
	public void setMainTitleColor(int color) {
		title.setTextColor(color);
	}
	
	/**
	 * 设置头部标题大小
	 */
	public void setMainTitleSize(int size) {
		// The size is read as sp, so 18 gives 18sp scaled by the user's font setting.
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		// Top and bottom padding both come from UIUtils.px2dip(44), and horizontal padding is
		// reset to 0.
		title.setPadding(0, UIUtils.px2dip(44), 0, UIUtils.px2dip(44));
	}
	
	///////////////////////////////左侧图标显示设置
	/**
	 * 是否显示左侧图标
	 */
	public void isShowLeftImage(int visible) {
		if(left_img != null)
			left_img.setVisibility(visible);
	}
	/**
	 * 设置左侧图标
	 */
	public void setLeftImage(int resid) {
		if(left_img != null)
			left_img.setImageResource(resid);
	}
	///////////////////////////////右侧图标显示设置
	/**
	 * 是否显示右侧图标
	 */
	public void isShowRightImage(int visible) {
		if(right_img != null)
			right_img.setVisibility(visible);
	}
	
	/**
	 * 设置右侧图标
	 */
	public void setRightImage(int resid) {
		if(right_img != null)
			right_img.setImageResource(resid);
	}
	///////////////////////////////右侧第2个图标显示设置
	/**
	 * 是否显示右侧第2个图标
	 */
	public void isShowRight2Image(int visible) {
		if(right2_img != null)
			right2_img.setVisibility(visible);
	}
	
	/**
	 * 设置右侧第2个图标
	 */
	public void setRight2Image(int resid) {
		if(right2_img != null)
			right2_img.setImageResource(resid);
	}
	///////////////////////////////右侧文字显示设置
	/**
	 * 设置右侧文字内容
	 */
	public void setRightText(String titleResid){
		if(right_tv != null)
			right_tv.setText(titleResid);
	}
	/**
	 * 设置右侧文字内容
	 */
	public void setRightText(int titleResid){
		if(right_tv != null)
			right_tv.setText(titleResid);
	}
	/**
	 * 是否显示右侧文字内容
	 */
	public void isShowRightText(int visible){
		if(right_tv != null)
			right_tv.setVisibility(visible);
	}
	public void setRightTextSize(int size){
		// Like the title size, this value is in sp.
		right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	public void setRightTextColor(int color){
		right_tv.setTextColor(color);
	}
	
	/**
	 * 为标题栏各控件设置同一个点击监听
	 */
	public void initTitleClickListener(View.OnClickListener listener) {
		// All six views share one listener, which must tell them apart by the View passed to
		// onClick.
		left_img.setOnClickListener(listener);
		left_tv.setOnClickListener(listener);
		title.setOnClickListener(listener);
		right_img.setOnClickListener(listener);
		right2_img.setOnClickListener(listener);
		right_tv.setOnClickListener(listener);
	}
	
	/**
	 * 是否显示分割线
	 */
	public void isShowHavlingLine(int visible){
		// Overrides the VISIBLE default that initGone sets on the divider.
		havling_line.setVisibility(visible);
	}
}
