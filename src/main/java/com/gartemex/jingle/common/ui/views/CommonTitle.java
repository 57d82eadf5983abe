/*
 * Builds a reusable title bar by inflating the common_title layout into itself and caching its
 * child views by id. The show* methods are presets. Each first calls hideAllViews, then reveals
 * the centre text or tab switch plus the requested left and right pieces, and attaches click
 * listeners to the surrounding left, right or second layouts rather than to the images. The single
 * setters change one piece without hiding the others, and the tab methods keep a two-way selection
 * between the centre switch labels. A statistics title is kept in umengTitle and falls back to the
 * centre text.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.JingleApplication;

/**
 * Title资源
 */
public class CommonTitle extends RelativeLayout {
	private Context context;
	// title root
	private RelativeLayout rootLayout;
	// title line
	private View bottomDivider;
	// 中间title布局
	private LinearLayout centerTextLayout;
	// 中间title中的文字
	private TextView centerText;
	// 左边的自动布局
	private LinearLayout leftLayout;
	// 右边的自动布局
	private LinearLayout rightLayout;
	// 右边后一个button布局
	private LinearLayout secondLayout;
	// 左边icon
	private ImageView leftIcon;
	// 中间icon
	private ImageView centerIcon;
	// 左边的button
	private ImageView leftButton;
	// 右边的button
	private ImageView rightButton;
	// 右边最后一个button
	private ImageView secondButton;
	// 左边的text
	private TextView leftText;
	// 右边的text
	private TextView rightText;
	// 右边最后一个text
	private TextView secondText;
	// 左边的角标
	private TextView leftBadge;
	// 中间的标题角标
	private TextView centerBadge;
	// 中间的title 切换头部布局
	private LinearLayout centerSwitchLayout;
	private TextView centerSwitchLeft;
	private TextView centerSwitchRight;
	/**
	 * Captured from the application's shared static loader when the view is created; only
	 * setLeftButtonBackgroundFromNet uses it.
	 */
	private GlideImageLoader imageLoader = JingleApplication.imageLoader;

	/**
	 * This field is public and can be set directly; getUmengTitle substitutes the centre text when
	 * it is empty.
	 */
	public String umengTitle;// umeng统计名称

	public CommonTitle(Context context) {
		super(context);
		// Inflated before bindViews, because every findViewById there must see the layout's
		// children. Attaching to this view makes it the parent of the inflated root.
		LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
		this.context = context;
		bindViews();
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
		this.context = context;
		bindViews();
	}

