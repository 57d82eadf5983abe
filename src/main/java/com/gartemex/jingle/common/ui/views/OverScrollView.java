/*
 * A ScrollView that, once scrolled to its top or bottom, drags its first child by a third of each
 * finger move. On release it returns the child to its recorded bounds with a short translate
 * animation. dispatchTouchEvent tracks the finger's Y position, saves the child's bounds on the
 * first overscrolling move and restores them on ACTION_UP. Every event still passes on to the
 * normal ScrollView handling.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {
	private View content;
	private int lastY = 0;
	private int downY = 0;
	private int currentY = 0;
	private int deltaY = 0;
	private Rect originalRect = new Rect();

	public OverScrollView(Context context) {
		super(context);
	}

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// The child is captured only after inflation; a view built in code leaves content null and
		// behaves as a plain ScrollView.
		if(getChildCount() > 0){
			content = getChildAt(0);
		}
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (content == null) {
			return super.dispatchTouchEvent(ev);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = (int) ev.getY();
				lastY = downY;
				break;

			case MotionEvent.ACTION_UP:
				if (!originalRect.isEmpty()) {
					// Runs before the layout reset, because the animation reads the child's
					// dragged top from content.getTop().
					animateBack();
					content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
				}
				downY = 0;
				currentY = 0;
				originalRect.setEmpty();
				break;

			case MotionEvent.ACTION_MOVE:
				currentY = (int) ev.getY();

				deltaY = lastY - currentY;
				lastY = currentY;
				//已滚动到顶部或底部时,内容随手指移动
				if (getScrollY() == 0 || content.getMeasuredHeight() - getHeight() <= getScrollY()) {
					if (originalRect.isEmpty()) {
						originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
					}

					// Example: a 30px downward finger move gives deltaY -30 and shifts the content
					// down 10px. Integer division drops moves of 1 or 2px entirely.
					content.layout(content.getLeft(), content.getTop() - deltaY / 3, content.getRight(), content.getBottom() - deltaY / 3);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void animateBack() {
		//平移动画
		TranslateAnimation trans = new TranslateAnimation(0, 0, content.getTop(), originalRect.top);
		trans.setDuration(200);
		trans.setInterpolator(new AccelerateInterpolator());
		content.setAnimation(trans);
	}

}
