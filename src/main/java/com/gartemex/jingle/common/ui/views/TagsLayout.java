/*
 * Lays out children in rows from left to right, starting a new row when the next child would pass
 * the width inside the padding. onMeasure measures each visible child, works out its position and
 * stores it in the child's tag as a ChildBounds. onLayout only reads those tags back, so it relies
 * on a prior measure and on no other code using the children's tags. The spacing between items
 * comes from the TagsLayout styleable attributes.
 */
package com.gartemex.jingle.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gartemex.jingle.R;

/**
 * 标签布局
 */
public class TagsLayout extends ViewGroup {

	private int horizontalSpacing;
	private int verticalSpacing;

	public TagsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);
		if (a != null) {
			// Read by index within R.styleable.TagsLayout: index 1 gives the horizontal spacing
			// and index 0 the vertical spacing, both defaulting to 0.
			horizontalSpacing = a.getDimensionPixelSize(1, 0);
			verticalSpacing = a.getDimensionPixelSize(0, 0);
			a.recycle();
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int muchWidth = 0;
		int muchHeight = 0;
		int countWidth = 0;
		int countHeight = 0;

		final int childCount = getChildCount();

		int itemWidth = 0;
		int itemHeight = 0;

		final int leftOffset = getPaddingLeft();
		final int topOffset = getPaddingTop();

		for (int i = 0; i < childCount; ++i) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE)
				continue;

			measureChild(childView, widthMeasureSpec, heightMeasureSpec);
			ViewGroup.LayoutParams params = childView.getLayoutParams();

			// Each item's width and height include trailing spacing and any margins, so the row
			// totals below also count the spacing after the last item.
			itemWidth = childView.getMeasuredWidth() + horizontalSpacing;
			itemHeight = childView.getMeasuredHeight() + verticalSpacing;
			if (params != null && params instanceof MarginLayoutParams){
				MarginLayoutParams marginParams = (MarginLayoutParams) params;
				itemWidth += marginParams.leftMargin + marginParams.rightMargin;
				itemHeight += marginParams.topMargin + marginParams.bottomMargin;
			}

			// Example with 300px available: countWidth 250 plus an 80px item overflows, so that
			// item opens a new row at the left padding. A first item wider than the row also takes
			// this branch, but muchHeight gains only countHeight 0, so it stays on the top row.
			if (countWidth + itemWidth > width - getPaddingLeft() - getPaddingRight()){
				muchWidth = Math.max(muchWidth, Math.max(countWidth, itemWidth));
				countWidth = itemWidth;
				// The height of the finished row's tallest item is added before the new row's top
				// is computed.
				muchHeight += countHeight;
				countHeight = itemHeight;

				ChildBounds bounds = new ChildBounds(leftOffset, topOffset + muchHeight, leftOffset + itemWidth - horizontalSpacing, muchHeight + childView.getMeasuredHeight() + topOffset);
				childView.setTag(bounds);

			}else{
				ChildBounds bounds = new ChildBounds(countWidth + leftOffset, topOffset + muchHeight, countWidth + itemWidth - horizontalSpacing + leftOffset, muchHeight + childView.getMeasuredHeight() +topOffset);
				childView.setTag(bounds);

				countWidth += itemWidth;//获取宽度
				countHeight = Math.max(countHeight, itemHeight);
			}
		}

		int selfWidth = Math.max(muchWidth, countWidth) + getPaddingLeft() + getPaddingRight();
		// The last row's countHeight is added here, because no wrap ever folded it into
		// muchHeight.
		int selfHeight = muchHeight + countHeight + getPaddingTop() + getPaddingBottom();

		//最终值
		selfWidth = modeWidth == MeasureSpec.EXACTLY ? width : selfWidth;
		// An exact height uses the spec size as is.
		selfHeight = modeHeight == MeasureSpec.EXACTLY ? height : selfHeight;

		setMeasuredDimension(selfWidth, selfHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; ++i){
			View childView = getChildAt(i);
			if (childView.getVisibility() == View.GONE)
				continue;

			ChildBounds bounds = (ChildBounds)childView.getTag();
			childView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
	}

	/**
	 * 子View在布局中的位置
	 */
	public class ChildBounds{
		public int left,top,right,bottom;

		public ChildBounds(int l, int t, int r, int b){
			left = l;
			top = t;
			right = r;
			bottom = b;
		}
	}
}
