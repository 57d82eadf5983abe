/*
 * A CompoundButton with three selection states, each mapped by setAllCheckState to a checked flag
 * and a button drawable. getAllCheckState returns the int code of the last state set, which is 0
 * (NONE) until then.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.gartemex.jingle.R;

public class AllSelectCheckBox extends CompoundButton {

	public enum SelectState {
		NONE(0),

		ALL_SELECT(1),

		UN_ALL_SELECT(2);

		private int state;

		private SelectState(int state) {
			this.state = state;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}
	}

	private SelectState selectState = SelectState.NONE;

	@Override
	public CharSequence getAccessibilityClassName() {
		return AllSelectCheckBox.class.getName();
	}

	public AllSelectCheckBox(Context context) {
		super(context);
	}

	public AllSelectCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllSelectCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * selectState must be non-null, because its code is read directly.
	 */
	public void setAllCheckState(SelectState selectState) {
		this.selectState = selectState;
		// ALL_SELECT and UN_ALL_SELECT both leave the button checked, and only the drawable tells
		// them apart; any other state, NONE included, unchecks it.
		if (selectState.state == SelectState.ALL_SELECT.state) {
			setChecked(true);
			setButtonDrawable(R.mipmap.img_checked);
		} else if (selectState.state == SelectState.UN_ALL_SELECT.state) {
			setChecked(true);
			setButtonDrawable(R.mipmap.img_unall_checked);
		} else {
			setChecked(false);
			setButtonDrawable(R.mipmap.img_unchecked);
		}
	}

	public int getAllCheckState() {
		return selectState.getState();
	}

}