	public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.common_title, this, true);
		this.context = context;
		bindViews();
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		// Each lookup is cast straight to its widget type. An id missing from the layout leaves
		// the field null, and only the two badge visibility setters check for that.
		rootLayout = (RelativeLayout) findViewById(R.id.Common_title);
		leftLayout = (LinearLayout) findViewById(R.id.title_leftLayout);
		leftIcon = (ImageView) findViewById(R.id.title_leftIcon);
		leftText = (TextView) findViewById(R.id.title_leftText);
		leftBadge = (TextView) findViewById(R.id.title_left_badge);

		centerBadge = (TextView) findViewById(R.id.title_center_badge);

		centerTextLayout = (LinearLayout) findViewById(R.id.title_centerLayout_text);
		centerSwitchLayout = (LinearLayout) findViewById(R.id.title_centerLayout_switch);
		centerText = (TextView) findViewById(R.id.title_centerText);
		centerIcon = (ImageView) findViewById(R.id.title_centerIcon);
		centerSwitchLeft = (TextView) findViewById(R.id.title_centerSwitch_left);
		centerSwitchRight = (TextView) findViewById(R.id.title_centerSwitch_right);
		rightLayout = (LinearLayout) findViewById(R.id.title_rightLayout);
		rightText = (TextView) findViewById(R.id.title_rightText);
		secondLayout = (LinearLayout) findViewById(R.id.title_secondLayout);
		secondText = (TextView) findViewById(R.id.title_secondText);

		leftButton = (ImageView) findViewById(R.id.Common_title_leftButton);
		rightButton = (ImageView) findViewById(R.id.Common_title_rightButton);
		secondButton = (ImageView) findViewById(R.id.Common_title_secondButton);

		bottomDivider = findViewById(R.id.view_halving_bottom);
	}

	/**
	 * 显示标题栏并显示文字
	 * 
	 * @param centerTextId
	 */
	public void showCenterText(int centerTextId) {
		// Only visibility is reset. Click listeners set by earlier presets on leftLayout or
		// rightLayout stay attached even when their images are hidden.
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextId);
	}

	/**
	 * 设置标题栏文字并显示左边icon
	 * 
	 * @param centerTextId
	 * @param leftIconId
	 * @param leftListener
	 */
	public void showCenterTextWithLeftIcon(int centerTextId, int leftIconId, View.OnClickListener leftListener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextId);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		// The listener goes on the whole left container, so a tap anywhere in it counts, not only
		// a tap on the image.
		leftLayout.setOnClickListener(leftListener);
	}

	/**
	 * 显示标题栏文字以及icon
	 * 
	 * @param centerText
	 * @param leftIconId
	 * @param leftListener
	 */
	public void showCenterStringWithLeftIcon(String centerText, int leftIconId, View.OnClickListener leftListener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		this.centerText.setText(centerText);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		leftLayout.setOnClickListener(leftListener);
	}

	/**
	 * 设置标题栏两边开关按钮，并显示左边icon
	 * 
	 * @param centerTextString
	 * @param leftIconId
	 * @param listener
	 */
	public void showCenterSwitch(String[] centerTextString, int leftIconId, View.OnClickListener listener) {
		// centerTextString needs at least two entries: index 0 labels the left tab and index 1 the
		// right. One listener serves both tabs and the left area, so it has to tell the clicked
		// views apart itself.
		hideAllViews();
		centerSwitchLayout.setVisibility(View.VISIBLE);
		centerSwitchLeft.setText(centerTextString[0]);
		centerSwitchRight.setText(centerTextString[1]);
		// Marks the left tab selected without clearing the right one; selectTab resets both tabs
		// first.
		centerSwitchLeft.setSelected(true);
		centerSwitchLeft.setOnClickListener(listener);
		centerSwitchRight.setOnClickListener(listener);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		leftLayout.setOnClickListener(listener);
	}

	/**
	 * 显示标题栏以及左边icon和文本
	 * 
	 * @param centerTextString
	 * @param leftTextString
	 * @param leftIconId
	 * @param leftListener
	 */
	public void showLeftIconAndText(String centerTextString, String leftTextString, int leftIconId, View.OnClickListener leftListener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextString);

		// leftIcon and leftText are separate from leftButton. This preset shows the
		// icon-plus-label pair and leaves leftButton hidden.
		leftIcon.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.VISIBLE);

		leftIcon.setImageResource(leftIconId);
		leftText.setText(leftTextString);
		leftLayout.setOnClickListener(leftListener);
	}

	/**
	 * 显示标题栏以及左边和右边icon
	 * 
	 * @param centerTextId
	 * @param leftIconId
	 * @param rightIconId
	 * @param listener
	 */
	public void showLeftAndRightIcons(int centerTextId, int leftIconId, int rightIconId, View.OnClickListener listener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextId);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		// The same listener is attached to both sides, so callers tell left from right by the
		// clicked view.
		leftLayout.setOnClickListener(listener);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(rightIconId);
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * 显示标题栏以及左边、右边和右边最后一个icon
	 * 
	 * @param centerTextId
	 * @param leftIconId
	 * @param rightIconId
	 * @param secondIconId
	 * @param listener
	 */
	public void showThreeIcons(int centerTextId, int leftIconId, int rightIconId, int secondIconId, View.OnClickListener listener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextId);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		leftLayout.setOnClickListener(listener);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(rightIconId);
		rightLayout.setOnClickListener(listener);

		secondButton.setVisibility(View.VISIBLE);
		secondButton.setImageResource(secondIconId);
		// hideAllViews never hides secondLayout itself, so only its button's visibility changes
		// between presets.
		secondLayout.setOnClickListener(listener);
	}

	/**
	 * 显示标题栏以及左边icon和右边文字
	 * 
	 * @param centerTextId
	 * @param leftIconId
	 * @param rightTextString
	 * @param listener
	 */
	public void showLeftIconWithRightText(int centerTextId, int leftIconId, String rightTextString, View.OnClickListener listener) {
		// Resolves the string resource first, then delegates to the String overload.
		showLeftIconAndRightText(ViewUtils.getString(centerTextId), leftIconId, rightTextString, listener);
	}

	/**
	 * 显示标题栏以及左边icon和右边文字
	 * 
	 * @param centerTextString
	 * @param leftIconId
	 * @param rightTextString
	 * @param listener
	 */
	public void showLeftIconAndRightText(String centerTextString, int leftIconId, String rightTextString, View.OnClickListener listener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextString);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		leftLayout.setOnClickListener(listener);

		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextString);
		// The right container gets the listener, so the right text acts as the tap target.
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * 显示标题栏以及左边icon和右边icon
	 * 
	 * @param centerTextString
	 * @param leftIconId
	 * @param rightIconId
	 * @param listener
	 */
	public void showLeftIconAndRightIcon(String centerTextString, int leftIconId, int rightIconId, View.OnClickListener listener) {
		hideAllViews();
		centerTextLayout.setVisibility(View.VISIBLE);
		centerText.setText(centerTextString);

		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(leftIconId);
		leftLayout.setOnClickListener(listener);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(rightIconId);
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * 设置titleBar背景资源
	 * 
	 * @param color
	 */
	@Override
	public void setBackgroundResource(int color) {
		// Redirected to rootLayout instead of this outer view.
		rootLayout.setBackgroundResource(color);
	}

	/**
	 * 设置标题栏背景
	 * 
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Also redirected to rootLayout; here color is a colour value, not a resource id.
		rootLayout.setBackgroundColor(color);
	}

	/**
	 * 设置标题栏文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Changes only the text. If a switch preset has hidden the centre text layout, the title
		// stays hidden.
		centerText.setText(title);
	}

	/**
	 * 设置标题栏文字
	 * 
	 * @param title
	 */
	public void setTitle(int title) {
		centerText.setText(title);
	}

	/**
	 * 设置标题栏中间icon
	 * 
	 * @param iconId
	 */
	public void setTitleIcon(int iconId) {
		// Stays shown until the next show* preset, which hides it again.
		centerIcon.setVisibility(View.VISIBLE);
		centerIcon.setImageResource(iconId);
	}

	/**
	 * 设置标题栏文字颜色
	 * 
	 * @param color
	 */
	public void setTitleTextColor(int color) {
		centerText.setTextColor(color);
	}

	/**
	 * 设置标题栏文字大小
	 * 
	 * @param size
	 */
	public void setTitleTextSize(float size) {
		centerText.setTextSize(size);
	}

	/**
	 * 标题栏监听事件
	 * 
	 * @param titleListener
	 */
	public void setTitleListener(View.OnClickListener titleListener) {
		// Attached to the centre text container, so it does not fire for the switch tabs.
		centerTextLayout.setOnClickListener(titleListener);
	}

	/**
	 * 左边布局显示
	 * 
	 * @param show
	 */
	public void setLeftShow(boolean show) {
		// hideAllViews never touches leftLayout, so a layout hidden here stays hidden through
		// later presets until it is shown again.
		if (show) {
			leftLayout.setVisibility(View.VISIBLE);
		} else {
			leftLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 右边布局显示
	 * 
	 * @param show
	 */
	public void setRightShow(boolean show) {
		// The same holds for rightLayout: presets do not restore its visibility.
		if (show) {
			rightLayout.setVisibility(View.VISIBLE);
		} else {
			rightLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 左边文字
	 * 
	 * @param leftTextString
	 */
	public void setLeftText(String leftTextString) {
		// Making the text visible here does not hide leftButton, so both can show together.
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(leftTextString);
	}

	/**
	 * 左边文字内容
	 * 
	 * @param leftTextId
	 */
	public void setLeftText(int leftTextId) {
		leftText.setVisibility(View.VISIBLE);
		leftText.setText(leftTextId);
	}

	/**
	 * 左边文字大小
	 * 
	 * @param size
	 */
	public void setLeftTextSize(float size) {
		leftText.setTextSize(size);
	}

	/**
	 * Returns the live view, so changes made to it from outside stay in place; presets still
	 * change its visibility.
	 */
	public ImageView getRightButton() {
		return rightButton;
	}

	/**
	 * 左边文字颜色
	 * 
	 * @param color
	 */
	public void setLeftTextColor(int color) {
		leftText.setTextColor(color);
	}

	/**
	 * 左边按钮内容
	 * 
	 * @param backgroundId
	 */
	public void setLeftButtonBackgroundResource(int backgroundId) {
		leftButton.setVisibility(View.VISIBLE);
		// Shows leftButton with the given drawable resource and leaves the left listener
		// unchanged.
		leftButton.setImageResource(backgroundId);
	}

	/**
	 * 左边图标背景
	 * 
	 * @param bitmap
	 */
	public void setLeftButtonBackground(Bitmap bitmap) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageBitmap(bitmap);
	}

	/**
	 * 左边网络请求url
	 * 
	 * @param url
	 */
	public void setLeftButtonBackgroundFromNet(String url) {
		leftButton.setVisibility(View.VISIBLE);
		// The left button is shown at once, and the image is loaded through the application-wide
		// loader with the application context rather than this view's context.
		imageLoader.displayImage(AppContext.getContext(), url, leftButton);
	}

	/**
	 * 左边按钮控件事件
	 * 
	 * @param listener
	 */
	public void setLeftButtonListener(View.OnClickListener listener) {
		// Replaces any listener a preset attached to leftLayout.
		leftLayout.setOnClickListener(listener);
	}

	/**
	 * 左边按钮角标文字
	 * 
	 * @param text
	 */
	public void setLeftBadgeText(String text) {
		// Only GONE is switched to VISIBLE. A badge made INVISIBLE through the visibility setter
		// still gets its text but stays hidden.
		if (leftBadge.getVisibility() == View.GONE) {
			leftBadge.setVisibility(View.VISIBLE);
		}

		leftBadge.setText(text);
	}

	/**
	 * 左边按钮角标可显示
	 * 
	 * @param visibility
	 */
	public void setleftbadgeVisibilty(int visibility) {
		// Null-checked, unlike setLeftBadgeText, so a layout without this badge is tolerated here.
		if (leftBadge != null) {
			leftBadge.setVisibility(visibility);
		}
	}

	/**
	 * 中间角标文字
	 * 
	 * @param text
	 */
	public void setCenterBadgeText(String text) {
		// Follows the same rule as the left badge: only GONE is switched to VISIBLE.
		if (centerBadge.getVisibility() == View.GONE) {
			centerBadge.setVisibility(View.VISIBLE);
		}

		centerBadge.setText(text);
	}

	/**
	 * 中间角标可显示
	 * 
	 * @param visibility
	 */
	public void setCenterBadgeVisibilty(int visibility) {
		if (centerBadge != null) {
			centerBadge.setVisibility(visibility);
		}
	}

	/**
	 * 右边按钮设置图标
	 * 
	 * @param backgroundId
	 */
	public void setRightButtonBackgroundResource(int backgroundId) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(backgroundId);
	}

	/**
	 * 设置右边按钮文字
	 * 
	 * @param rightTextString
	 */
	public void setRightText(String rightTextString) {
		// Shows rightText without hiding rightButton.
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextString);
	}

	/**
	 * 设置右边文字
	 * 
	 * @param rightTextId
	 */
	public void setRightText(int rightTextId) {
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(rightTextId);
	}

	/**
	 * 设置右边文字颜色
	 * 
	 * @param color
	 */
	public void setRightTextColor(int color) {
		rightText.setTextColor(color);
	}

	/**
	 * 设置右边文字大小
	 * 
	 * @param size
	 */
	public void setRightTextSize(float size) {
		rightText.setTextSize(size);
	}

	/**
	 * 右边按钮事件监听
	 * 
	 * @param listener
	 */
	public void setRightButtonListener(View.OnClickListener listener) {
		// Replaces any listener a preset attached to rightLayout.
		rightLayout.setOnClickListener(listener);
	}

	/**
	 * 返回左边布局
	 * 
	 * @return
	 */
	public View getLeftLayout() {
		return leftLayout;
	}

	/**
	 * 返回中间文本布局
	 * 
	 * @return
	 */
	public View getCenterTextLayout() {
		return centerTextLayout;
	}

	/**
	 * 返回右边布局
	 * 
	 * @return
	 */
	public View getRightLayout() {
		return rightLayout;
	}

	/**
	 * 设置titlebar下面显示
	 *
	 */
	public void setBottomVisibililty(int visibililty) {
		// Takes a View visibility constant, such as View.GONE, for the divider below the bar.
		bottomDivider.setVisibility(visibililty);
	}

	/**
	 * 设置umeng统计标题
	 * 
	 * @param umengTitle
	 */
	public void setUmengTitle(String umengTitle) {
		this.umengTitle = umengTitle;
	}

	/**
	 * 获取umeng统计名称
	 * 
	 * @return
	 */
	public String getUmengTitle() {
		// When StringUtils.isEmpty reports umengTitle empty, the current centre text is returned
		// instead. For example, a title reading Home with no umengTitle gives Home.
		return StringUtils.isEmpty(umengTitle) ? centerText.getText().toString() : umengTitle;
	}

	/**
	 * 更新选中状态
	 * 
	 * @param tabIndex
	 *            0表示左边开关 1表示右边开关
	 * @return
	 */
	public boolean selectTab(int tabIndex) {
		try {
			// Both tabs are cleared before the index is checked. An index other than 0 or 1
			// therefore returns false and leaves neither tab selected.
			resetTabs();

			// 点击选中
			if (tabIndex == 0)
				centerSwitchLeft.setSelected(true);
			else if (tabIndex == 1)
				centerSwitchRight.setSelected(true);
			else
				return false;

		} catch (Exception e) {
			// Exceptions, for example from views that were not found, are printed and reported as
			// false rather than thrown.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 获取title表切换显示
	 * 
	 * @return 0表示左边开关 1表示右边开关
	 */
	public int getTitleTable() {
		// Only a selected right tab gives 1. No selection at all, for example after an invalid
		// selectTab, reads as 0, the same as the left tab.
		return centerSwitchRight.isSelected() ? 1 : 0;
	}

	/**
	 * 重置所有选中状态
	 * 
	 */
	private void resetTabs() {
		centerSwitchLeft.setSelected(false);
		centerSwitchRight.setSelected(false);
	}

	/**
	 * 隐藏所有控件
	 *
	 */
	private void hideAllViews() {
		// Leaves secondLayout, the badges and the divider untouched; a show* call does not reset
		// them.
		centerTextLayout.setVisibility(View.GONE);
		// leftLayout and rightLayout are not touched either, so their visibility and click
		// listeners carry over between presets.
		secondButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		leftText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		secondText.setVisibility(View.GONE);
		centerSwitchLayout.setVisibility(View.GONE);
		leftIcon.setVisibility(View.GONE);
		centerIcon.setVisibility(View.GONE);
	}
}
